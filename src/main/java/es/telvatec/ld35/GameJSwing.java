/*
 * Hosts the game in a Swing frame. initDevice creates the frame and attaches a keyboard controller
 * with Escape as the exit key, and every loaded screen becomes the frame's content pane. After
 * init, the frame is resized so that its content area matches the configured width and height.
 */
package es.telvatec.ld35;

import input.KeyInputController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class GameJSwing extends Game {

  private JFrame _jframe;

  @Override
  public void init() {
    super.init();

    int reqWidth  = Config.SCREEN_WIDTH;
    int reqHeight = Config.SCREEN_HEIGHT;
    Dimension actualSize = _jframe.getContentPane().getSize();
    // Borders make the content pane smaller than the frame. For example, a 784 by 561 pane for 800
    // by 600 gives 16 and 39 extra, so the frame grows to 816 by 639.
    int extraW = reqWidth - actualSize.width;
    int extraH = reqHeight - actualSize.height;
    _jframe.setSize(reqWidth+extraW, reqHeight+extraH);
  }

  @Override
  public void initDevice() {
    StateOfTheGame._input = new KeyInputController();
    StateOfTheGame._input.setExitingKey(KeyEvent.VK_ESCAPE);

    _jframe = new JFrame();
    _jframe.setSize( new Dimension(Config.SCREEN_WIDTH*Config.RESIZE, Config.SCREEN_HEIGHT*Config.RESIZE) );
    _jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    _jframe.addKeyListener(StateOfTheGame._input);
  }

  @Override
  public void repaint() {
    super.repaint();
    _jframe.repaint();
    _jframe.pack();
  }

  @Override
  protected void loadScreen(String screenName, boolean force) {
    super.loadScreen(screenName, force);

    _currentScreen.setBackground(Color.BLACK);
    _jframe.setContentPane(this._currentScreen);
    _jframe.setVisible(true);
    _jframe.pack();
  }

  @Override
  public void requestFocus() {
    _jframe.requestFocus();
  }

  @Override
  public void setVisible(boolean visible) {
    _jframe.setVisible(visible);
  }
}
