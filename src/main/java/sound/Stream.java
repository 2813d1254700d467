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
            // playMusic sets the count to Integer.MAX_VALUE, so playback repeats until the thread
            // is stopped.
            while (_numLoops > 0) {
                // Each pass opens the resource again, since the previous stream has been read to
                // its end.
                this._player = new Player(this.getClass().getResourceAsStream(_filename));
                _player.play();
                _numLoops--;
            }
        } catch (Exception ex) {
            Logger.getLogger(Stream.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void playMusic() {
        _numLoops = Integer.MAX_VALUE;
        _thread = new Thread(this);
        _thread.start();
    }

    @Override
    public void pause() {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void stopMusic() {
        _thread.stop();
    }

    public boolean isPlayingStream(){
        // False before the first playMusic call and after the thread ends.
        return _thread != null && _thread.isAlive();
    }
}
