/*
 * Base panel for screens. Subclasses supply init, destroy, update and render, and paintComponent
 * sets the static Graphics2D context that render draws through. A game screen draws into an ARGB
 * image the size of ScreenManager's buffer dimension, with the fade overlay painted first, and the
 * image is then scaled to the real dimension. Any other screen draws straight onto the component's
 * graphics.
 */
package engine.screens;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public abstract class Screen extends JPanel {


  // ---------------------------------------------------------------------------
  // Members
  // ---------------------------------------------------------------------------

  private static Graphics2D _context;

  protected boolean         _isGameScreen = true;

  public static Graphics2D getContext() {
    return _context;
  }

  public Screen() {
    super(null);
    setOpaque(true);
    setVisible(true);
    setForeground(Color.BLACK);
  }

  void resize() {
    setPreferredSize(ScreenManager.getInstance().getRealDimension());
  }

  public abstract boolean init();

  public abstract void destroy();

  public abstract void update(int dt);

  public abstract void render();

  @Override
  public void paintComponent(Graphics g) {
    if (_isGameScreen) {
      Dimension rdim = ScreenManager.getInstance().getRealDimension();
      Dimension bdim = ScreenManager.getInstance().getBufferDimension();

      super.paintComponent(g);

      // A new image is made on every paint, and getContext returns its graphics until the next
      // paint.
      BufferedImage image = new BufferedImage(bdim.width, bdim.height, BufferedImage.TYPE_INT_ARGB);
      _context = (Graphics2D) image.getGraphics();
      Fader.getInstance().render();
      render();

      g.drawImage(image, 0, 0, rdim.width, rdim.height, 0, 0, bdim.width, bdim.height, this);
    } else {
      _context = (Graphics2D) g;
      super.paintComponent(g);

      render();
    }
  }
}
