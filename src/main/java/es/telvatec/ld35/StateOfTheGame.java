/*
 * Shares the keyboard controller and commits its pending changes once per update step.
 */
package es.telvatec.ld35;

import input.KeyInputController;

public class StateOfTheGame {

  public static KeyInputController _input = null;

  public static void update() {
    _input.commitChanges();
  }

}
