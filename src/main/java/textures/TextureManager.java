package textures;

/**
 * Selects how textures are held. With SWING the screens draw the BufferedImages that
 * SpriteManager holds, so nothing more is kept here.
 */
public class TextureManager {

  public enum Implementation {
    SWING
  }

  // ---------------------------------------------------------------------------
  // Singleton
  // ---------------------------------------------------------------------------
  private static TextureManager _instance;
  private static Implementation _implementation = Implementation.SWING;

  private TextureManager() {
  }

  public static void init(Implementation implementation) {
    _implementation = implementation;
    getInstance();
  }

  public static TextureManager getInstance() {
    if (_instance == null) {
      _instance = new TextureManager();
    }
    return _instance;
  }

  public static void free() {
    _instance = null;
  }
}
