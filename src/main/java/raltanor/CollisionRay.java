/*
 * A segment from startingPoint along direction, with a collision mask that starts with all bits
 * set (-1). It gives the signed perpendicular distance from a point to the infinite line through
 * the segment, the direction's length, and a drawing of the segment.
 */
package raltanor;

import java.awt.Graphics;

public class CollisionRay {
    public double[] direction = new double[2];
    public double[] startingPoint = new double[2];
    
    public byte mask = -1;
    
    public CollisionRay() {
    }
    
    private double[] getParameters() {
        double[] result = new double[3];
        // Coefficients a, b, c of a*x + b*y + c = 0; the starting point satisfies it, e.g. start
        // (1, 1) and direction (2, 0) give 0x - 2y + 2 = 0.
        result[0] = direction[1];
        result[1] = -direction[0];
        result[2] = (direction[0] * startingPoint[1]) - (direction[1] * startingPoint[0]);
        
        return result;
    }
    
    public void setCollisionWith(byte mask, boolean collides) {
        if(collides)
            this.mask |= mask;
        else
            this.mask &= ~mask;
    }
    
    public double distanceToPoint(double pX, double pY) {
        double[] parameters = getParameters();
        
        // Signed, so the sign tells which side the point lies on; a zero direction makes this 0/0,
        // giving NaN.
        return (((parameters[0] * pX) + (parameters[1] * pY) + parameters[2])/
                Math.hypot(parameters[0], parameters[1]));
    }
    
    public double length() {
        return Math.hypot(direction[0], direction[1]);
    }
    
    public void draw(Graphics g, double[] view) {
        g.drawLine((int) (startingPoint[0] + view[0]), (int) (startingPoint[1] + view[1]), (int) (startingPoint[0] + direction[0] + view[0]), (int) (startingPoint[1] + direction[1] + view[1]));
    }
    
}
