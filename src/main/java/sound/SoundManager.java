/*
 * Keeps one lazily created registry that maps names to Sample and Stream objects, so callers load
 * a resource under a name once and then play or stop it by that name. While NO_VOLUME is true,
 * every load, play and stop call returns at once and nothing is registered. isPlayingStream still
 * answers in that state and returns false for unknown names.
 */
package sound;

import java.util.HashMap;

public class SoundManager {

    private static SoundManager _instance;
    private final HashMap<String, Sample> _samples;
    private final HashMap<String, Stream> _streams;
    public static float volume = 1.0f;
    private static boolean NO_VOLUME = false;

//------------------------------------------------------------------------------
    private SoundManager() {
        _samples = new HashMap<String, Sample>();
        _streams = new HashMap<String, Stream>();
    }

//------------------------------------------------------------------------------
    public static SoundManager getInstance() {
        // Created on first request; the constructor is private, so this is the only way to obtain
        // the registry.
        if (_instance == null) {
            _instance = new SoundManager();
        }
        return _instance;
    }

//------------------------------------------------------------------------------
    public void playSample(String sample) {
        if (NO_VOLUME) {
            return;
        }
        // The name must have been loaded first; otherwise get returns null and this call throws
        // NullPointerException.
        _samples.get(sample).playMusic();
    }

//------------------------------------------------------------------------------
    public void playStream(String stream, int numLoops) {
        if (NO_VOLUME) {
            return;
        }
        // A numLoops of 0 or less makes the Stream repeat until stopped, and a playback already
        // running is stopped first.
        _streams.get(stream).playMusic(numLoops);
    }

//------------------------------------------------------------------------------
    public void stopStream(String stream) {
        if (NO_VOLUME) {
            return;
        }
        _streams.get(stream).stopMusic();
    }

//------------------------------------------------------------------------------
    public boolean isPlayingStream(String stream) {
        // An unknown name gives false here instead of throwing, unlike the play and stop calls.
        if (_streams.get(stream) == null) {
            return false;
        }

        return _streams.get(stream).isPlayingStream();
    }

//------------------------------------------------------------------------------
    public void loadSample(String sample, String resource) {
        if (NO_VOLUME) {
            return;
        }
        Sample s = new Sample();
        
        s.init(resource);
        
        // Loading under an existing name replaces the entry, and threads of the replaced Sample
        // keep playing.
        _samples.put(sample, s);
    }

//------------------------------------------------------------------------------
    public void loadStream(String stream, String resource) {
        if (NO_VOLUME) {
            return;
        }
        Stream s = new Stream();
        
        s.init(resource);
        
        // A replaced Stream is not stopped, and after the replacement it can no longer be reached
        // by name.
        _streams.put(stream, s);
    }
}
