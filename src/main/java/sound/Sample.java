/*
 * Plays a sampled audio resource through Java Sound, each play on its own thread with its own line
 * and stream. init stores the resource path, and playMusic does nothing until it is set. All
 * playback threads of one instance share the pause flag and the lock monitor. pause sets the flag
 * and each thread stops its line and waits. The next playMusic clears the flag, wakes them and
 * starts one more thread. A thread writes 4096-byte chunks to its line until the stream ends, then
 * drains and closes both.
 */
package sound;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

public class Sample extends Playable {

    /**
     * Pan applied when each thread opens its line: RIGHT sets 1.0, LEFT sets -1.0, and NORMAL
     * leaves the line's default.
     */
    protected Position curPosition;
    protected String filename;
    /**
     * Monitor shared by every playback thread of this instance; pause and playMusic change the
     * flag and notify under it.
     */
    protected Object lock = new Object();
    protected boolean pause = false;

    public Sample() {
        curPosition = Position.NORMAL;
    }

    public Sample(Position p) {
        curPosition = p;
    }

    public void init(String filename) {
        this.filename = filename;
    }

    /**
     * A play after a pause also resumes the plays that the pause held.
     */
    @Override
    public void playMusic() {
        if (filename != null) {
            synchronized (lock) {
                this.pause = false;
                lock.notifyAll();
            }
            // A new thread starts on each call, so repeated plays overlap rather than restart.
            new SampleThread().start();
        }

    }

    @Override
    public void pause() {
        // The playback loop stops the line and blocks on lock until playMusic clears pause.
        synchronized (lock) {
            this.pause = true;
            lock.notifyAll();
        }
    }

    @Override
    public void stopMusic() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Each playMusic call starts a new thread of this kind, with its own line and stream.
     */
    class SampleThread extends Thread {

        protected SourceDataLine auline;
        protected AudioInputStream in;

        public void run() {
            int nBytesRead = 0;
            byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];
            try {
                // Resolved by Class.getResource, so a path without a leading slash is relative to
                // this class's package.
                URL url = this.getClass().getResource(filename);
                in = AudioSystem.getAudioInputStream(url);
                AudioFormat format = in.getFormat();
                auline = null;
                DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);

                try {
                    auline = (SourceDataLine) AudioSystem.getLine(info);
                    auline.open(format);
                } catch (LineUnavailableException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Pan is set only on lines that offer the control; on other lines the position has
                // no effect.
                if (auline.isControlSupported(FloatControl.Type.PAN)) {
                    FloatControl pan = (FloatControl) auline.getControl(FloatControl.Type.PAN);
                    if (curPosition == Position.RIGHT) {
                        pan.setValue(1.0f);
                    } else if (curPosition == Position.LEFT) {
                        pan.setValue(-1.0f);
                    }
                }
                // The first chunk is read before the line starts, so an empty stream returns -1 at
                // once and the loop body never runs.
                nBytesRead = in.read(abData, 0, abData.length);

                auline.start();
                while (nBytesRead != -1) {
                    while (pause == true) {
                        if (auline.isRunning()) {
                            auline.stop();
                        }
                        try {
                            synchronized (lock) {
                                // The flag is checked again under the lock, so a notify that lands
                                // between the outer test and wait is not lost.
                                if (pause) {
                                    lock.wait();
                                }
                            }
                        } catch (InterruptedException ex) {
                        }
                    }

                    if (!auline.isRunning()) {
                        auline.start();
                    }

                    // write blocks until the line has taken the bytes, which paces this loop to
                    // playback speed.
                    auline.write(abData, 0, nBytesRead);
                    nBytesRead = in.read(abData, 0, abData.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch (UnsupportedAudioFileException ex) {
                Logger.getLogger(Sample.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (auline != null) {
                    auline.drain();
                    auline.close();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
