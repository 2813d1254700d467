/*
 * Checks the Debug singleton's timers and named benchmarks, and checks that Log writes an error's
 * class name, message and exception to standard output.
 */
package debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class DebugTest {

    /**
     * As GameController's loop uses them: a timer around each part, its time added as a hit.
     */
    @Test
    void benchmarksAverageTheirHitsAndTimersMeasure() throws Exception {
        Debug debug = Debug.getInstance();
        debug.startBenchmark("loop");
        // A benchmark with no hits averages 0.
        assertEquals(0, debug.getBenchmarkAverage("loop"));
        debug.startTimer("update");
        Thread.sleep(20);
        long elapsed = debug.stopTimer("update");
        // stopTimer returns nanoseconds: 20 ms sleep is at least 20,000,000.
        assertTrue(elapsed >= 20000000L);
        // A timer already stopped returns 0.
        assertEquals(0, debug.stopTimer("update"));

        debug.addHitToBenchmark("loop", 10);
        debug.addHitToBenchmark("loop", 25);
        // Integer average: (10 + 25) / 2 = 17.
        assertEquals(17, debug.getBenchmarkAverage("loop"));
        debug.resetBenchmark("loop");
        debug.addHitToBenchmark("loop", 4);
        assertEquals(4, debug.getBenchmarkAverage("loop"));
        // An unknown benchmark name gives -1.
        assertEquals(-1, debug.getBenchmarkAverage("never"));
    }

    @Test
    void errorsArePrintedWithTheClassAndTheException() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Standard output is swapped for a buffer and restored in finally, even if the assertions
        // would fail.
        System.setOut(new PrintStream(out, true));
        try {
            Log.getLogger(DebugTest.class).error("Broken: ", new IllegalStateException("why"));
        } finally {
            System.setOut(stdout);
        }
        String text = out.toString();
        assertTrue(text.contains("java.lang.IllegalStateException: why"));
        assertTrue(text.contains("| debug.DebugTest | Broken: why"));
    }
}
