/*
 * Abstract base for sounds that play, pause and stop, with a shared buffer size and pan positions.
 */
package sound;

public abstract class Playable {

    protected static final int EXTERNAL_BUFFER_SIZE = 4096;

    enum Position {
        LEFT, RIGHT, NORMAL
    };

    public abstract void playMusic();

    public abstract void pause();

    public abstract void stopMusic();
}
