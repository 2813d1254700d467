package input;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;

/**
 * Turns key events into numbered input actions. Game.update holds this object's lock for a whole
 * update, so the listener methods take it too.
 */
public class KeyInputController implements KeyListener {

  public static final int NUM_ACTIONS = 8;

  private boolean[] _pressed  = new boolean[NUM_ACTIONS];
  // Presses that arrived since the last committed step.
  private boolean[] _hasPressed = new boolean[NUM_ACTIONS];
  // Presses kept over frozen steps.
  private boolean[] _snapshot = new boolean[NUM_ACTIONS];

  private int _exitingKey = -1;

  /**
   * 0 up, 1 down, 2 left, 3 right, 4 J, 5 K, 6 L, 7 Enter or Space. Other keys give -1.
   */
  protected int getAction(int keyCode) {
    switch (keyCode) {
      case KeyEvent.VK_W: case KeyEvent.VK_UP:    return 0;
      case KeyEvent.VK_S: case KeyEvent.VK_DOWN:  return 1;
      case KeyEvent.VK_A: case KeyEvent.VK_LEFT:  return 2;
      case KeyEvent.VK_D: case KeyEvent.VK_RIGHT: return 3;
      case KeyEvent.VK_J:                         return 4;
      case KeyEvent.VK_K:                         return 5;
      case KeyEvent.VK_L:                         return 6;
      case KeyEvent.VK_ENTER: case KeyEvent.VK_SPACE: return 7;
      default: return -1;
    }
  }

  public void setExitingKey(int keyCode) {
    _exitingKey = keyCode;
  }

  public synchronized boolean isPressed(int action) {
    return _pressed[action];
  }

  /**
   * True in the first step after the key went down, once per press.
   */
  public synchronized boolean hasPressed(int action) {
    return _hasPressed[action] || _snapshot[action];
  }

  /**
   * Ends a step, so the presses seen in it are used up.
   */
  public synchronized void commitChanges() {
    Arrays.fill(_hasPressed, false);
  }

  /**
   * Runs on frozen steps, keeping their presses for the first step after the freeze.
   */
  public synchronized void takeSnapshot() {
    for (int i = 0; i < NUM_ACTIONS; i++) {
      _snapshot[i] |= _hasPressed[i];
    }
  }

  public synchronized void clearSnapshots() {
    Arrays.fill(_snapshot, false);
  }

  @Override
  public synchronized void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == _exitingKey) {
      System.exit(0);
    }
    int action = getAction(e.getKeyCode());
    // Key repeat sends more presses while the key is held, and they don't count.
    if (action >= 0 && !_pressed[action]) {
      _pressed[action] = true;
      _hasPressed[action] = true;
    }
  }

  @Override
  public synchronized void keyReleased(KeyEvent e) {
    int action = getAction(e.getKeyCode());
    if (action >= 0) {
      _pressed[action] = false;
    }
  }

  @Override
  public void keyTyped(KeyEvent e) {
  }
}
