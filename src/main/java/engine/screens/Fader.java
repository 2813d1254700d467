/*
 * Draws a black overlay over the whole buffer, with an opacity that follows a one-second timer, to
 * make fade-in and fade-out transitions. fadeIn or fadeOut resets the timer and picks a direction,
 * and update adds the elapsed milliseconds. render paints the overlay through Screen's shared
 * context while a game screen paints its buffer. A finished fade-in clears the mode so nothing
 * more is drawn. A finished fade-out keeps the buffer fully black until another fade starts.
 */
package engine.screens;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;

public class Fader {

  // ---------------------------------------------------------------------------
  // Singleton
  // ---------------------------------------------------------------------------

  private static Fader _instance;

  private Fader() {
  }

  public static Fader getInstance() {
    if (_instance == null) {
      _instance = new Fader();
    }
    return _instance;
  }

  // ---------------------------------------------------------------------------
  // Members
  // ---------------------------------------------------------------------------

  private static final int MODE_IN  = 1;
  private static final int MODE_OUT = 2;

  private static final int DEFAULT_TIMER = 1000;

  private int              _timer        = 0;
  private int              _mode         = 0;

  // ---------------------------------------------------------------------------
  // Methods
  // ---------------------------------------------------------------------------

  public void fadeIn() {
    _timer = 0;
    _mode = MODE_IN;
  }

  public void fadeOut() {
    _timer = 0;
    _mode = MODE_OUT;
  }

  public void update(int dt) {
    _timer += dt;
    if (this.isComplete() && _mode == MODE_IN) {
      _mode = 0;
    }
  }

  public boolean isComplete() {
    return _timer >= DEFAULT_TIMER;
  }

  public void render() {
    Composite originalComposite = Screen.getContext().getComposite();
    // Progress runs from 0 to 1 and is clamped; for example, 250 ms of 1000 gives 0.25 opacity
    // when fading out.
    float value = Math.min(1.0f, _timer / (float) DEFAULT_TIMER); // MODE_OUT

    // MODE_IN
    if (_mode == MODE_IN) {
      // Fading in inverts the progress, so 250 ms gives 0.75 opacity and the overlay clears as
      // time passes.
      value = 1.0f - value;
    }

    if (value != 0.0f && (_mode != 0 || !isComplete())) {
      Dimension bdim = ScreenManager.getInstance().getBufferDimension();
      AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, value);
      Screen.getContext().setColor(Color.BLACK);
      Screen.getContext().setComposite(alphaComposite);
      Screen.getContext().fillRect(0, 0, bdim.width, bdim.height);

      // Restore original composite
      Screen.getContext().setComposite(originalComposite);
    }
  }

}
