package es.telvatec.ld35.logic.entity;

import es.telvatec.ld35.logic.map.Map;

import utils.parser.TMXObject;

import vector.Vector2D;

/**
 * This class is used to represent a point entity as the level is being loaded.
 * As it adds the single point information, it's useful to instantiate the
 * different elements.
  */
public abstract class IPointEntity {
    /**
     * Filled from the Tiled object in setup; they stay 0 until then.
     */
    int x, y;

    /**
     * This method will be invoked to setup the entity.
     * @param info Tiled object with the entity information
     * @param map  Map where it belongs
     */
    public void setup(TMXObject info, Map map){
        x = info.x;
        y = info.y;
    }

    /**
     * Returns the position
     * @return Position
     */
    public Vector2D getPosition(){
        // A new vector is built on each call, so changing it does not move the entity.
        return new Vector2D(x,y);
    }

    /**
     * This method will be called once in every frame to update the entity.
     * @param dt Milliseconds elapsed since last frame
     */
    public abstract void update(int dt);
}
