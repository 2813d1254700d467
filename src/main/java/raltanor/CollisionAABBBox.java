/*
 * Axis-aligned rectangle collider centred on position plus offset, with width and height set
 * together through setDimension, which then calls update so a subclass can recompute derived
 * values. collidesWith switches on the other object's type code: box against box measures the gap
 * on each axis, returns null when either axis is apart, and otherwise fills a CollisionResults
 * using the shallower axis as the normal. Any type code other than box or circle, including the
 * rotated box's, throws. draw outlines the rectangle shifted by the view offset.
 */
package raltanor;

import java.awt.Graphics;

public class CollisionAABBBox extends CollisionObject{

    /**
     * Full extents, not half-extents; every use halves them.
     */
    protected double _width;
    protected double _height;

    public CollisionAABBBox() {
        _type = TYPE_AABB_BOX;
    }

    public CollisionAABBBox(Object parent) {
        super(parent);
        _type = TYPE_AABB_BOX;
    }
    
    /**
     * Sets the dimensions of the bounding box of the object, and updates
     * the values derived from the size of this object.
     * @param x the width of the object
     * @param y the height of the object
     */
    public void setDimension(double x, double y) {
        this._width = x;
        this._height = y;
        // In CollisionOBBBox this recomputes the rotated bounding extents, so size changes must go
        // through here.
        update();
    }
    
    /**
     * Returns the dimensions of the AABB box in the form of an array.
     * <br>
     * For an object it returns the array as {WIDTH, HEIGHT}
     * @return the dimensions of the AABB box
     */
    public double[] getDimension() {
        return new double[] {_width, _height};
    }
    
    @Override
    public void draw(Graphics g, double[] view) {
        // Each corner is position plus or minus half the size, plus offset, plus the view shift;
        // the four lines are top, left, right and bottom, truncated to int pixels.
        g.drawLine((int) (_positionX - _width/2 + _offsetX + view[0]), (int) (_positionY - _height/2 + _offsetY + view[1]), (int) (_positionX + _width/2 + _offsetX + view[0]), (int) (_positionY - _height/2 + _offsetY + view[1]));
        g.drawLine((int) (_positionX - _width/2 + _offsetX + view[0]), (int) (_positionY - _height/2 + _offsetY + view[1]), (int) (_positionX - _width/2 + _offsetX + view[0]), (int) (_positionY + _height/2 + _offsetY + view[1]));
        g.drawLine((int) (_positionX + _width/2 + _offsetX + view[0]), (int) (_positionY - _height/2 + _offsetY + view[1]), (int) (_positionX + _width/2 + _offsetX + view[0]), (int) (_positionY + _height/2 + _offsetY + view[1]));
        g.drawLine((int) (_positionX - _width/2 + _offsetX + view[0]), (int) (_positionY + _height/2 + _offsetY + view[1]), (int) (_positionX + _width/2 + _offsetX + view[0]), (int) (_positionY + _height/2 + _offsetY + view[1]));
    }

    @Override
    public CollisionResults collidesWith(CollisionObject obj) {
        CollisionResults result = new CollisionResults();
        
        byte objType = obj.getType();
        
        switch(objType) {
            case TYPE_AABB_BOX:
                CollisionAABBBox bobj = (CollisionAABBBox) obj;
                
                double myCenterX = getTrueCenter()[0];
                double myCenterY = getTrueCenter()[1];
                double[] dimension = bobj.getDimension();
                double itsCenterX = bobj.getTrueCenter()[0];
                double itsCenterY = bobj.getTrueCenter()[1];
                
                double diff_posX = (itsCenterX - myCenterX);
                double diff_posY = (itsCenterY - myCenterY);
                
                // Centre distance minus the summed half-widths: negative means overlap. Centres 3
                // apart with widths 4 and 4 give 3 - 4 = -1, an overlap of 1.
                double penetrationX = Math.abs(diff_posX) - ((_width / 2) + (dimension[0] / 2));
                double penetrationY = Math.abs(diff_posY) - ((_height / 2) + (dimension[1] / 2));
                
                // A positive gap on either axis separates the boxes; exactly touching (0) still
                // counts as a collision.
                if((penetrationX > 0) || (penetrationY > 0)) {
                    return null;
                }
                
                // Both values are now zero or negative, so the larger is the shallower overlap;
                // negating gives a positive depth, e.g. -1 and -3 give 1.
                result.collisionPenetration = -Math.max(penetrationX, penetrationY);
                
                // Gives the overlap signed toward the other box: diff 3 with penetration -1 yields
                // 1, diff -3 yields -1. A diff of exactly 0 takes the negative side.
                result.collisionPenetrationPerAxis[0] = (diff_posX > 0) ? -penetrationX : penetrationX;
                result.collisionPenetrationPerAxis[1] = (diff_posY > 0) ? -penetrationY : penetrationY;
                
                // The less negative value is the shallower overlap, so the contact is resolved on
                // that axis; a tie falls to the horizontal branch.
                boolean verticalCollision = (penetrationY > penetrationX);
                
                if(verticalCollision) {
                    result.collisionNormal[0] = 0;
                    result.collisionNormal[1] = (diff_posY > 0) ? 1 : -1;
                    // The point is this box's corner facing the other box, computed the same way
                    // in both branches.
                    result.collisionPoint[0] = myCenterX + ((diff_posX > 0) ? (_width / 2) : (-_width / 2));
                    result.collisionPoint[1] = myCenterY + ((diff_posY > 0) ? (_height / 2) : (-_height / 2));
                }
                else {
                    result.collisionNormal[0] = (diff_posX > 0) ? 1 : -1;
                    result.collisionNormal[1] = 0;
                    result.collisionPoint[0] = myCenterX + ((diff_posX > 0) ? (_width / 2) : (-_width / 2));
                    result.collisionPoint[1] = myCenterY + ((diff_posY > 0) ? (_height / 2) : (-_height / 2));
                }
                
                // This box is always first, matching the sign of the normal, which points from it
                // toward obj.
                result.collidingObjects[0] = this;
                result.collidingObjects[1] = obj;
                
                return result;
            case TYPE_CIRCLE:
                
                return result;
            default:
                throw new IllegalArgumentException("Cannot determine a collision algorithm");
        }
        
    }

    @Override
    public double getTotalHeight() {
        // Unrotated, so the bounding height is the box height itself.
        return _height;
    }

    @Override
    public double getTotalWidth() {
        return _width;
    }

    
}
