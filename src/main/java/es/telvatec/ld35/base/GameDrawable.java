/*
 * Bundles a sprite, a collision shape, the owning map, a name and an id for one game object. The
 * position lives only in the sprite, and updateCBox moves the collision shape to match it after
 * each position change. Render and update pass straight to the sprite. Render skips a null sprite,
 * but update and the position methods expect one to be set.
 */
package es.telvatec.ld35.base;

import raltanor.CollisionObject;

import es.telvatec.ld35.logic.map.Map;

import sprites.DrawableInstance;

import vector.Vector2D;

public class GameDrawable {
    protected DrawableInstance 	_sprite;
    protected CollisionObject   _collisionObject;
    protected Map               _parent;
    protected String            _name;
    protected int                _id;

    public GameDrawable() {
    }

    public DrawableInstance getSprite() {
        return _sprite;
    }
    public String getName() {
        return _name;
    }
    public void setName(String _name) {this._name = _name;}
    public int getId() { return _id; }
    public Map getMap() {return _parent;}

    public void setMap(Map parent) {this._parent = parent;}

    public CollisionObject getCollisionBox() {
        return _collisionObject;
    }

    /**
     * Goes through getCollisionBox so that a subclass override supplies the shape. That shape must
     * be non-null.
     */
    protected void updateCBox() {
        _collisionObject = getCollisionBox();
        _collisionObject.setPosition(_sprite.getPosition()._x, _sprite.getPosition()._y);
    }

    public void render(double[] view) {
        if(_sprite != null) {
            _sprite.render(view);
        }
    }

    /**
     * The sprite is moved first so that updateCBox reads the new position.
     */
    public void setPosition(Vector2D position) {
        getSprite().setPosition(position);
        updateCBox();
    }

    public Vector2D getPosition() {
        return getSprite().getPosition();
    }

    public void update(int dt) {
        _sprite.update(dt);
    }
}
