package sound;

import java.util.logging.Level;
import java.util.logging.Logger;

import javazoom.jl.player.Player;

/**
 * Plays a resource through the JLayer Player on its own thread, replaying it while the loop count
 * lasts.
 */
public class Stream extends Playable implements Runnable {

    private String _filename;
    private Player _player;
    private Thread _thread;
    private int _numLoops;

    public void init(String filename) {
        _filename = filename;
    }

    @Override
    public void run() {
        try {
            // Playback repeats while the count lasts and this thread is still the stream's own; a
            // stop, or a newer playMusic call, ends it.
            while (true) {
                Player player;
                synchronized (this) {
                    if (_thread != Thread.currentThread() || _numLoops-- <= 0) {
                        break;
                    }
                    // Each pass opens the resource again, since the previous stream has been read
                    // to its end.
                    player = this._player = new Player(this.getClass().getResourceAsStream(_filename));
                }
                player.play();
            }
        } catch (Exception ex) {
            Logger.getLogger(Stream.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void playMusic() {
        playMusic(0);
    }

    /**
     * Plays the resource numLoops times, or until stopped when numLoops is 0. A playback still
     * running is stopped first.
     */
    public synchronized void playMusic(int numLoops) {
        stopMusic();
        _numLoops = numLoops > 0 ? numLoops : Integer.MAX_VALUE;
        _thread = new Thread(this);
        _thread.start();
    }

    @Override
    public void pause() {
    }

    /**
     * Closing the player ends the pass that plays, and the thread then ends.
     */
    @Override
    public synchronized void stopMusic() {
        _thread = null;
        if (_player != null) {
            _player.close();
        }
    }

    public boolean isPlayingStream(){
        // False before the first playMusic call and after the thread ends.
        return _thread != null && _thread.isAlive();
    }
}
