/*
 * Rotated rectangle collider that reuses the box's width, height, position and offset and adds an
 * angle. setAngle stores the angle, rebuilds a 2x2 rotation matrix and calls update, which
 * recomputes the axis-aligned bounding width and height returned by getTotalWidth and
 * getTotalHeight; setDimension reaches the same recomputation through the inherited update call.
 * draw rotates the four offset corners about the position before adding the view shift. Collision
 * testing throws UnsupportedOperationException.
 */
package raltanor;

import java.awt.Graphics;

public class CollisionOBBBox extends CollisionAABBBox{

    /**
     * Radians, as passed to Math.sin and Math.cos.
     */
    protected double angle = 0;
    /**
     * Stored as {cos, sin, -sin, cos} and applied as x' = x*m0 + y*m2, y' = x*m1 + y*m3; the
     * initial values are the identity for angle 0.
     */
    protected double[] rotMatrix = new double[]{1,0,0,1};
    
    /**
     * Cached by calcAABBValues; the constructors do not call update, so both stay 0 until
     * setDimension or setAngle runs.
     */
    private double _totalHeight;
    private double _totalWidth;
    
    public CollisionOBBBox() {
        _type = TYPE_OOBB_BOX;
    }

    public CollisionOBBBox(Object parent) {
        super(parent);
        _type = TYPE_OOBB_BOX;
    }
    
    @Override
    protected void update() {
        // The inherited hook runs first so any base recomputation precedes the bounding extents.
        super.update();
        calcAABBValues();
    }
    
    private void calcAABBValues() {
        // Bounding extents for any angle, from the absolute sine and cosine. For example, a 4x2
        // box gives width 4 at angle 0 and width 2 at π/2 or -π/2.
        _totalHeight = (this._width * Math.abs(Math.sin(angle))) + (this._height * Math.abs(Math.cos(angle)));
        _totalWidth = (this._width * Math.abs(Math.cos(angle))) + (this._height * Math.abs(Math.sin(angle)));
    }
    
    @Override
    public double getTotalHeight() {
        return _totalHeight;
    }

    @Override
    public double getTotalWidth() {
        return _totalWidth;
    }
    
    public void setAngle(double angle) {
        this.angle = angle;
        rotMatrix = new double[]
        {
            Math.cos(angle), Math.sin(angle),
            -Math.sin(angle), Math.cos(angle)
        };
        // Keeps the cached bounding extents in step with the new angle.
        update();
    }
    
    public double getAngle() {
        return angle;
    }

    @Override
    public CollisionResults collidesWith(CollisionObject obj) {
        throw new UnsupportedOperationException("Yet to come. Be patient ;)");
    }

    @Override
    public void draw(Graphics g, double[] view) {
        // The offset is added before rotation, so it turns with the box, whereas getTrueCenter
        // adds the offset unrotated.
        double x1 = -_width/2 + _offsetX;
        double y1 = -_height/2 + _offsetY;
        
        double x2 = _width/2 + _offsetX;
        double y2 = -_height/2 + _offsetY;
        
        double x3 = -_width/2 + _offsetX;
        double y3 = _height/2 + _offsetY;
        
        double x4 = _width/2 + _offsetX;
        double y4 = _height/2 + _offsetY;
        
        
        // At angle π/2 the corner (2, -1) maps to (2*0 + -1*-1, 2*1 + -1*0) = (1, 2).
        double tx1 = (x1 * rotMatrix[0]) + (y1 * rotMatrix[2]);
        double ty1 = (x1 * rotMatrix[1]) + (y1 * rotMatrix[3]);
        
        double tx2 = (x2 * rotMatrix[0]) + (y2 * rotMatrix[2]);
        double ty2 = (x2 * rotMatrix[1]) + (y2 * rotMatrix[3]);
        
        double tx3 = (x3 * rotMatrix[0]) + (y3 * rotMatrix[2]);
        double ty3 = (x3 * rotMatrix[1]) + (y3 * rotMatrix[3]);
        
        double tx4 = (x4 * rotMatrix[0]) + (y4 * rotMatrix[2]);
        double ty4 = (x4 * rotMatrix[1]) + (y4 * rotMatrix[3]);

        // Edges join corners 1-2, 1-3, 2-4 and 3-4, so no diagonal is drawn.
        g.drawLine((int) (_positionX + tx1 + view[0]), (int) (_positionY + ty1 + view[1]), (int) (_positionX + tx2 + view[0]), (int) (_positionY + ty2 + view[1]));
        g.drawLine((int) (_positionX + tx1 + view[0]), (int) (_positionY + ty1 + view[1]), (int) (_positionX + tx3 + view[0]), (int) (_positionY + ty3 + view[1]));
        g.drawLine((int) (_positionX + tx2 + view[0]), (int) (_positionY + ty2 + view[1]), (int) (_positionX + tx4 + view[0]), (int) (_positionY + ty4 + view[1]));
        g.drawLine((int) (_positionX + tx3 + view[0]), (int) (_positionY + ty3 + view[1]), (int) (_positionX + tx4 + view[0]), (int) (_positionY + ty4 + view[1]));

    }

}
