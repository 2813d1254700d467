package sprites;

import debug.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Singleton created on first use. It maps names to sprite cores and has a fallback core for
 * unknown names.
 */
public class SpriteManager {

    private static SpriteManager _instance = null;
    private static final String DELIMITER = "_!&!_";
    private Log log;
    private DrawableCore _defaultSprite = null; // The not found graphic thing...
    private HashMap<String, DrawableCore> _spriteCoreMap;

    // -------------------------------------------------------------------------
    private SpriteManager() {
        log = Log.getLogger(this.getClass());
        _spriteCoreMap = new HashMap<String, DrawableCore>();
    }

    // -------------------------------------------------------------------------
    public static SpriteManager getInstance() {
        if (_instance == null) {
            _instance = new SpriteManager();
        }
        return _instance;
    }

    // -------------------------------------------------------------------------
    /**
     * Destroy will delete the object properties and collections of data.
     * Basically it reset the manager internal state to a clear state.
     */
    public void destroy() {
        _spriteCoreMap.clear();
        _defaultSprite = null;
    }

    // -------------------------------------------------------------------------
    public static void free() {
        // Must follow a getInstance call, since _instance is null until then.
        _instance.destroy();
        _instance = null;
    }

    // -------------------------------------------------------------------------
    public DrawableCore getSpriteCore(String spriteName) {

        // If the spritename its not in the hash, return _defaultSprite.
        if (!_spriteCoreMap.keySet().contains(spriteName)) {
            // _defaultSprite stays null until loadDefaultSpriteCore succeeds, so until then an
            // unknown name yields null.
            return _defaultSprite;
        }

        return _spriteCoreMap.get(spriteName);
    }

    // -------------------------------------------------------------------------
    public DrawableInstance createSpriteInstance(String spriteName) {
        log.debug("Creating sprite instance of sprite: " + spriteName);

        // An unknown name gives an instance of the default core, which may be null.
        return new DrawableInstance(getSpriteCore(spriteName));
    }

    // -------------------------------------------------------------------------
    /**
     * Loads an image as a sprite core in memory and registers it under the
     * given name. Exceptions are thrown to let the next level handle them.
     *
     * @param spriteName Name to register the sprite under.
     * @param fileName Resource path or file path of the image to load.
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public boolean loadSpriteCore(String spriteName, String fileName) throws FileNotFoundException, IOException {
        log.debug("Loading sprite: " + spriteName);
        DrawableCore spriteCore = loadSpriteCore(fileName);
        spriteCore.setName(spriteName);
        // Loading under an existing name replaces the previous core.
        _spriteCoreMap.put(spriteName, spriteCore);

        return true;
    }

    public boolean loadDefaultSpriteCore(String fileName) throws FileNotFoundException, IOException {
        log.debug("Loading default sprite.");
        DrawableCore spriteCore = loadSpriteCore(fileName);
        // Animations for instances of the fallback are looked up under this fixed name.
        spriteCore.setName("File Not Found");
        _defaultSprite = spriteCore;

        return true;
    }

    private DrawableCore loadSpriteCore(String fileName) throws FileNotFoundException, IOException {
        // A classpath resource is tried first. Only when none is found is the name opened as a
        // file, which throws FileNotFoundException if it is absent.
        InputStream is = getClass().getResourceAsStream(fileName);
        if(is == null)
            is = new FileInputStream(new File(fileName));
        log.debug("Opening file " + fileName);
        // ImageIO.read returns null when no reader fits the data. setTexture then throws
        // NullPointerException. It leaves the stream open, so it is closed here.
        BufferedImage bi;
        try {
            bi = ImageIO.read(is);
        } finally {
            is.close();
        }
        DrawableCore spriteCore = new DrawableCore();

        spriteCore.setTexture(bi);
        // The whole image is a single frame: a 1 by 1 grid where getCoords(0) is (0, 0).
        spriteCore.setProps(bi.getWidth(), bi.getHeight(), bi.getWidth(), bi.getHeight());

        return spriteCore;
    }
}
