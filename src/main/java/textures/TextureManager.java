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

  private TextureManager() {
  }

  /**
   * SWING is the only implementation, so this only creates the instance.
   */
  public static void init(Implementation implementation) {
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
