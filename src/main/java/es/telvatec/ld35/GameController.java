/*
 * Runs the main loop. Each pass measures the elapsed time, updates and repaints the game, and then
 * sleeps for whatever is left of a frame period taken from the configured frames per second. The
 * update time, render time and whole-pass time feed three benchmarks in Debug. About once a second
 * their averages in milliseconds and the frame count are printed and reset. init must run before
 * run, because it sets the frame period and the game.
 */
package es.telvatec.ld35;

import debug.Debug;

import utils.resources.ResourceLoader;

public class GameController {

  static int          UPDATE_TIME;

  public static Main _instance;

  private boolean     _stay           = true;

  private long        _executionStartTime  = 0;
  private long        _executionTimeSinceStart  = 0;
  private long        _executionTimeLastTic  = 0;
  private long        _framesLastSec  = 0;
  private long        _firstFrameThisSecTime  = 0;

  private Game      _game;

  public final void init(Game game) {
    // Integer division, so 60 frames per second gives 16 ms per frame.
    UPDATE_TIME = 1000/Config.framesPerSec;
    _executionStartTime = System.nanoTime();

    //Initializes resource groups
    ResourceLoader.getInstance().initGroup("game");
    ResourceLoader.getInstance().initGroup("menu");

    _game = game;
    _game.init();
    _game.setVisible(true);
  }

  public void run() {
    _executionTimeLastTic = System.nanoTime();
    _firstFrameThisSecTime = _executionTimeSinceStart;

    Debug.getInstance().startBenchmark("mainLoop");
    Debug.getInstance().startBenchmark("updateLoop");
    Debug.getInstance().startBenchmark("renderLoop");

    while (_stay) {

      // Elapsed nanoseconds since the previous pass. Adding them to the last-tic time moves that
      // mark forward by exactly the measured amount.
      long dt = System.nanoTime() - _executionTimeLastTic;
      _executionTimeLastTic += dt;
      long tic = System.nanoTime();
      _executionTimeSinceStart = tic - _executionStartTime;

      _game.requestFocus();

      Debug.getInstance().startTimer("update");
      // Nanoseconds are truncated to whole milliseconds, so any fraction of a millisecond is
      // dropped for this pass.
      update((int) (dt/1000000));
      Debug.getInstance().addHitToBenchmark("updateLoop", Debug.getInstance().stopTimer("update"));

      Debug.getInstance().startTimer("render");
      render();
      Debug.getInstance().addHitToBenchmark("renderLoop", Debug.getInstance().stopTimer("render"));
      tic = System.nanoTime() - tic;
      Debug.getInstance().addHitToBenchmark("mainLoop", tic);

      _framesLastSec++;

      try {
        // tic now holds this pass's duration. For example, a 16 ms period with a 4 ms pass gives a
        // 12 ms sleep, and any pass longer than the period gives 0.
        long value = Math.max( (UPDATE_TIME * 1000000 - tic)/1000000, 0);
        if (value > 10) { // Waits of 10ms or less are skipped
          Thread.sleep(value);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (_executionTimeSinceStart-_firstFrameThisSecTime > 1000000000 ) {//One second in nanoseconds
        //Log current statistics
        _firstFrameThisSecTime = _executionTimeSinceStart;

        System.out.println(
          "\n-----------------------\nRender avg time: "+Debug.getInstance().getBenchmarkAverage("renderLoop")/1000000.+
          "\nUpdate avg time: "+Debug.getInstance().getBenchmarkAverage("updateLoop")/1000000.+
          "\nMain loop avg time this second : "+Debug.getInstance().getBenchmarkAverage("mainLoop")/1000000.+
          "\nFPS: "+_framesLastSec
        );

        Debug.getInstance().resetBenchmark("mainLoop");
        Debug.getInstance().resetBenchmark("renderLoop");
        Debug.getInstance().resetBenchmark("updateLoop");

        _framesLastSec = 0;
      }
    }
  }

  public void update(int dt) {
    _game.update(dt);
  }

  public void render() {
    _game.repaint();
  }

}
