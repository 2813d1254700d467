/*
 * Lazily creates one shared holder that owns the persistence state and creates or frees the
 * resource, animation, sprite and texture singletons as a group. createInstances only calls each
 * getInstance so that each one exists before use.
 */
package es.telvatec.ld35;

import animation.AnimationManager;

import sprites.SpriteManager;

import textures.TextureManager;

import utils.resources.ResourceLoader;

public class InstanceManager {

  // ---------------------------------------------------------------------------
  // Singleton
  // ---------------------------------------------------------------------------
  private static InstanceManager _instance;
  /**
   * Set when the instance is built, which happens once, because the private constructor runs only
   * from getInstance when no instance exists.
   */
  private static PersistenceState _persistence;

  private InstanceManager() {
    super();
    _persistence = new PersistenceState ();
  }

  public static InstanceManager getInstance() {
    if (_instance == null) {
      _instance = new InstanceManager();
    }
    return _instance;
  }

  // ---------------------------------------------------------------------------
  // Methods
  // ---------------------------------------------------------------------------
  public void createInstances() {
    ResourceLoader.getInstance();
    AnimationManager.getInstance();
    SpriteManager.getInstance();
    TextureManager.getInstance();
  }

  public void freeInstances() {
    ResourceLoader.free();
    AnimationManager.free();
    SpriteManager.free();
    TextureManager.free();
  }

  public PersistenceState getPersistenceState() {
    return _persistence;
  }
}
