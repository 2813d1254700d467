/*
 * Keeps one lazily created registry of named timers and named averaging benchmarks used to profile
 * code. Timers are started and stopped by tag, and stopTimer removes the entry and returns the
 * elapsed nanoseconds measured by Timer. Benchmarks add up values per tag and report their
 * truncated mean. Calls on unknown tags do nothing, or return -1 for an average and 0 for a
 * stopped timer.
 */
package debug;

import java.util.HashMap;

public class Debug {

  // ---------------------------------------------------------------------------
  // Singleton
  // ---------------------------------------------------------------------------

  private static Debug _instance;

  private Debug() {
    _timers = new HashMap<String, Timer>();
    _benchmarks = new HashMap<String, Benchmark>();
  }

  /**
   * Builds the shared instance on the first call and returns that same object on every later call.
   */
  public static Debug getInstance() {
    if (_instance == null) {
      _instance = new Debug();
    }
    return _instance;
  }

  // ---------------------------------------------------------------------------
  // Members
  // ---------------------------------------------------------------------------

  private HashMap<String, Timer>     _timers;
  private HashMap<String, Benchmark> _benchmarks;

  // ---------------------------------------------------------------------------
  // Methods
  // ---------------------------------------------------------------------------

  public void startBenchmark(String tag) {
    // Replaces any benchmark already under this tag, so its accumulated hits are discarded.
    _benchmarks.put(tag, new Benchmark());
  }

  public void addHitToBenchmark(String tag, long amount) {
    if (_benchmarks.get(tag) != null) {
      _benchmarks.get(tag).hit(amount);
    }
  }

  public long getBenchmarkAverage(String tag) {
    if (_benchmarks.get(tag) != null) {
      return _benchmarks.get(tag).getAverage();
    }
    // -1 tells an unknown tag apart from a benchmark with no hits, which averages to 0.
    return -1;
  }

  public void resetBenchmark(String tag) {
    if (_benchmarks.get(tag) != null) {
      _benchmarks.get(tag).reset();
    }

  }

  public void startTimer(String tag) {
    // A timer already running under this tag is left untouched.
    // The user of the timer should be careful with this.
    if (_timers.get(tag) != null)
      return;

    Timer t = new Timer();
    _timers.put(tag, t);
    t.start();
  }

  public long stopTimer(String tag) {
    Timer t = _timers.get(tag);
    if (t == null)
      return 0;

    // Removing the entry lets the same tag be started again after this call.
    _timers.remove(tag);
    t.stop();
    return t.get();
  }

  class Benchmark {
    long _accum = 0;
    long _hits  = 0;

    void reset() {
      _accum = 0;
      _hits = 0;
    }

    void hit(long amount) {
      _accum += amount;
      _hits++;
    }

    long getAverage() {
      // Integer division truncates, e.g. 25 accumulated over 2 hits gives 12. With no hits yet
      // the average is 0.
      return _hits == 0 ? 0 : (_accum / _hits);
    }
  }

}
