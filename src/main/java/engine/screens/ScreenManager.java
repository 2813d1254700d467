/*
 * Holds the named screens and the two sizes they use. The buffer dimension is the base width and
 * height, and the real dimension is that size multiplied by the resize factor. Changing the base
 * size or the factor rebuilds both dimensions and resets the preferred size of every registered
 * screen. A screen added later gets its preferred size as soon as it is added.
 */
package engine.screens;

import debug.Log;

import java.awt.Dimension;
import java.util.HashMap;

public class ScreenManager {

  // ---------------------------------------------------------------------------
  // Singleton
  // ---------------------------------------------------------------------------
  private static ScreenManager _instance;

  private ScreenManager() {
    super();
    _screenMap = new HashMap<String, Screen>();
  }

  public void setScreenSize(int width, int height) {
    this.width = width;
    this.height = height;
    recalcSizes();
  }

  public void setScreenResize(int amount) {
    resize = amount;
    recalcSizes();
  }

  private void recalcSizes() {
    _bufferDimension = new Dimension(width, height);
    // For example, 800 by 600 with a factor of 2 gives a real size of 1600 by 1200, while the
    // buffer stays 800 by 600.
    _screenDimension = new Dimension(width * resize, height * resize);

    for (Screen screen : _screenMap.values()) {
      screen.resize();
    }
  }

  Dimension getRealDimension() {
    return _screenDimension;
  }

  Dimension getBufferDimension() {
    return _bufferDimension;
  }

  public static ScreenManager getInstance() {
    if (_instance == null) {
      _instance = new ScreenManager();
    }

    return _instance;
  }

  // ---------------------------------------------------------------------------
  // Members
  // ---------------------------------------------------------------------------
  private static Log       log        = Log.getLogger(ScreenManager.class);

  private HashMap<String, Screen> _screenMap;


  private int width = 1;
  private int height = 1;
  /**
   * Both dimensions stay null until setScreenSize or setScreenResize first runs, and until then
   * the width and height fall back to 1 by 1.
   */
  private Dimension _screenDimension;
  private Dimension _bufferDimension;
  private int resize = 1;

  public void destroy() {
    _screenMap.clear();
  }

  /**
   * Clears the screens and drops the instance, so the next getInstance builds a new one; an
   * instance must already exist.
   */
  public static void free() {
    _instance.destroy();
    _instance = null;
  }

  // ---------------------------------------------------------------------------
  // Methods
  // ---------------------------------------------------------------------------
  public void init() {
  }

  public void putScreen(String screenName, Screen screen) {
    _screenMap.put(screenName, screen);
    screen.resize();
  }

  public Screen getScreen(String name) {
    return _screenMap.get(name);
  }
}
