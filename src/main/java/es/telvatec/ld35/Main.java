/*
 * Entry point: reads the configuration, then the constructor initializes a controller with the
 * Swing game and stays inside its running loop.
 */
package es.telvatec.ld35;

public class Main {

  public static boolean DEBUG = true;

  private GameController _controller;

  public Main() {
    _controller = new GameController();
    _controller.init(new GameJSwing());
    _controller.run();
  }

  public static int getUpdateTime() {
    return GameController.UPDATE_TIME;
  }

  public static void main(String[] args) {
    Config.readFile();
    new Main();
  }
}
