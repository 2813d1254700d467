/*
 * Measures elapsed nanoseconds: start records a timestamp, stop swaps it for the elapsed span, and
 * get reads either.
 */
package debug;

public class Timer {
  long    _nano      = 0;
  boolean _isRunning = false;

  public void start() {
    _nano = System.nanoTime();
    _isRunning = true;
  }

  public void stop() {
    if (_isRunning) {
      _nano = System.nanoTime() - _nano;
    }
    _isRunning = false;
  }

  public long get() {
    return _isRunning ? System.nanoTime() - _nano : _nano;
  }

}
