package sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Runs with the sound stand-in of stubs/asound.conf, which writes what each line plays into a new
 * file under /tmp/ld35-sound.
 */
class SoundManagerTest {

    private static final File OUTPUT = new File("/tmp/ld35-sound");

    private static Set<File> outputFiles() {
        OUTPUT.mkdirs();
        return new HashSet<File>(Arrays.asList(OUTPUT.listFiles()));
    }

    /**
     * The bytes in the files added since before, once they reach expected or five seconds pass.
     */
    private static long writtenSince(Set<File> before, long expected) throws Exception {
        long written = 0;
        for (int i = 0; i < 50 && written < expected; i++) {
            Thread.sleep(100);
            Set<File> added = outputFiles();
            added.removeAll(before);
            written = added.stream().mapToLong(File::length).sum();
        }
        return written;
    }

    @Test
    void aPlayedSampleArrivesInTheDevice() throws Exception {
        Set<File> before = outputFiles();
        SoundManager.getInstance().loadSample("alarm", "/resources/sounds/alarm.wav");
        SoundManager.getInstance().playSample("alarm");

        // 0.3 s of 16-bit mono at 22050 Hz
        long expected = 13230;
        assertEquals(expected, writtenSince(before, expected));
    }

    @Test
    void twoPlaysOfOneSampleEachPlayWhole() throws Exception {
        Set<File> before = outputFiles();
        SoundManager.getInstance().loadSample("blip", "/resources/sounds/blip.wav");
        SoundManager.getInstance().playSample("blip");
        Thread.sleep(50);
        SoundManager.getInstance().playSample("blip");

        // 0.1 s of 16-bit mono at 22050 Hz, on a line of each play's own
        List<Long> sizes = new ArrayList<Long>();
        for (int i = 0; i < 50 && !sizes.equals(Arrays.asList(4410L, 4410L)); i++) {
            Thread.sleep(100);
            Set<File> added = outputFiles();
            added.removeAll(before);
            sizes = added.stream().map(File::length).collect(Collectors.toList());
        }
        assertEquals(Arrays.asList(4410L, 4410L), sizes);
    }

    @Test
    void aPlayAfterAPauseIsHeardWhole() throws Exception {
        Set<File> before = outputFiles();
        Sample blip = new Sample();
        blip.init("/resources/sounds/blip.wav");
        blip.pause();
        blip.playMusic();

        assertEquals(4410, writtenSince(before, 4410));
    }

    /**
     * The lines of the stand-in that this process holds open.
     */
    private static int openLines() throws Exception {
        int open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            open += fd.getCanonicalPath().startsWith(OUTPUT.getPath()) ? 1 : 0;
        }
        return open;
    }

    @Test
    void aStreamPlaysUntilItIsStopped() throws Exception {
        SoundManager.getInstance().loadStream("levelAmb", "/resources/sounds/levelAmb.mp3");
        assertFalse(SoundManager.getInstance().isPlayingStream("levelAmb"));

        // A second play replaces the first.
        SoundManager.getInstance().playStream("levelAmb", 0);
        Thread.sleep(200);
        SoundManager.getInstance().playStream("levelAmb", 0);
        // The stream loops, so it still plays after its two seconds have passed.
        Thread.sleep(2500);
        assertTrue(SoundManager.getInstance().isPlayingStream("levelAmb"));
        assertEquals(1, openLines());

        SoundManager.getInstance().stopStream("levelAmb");
        Thread.sleep(200);
        assertFalse(SoundManager.getInstance().isPlayingStream("levelAmb"));
        assertEquals(0, openLines());
    }

    @Test
    void aStreamPlaysItsLoopsThenEnds() throws Exception {
        SoundManager.getInstance().loadStream("levelAmb", "/resources/sounds/levelAmb.mp3");
        SoundManager.getInstance().playStream("levelAmb", 1);
        // Its two seconds once, where a loop would still play after three times as long
        for (int i = 0; i < 60 && SoundManager.getInstance().isPlayingStream("levelAmb"); i++) {
            Thread.sleep(100);
        }
        assertFalse(SoundManager.getInstance().isPlayingStream("levelAmb"));
    }

    @Test
    void playingANameNeverLoadedThrows() {
        assertThrows(NullPointerException.class, () -> SoundManager.getInstance().playSample("neverLoaded"));
    }
}
