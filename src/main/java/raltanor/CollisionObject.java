/*
 * Base for collision shapes: it holds a position, an offset added to it to give the true centre, a
 * type code that collidesWith implementations switch on, and two byte bitmasks for filtering.
 * Subclasses supply their extents, the pairwise test and drawing, and their size setters call
 * update so derived values stay current.
 */
package raltanor;

import java.awt.Graphics;
import java.util.ArrayList;

public abstract class CollisionObject {
    public static final byte TYPE_UNKNOWN = 0;
    public static final byte TYPE_SHAPE = 1;
    public static final byte TYPE_AABB_BOX = 2;
    public static final byte TYPE_OOBB_BOX = 3;
    public static final byte TYPE_CIRCLE = 4;
    
    protected double _offsetX;
    protected double _offsetY;
    
    protected double _positionX;
    protected double _positionY;
    
    /**
     * _mask is built bit by bit through setCollisionWith; _maskType is set whole by
     * setCollisionType and is the one collidesWithMask tests.
     */
    protected byte _mask = 0;
    protected byte _maskType = 0;
    
    protected byte _type = TYPE_UNKNOWN;
    
    protected Object _parent = null;
    
    ArrayList<CollisionObject> _parentCell;
    
    public CollisionObject() {
    }

    public CollisionObject(Object parent) {
        this._parent = parent;
    }
    
    /**
     * Empty hook that subclasses override to refresh values derived from size or angle.
     */
    protected void update() {
        
    }
    
    public Object getParent() {
        return _parent;
    }

    public void setPosition(double x, double y) {
        this._positionX = x;
        this._positionY = y;
    }
    
    public void move(double offsetX, double offsetY) {
        this._positionX += offsetX;
        this._positionY += offsetY;
    }
    
    public double[] getPosition() {
        // A fresh array each call, so changing it does not move the object.
        return new double[]{_positionX, _positionY};
    }
    
    public abstract double getTotalHeight();
    public abstract double getTotalWidth();
    
    /**
     * Returns the center of the object after adding the position and the offset
     * @return the center as {X, Y}
     */
    public double[] getTrueCenter() {
        return new double[]{_positionX + _offsetX, _positionY + _offsetY};
    }

    public void setOffset(double x, double y) {
        this._offsetX = x;
        this._offsetY = y;
    }

    public double[] getOffset() {
        return new double[]{_offsetX, _offsetY};
    }

    public void setCollisionType(byte type) {
        this._maskType = type;
    }
    
    public void setCollisionWith(byte mask, boolean collides) {
        // Sets or clears only the given bits: 0b0101 with 0b0001 cleared leaves 0b0100.
        if(collides)
            _mask |= mask;
        else
            _mask &= ~mask;
    }
    
    public byte getMask() {
        return _mask;
    }

    public boolean collidesWithMask(byte mask) {
        // Any bit shared with this object's collision type counts as a match.
        return (_maskType & mask) != 0;
    }
    
    public byte getType() {
        return _type;
    }
    
    public abstract CollisionResults collidesWith(CollisionObject obj);
    
    public void draw(Graphics g, double[] view) {
    }
}
