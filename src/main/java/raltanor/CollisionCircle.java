package raltanor;

import java.awt.Graphics;

/**
 * Circle centred on position plus offset.
 */
public class CollisionCircle extends CollisionObject{
    private double _radius;

    public CollisionCircle() {
        _type = TYPE_CIRCLE;
    }

    public CollisionCircle(Object parent) {
        super(parent);
        _type = TYPE_CIRCLE;
    }
    
    public void setRadius(double radius) {
        this._radius = radius;
        update();
    }
    
    public double getRadius() {
        return _radius;
    }

    @Override
    public CollisionResults collidesWith(CollisionObject obj) {
        
        /*
         *  INPUTS:
         *  diff_posX, diff_posY: the vector between the centers of the two objects
         *  dimension: the dimensions of the AABB box
         *  _radius: the radius of the CIRCLE
         */
        
        /*
         *  CALCULATION TRAIN:
         *  1. Calculate if the BOX and the CIRCLE overlap in X and Y
         */
        CollisionResults result = new CollisionResults();
        
        byte objType = obj.getType();
        
        switch(objType) {
            case TYPE_AABB_BOX: {
                /*
                 * if - boolean_and(overlapsX, overlapsY):
                 *      2. Calculate if collision is because of an edge or an endpoint
                 *         If edge:
                 *                 2a. Calculate perpendicular point to center of circle on the line
                 *                 2b. Calculate penetration due to circle
                 *         If endpoint:
                 *                 2a. Calculate distance to endpoint
                 *
                 * else return null
                 */
                CollisionAABBBox cObj = (CollisionAABBBox) obj;

                double diff_posX = (cObj.getTrueCenter()[0] - this.getTrueCenter()[0]);
                double diff_posY = (cObj.getTrueCenter()[1] - this.getTrueCenter()[1]);
                double[] dimension = cObj.getDimension();
                // The strict comparison means a circle that only touches the box does not collide,
                // unlike box against box.
                boolean overlapsX = Math.abs(diff_posX) < _radius + (dimension[0] / 2);
                boolean overlapsY = Math.abs(diff_posY) < _radius + (dimension[1] / 2);
                if(overlapsX && overlapsY) {
                    // to be used for determining collision type, if it is an
                    // edge it will be true, an endpoint collision will end
                    // up with value false
                    boolean collisionTypeEdge = false;

                    // True when the circle centre lies within the box's extent on that axis.
                    boolean isInsideX = Math.abs(diff_posX) < dimension[0]/2;
                    boolean isInsideY = Math.abs(diff_posY) < dimension[1]/2;

                    // Exactly one axis inside means the circle meets a face. Both or neither goes
                    // to the corner branch.
                    if ( isInsideX ^ isInsideY)
                        collisionTypeEdge = true;

                    if (collisionTypeEdge) {
                        double pointX = diff_posX;
                        double pointY = diff_posY;

                        if(isInsideX) {
                            // collision can either be a result of colliding
                            // with topside or underside
                            // A can be on the left or right, but it is easier
                            // calculation wise to fix it on one side
                            // and use the symmetricity of the box to our
                            // advantage.
                            double Ax = -dimension[0]/2;
                            double Bx = -Ax;
                            // Picks the horizontal face on the circle's side. The coordinates are
                            // relative to the box.
                            double Ay = (dimension[1]/2) * (diff_posY < 0 ? 1 : -1);
                            double By = Ay;

                            // This is (P - A)·(B - A), and dividing it by |AB|² gives the
                            // projection parameter along the edge. For example, width 4 and pointX
                            // 1 give (1 + 2) * 4 / 16 = 0.75.
                            double r = (Ay - pointY) * (Ay - By) - (Ax - pointX) * (Bx - Ax);
                            r /= dimension[0] * dimension[0];

                            // Maps r back to an x offset. The sign flip undoes pointX being
                            // measured from circle to box, so r = 0.75 with width 4 gives -1. The
                            // result is relative to the box's true centre, offset included.
                            result.collisionPoint[0] = -dimension[0] * (r - 0.5) + cObj.getTrueCenter()[0];
                            result.collisionPoint[1] = Ay + cObj.getTrueCenter()[1];

                            result.collisionNormal[0] = 0;
                            // The normal points from the circle toward the box face.
                            result.collisionNormal[1] = (diff_posY < 0 ? -1 : 1);

                            // penetration of the circle into wall
                            result.collisionPenetration = _radius + (dimension[1]/2) - Math.abs(diff_posY);
                        }
                        else {
                            // collision can either be a result of colliding
                            // with leftside or right
                            // A can be on the top or bottom, but it is easier
                            // calculation wise to fix it on one side
                            // and use the symmetricity of the box to our
                            // advantage.
                            double Ax = (dimension[0]/2) * (diff_posX < 0 ? 1 : -1);
                            double Bx = Ax;
                            double Ay = (dimension[1]/2);
                            double By = -Ay;

                            // A runs from the top to the bottom of the vertical face. With height
                            // 4 and pointY 1 this gives (2 - 1) * 4 / 16 = 0.25, and the
                            // collision point below turns that into -1.
                            double r = (Ay - pointY) * (Ay - By) - (Ax - pointX) * (Bx - Ax);
                            r /= dimension[1] * dimension[1];

                            result.collisionPoint[0] = Ax + cObj.getTrueCenter()[0];
                            result.collisionPoint[1] = dimension[1] * (r - 0.5) + cObj.getTrueCenter()[1];

                            result.collisionNormal[0] = (diff_posX < 0 ? -1 : 1);
                            result.collisionNormal[1] = 0;

                            // penetration of the circle into wall
                            result.collisionPenetration = _radius + (dimension[0]/2) - Math.abs(diff_posX);
                        }

                        // The normal scaled by the depth.
                        result.collisionPenetrationPerAxis[0] = result.collisionNormal[0] * result.collisionPenetration;
                        result.collisionPenetrationPerAxis[1] = result.collisionNormal[1] * result.collisionPenetration;
                    }
                    else {

                        // The box corner nearest the circle, in world coordinates taken from the
                        // true centre.
                        double pointX = cObj.getTrueCenter()[0] + ((diff_posX < 0) ? dimension[0]/2 : (-dimension[0]/2));
                        double pointY = cObj.getTrueCenter()[1] + ((diff_posY < 0) ? dimension[1]/2 : (-dimension[1]/2));

                        double trueX = this.getTrueCenter()[0];
                        double trueY = this.getTrueCenter()[1];
                        // When the circle centre sits exactly on the corner, the distance is zero
                        // and the normal below becomes NaN.
                        double distance = Math.hypot( (trueX - pointX), (trueY - pointY) );

                        // A centre inside the box collides however far the corner is.
                        if(_radius < distance && !(isInsideX & isInsideY))
                            return null;    // if the circle is not intersecting the box already

                        result.collisionPoint[0] = pointX;
                        result.collisionPoint[1] = pointY;

                        // A unit vector from the circle centre toward the corner.
                        result.collisionNormal[0] = (pointX - trueX) / distance;
                        result.collisionNormal[1] = (pointY - trueY) / distance;

                        // With the centre inside the box, the normal is flipped to point from the
                        // corner toward the centre.
                        if(isInsideX & isInsideY) {
                            result.collisionNormal[0] *= -1;
                            result.collisionNormal[1] *= -1;
                        }

                        // Positive depth: how far the corner lies inside the radius, or, with the
                        // centre inside the box, how far the centre must pass the corner to clear it.
                        result.collisionPenetration = (isInsideX & isInsideY) ? _radius + distance : _radius - distance;

                        // The normal scaled by the depth.
                        result.collisionPenetrationPerAxis[0] = result.collisionNormal[0] * result.collisionPenetration;
                        result.collisionPenetrationPerAxis[1] = result.collisionNormal[1] * result.collisionPenetration;
                    }
                    result.collidingObjects[0] = this;
                    result.collidingObjects[1] = obj;
                }
                else {
                    return null;
                }
                return result;
            }
            case TYPE_CIRCLE: {
                CollisionCircle cObj = (CollisionCircle) obj;
                
                double diff_posX = (cObj.getTrueCenter()[0] - this.getTrueCenter()[0]);
                double diff_posY = (cObj.getTrueCenter()[1] - this.getTrueCenter()[1]);
                
                double sqr_diff_posX = diff_posX * diff_posX;
                double sqr_diff_posY = diff_posY * diff_posY;
                
                double distance = Math.sqrt(sqr_diff_posX + sqr_diff_posY);
                
                // A result of exactly zero (touching) counts as a collision. Only a negative
                // result is rejected.
                result.collisionPenetration = (_radius + cObj.getRadius()) - distance;
                if(result.collisionPenetration < 0)
                    return null;    //if the circles are not intersecting yet
                
                // Concentric circles have no direction between them, so they take (1, 0).
                result.collisionNormal[0] = distance == 0 ? 1 : (diff_posX / distance);
                result.collisionNormal[1] = distance == 0 ? 0 : (diff_posY / distance);
                
                // The normal scaled by the overlap.
                result.collisionPenetrationPerAxis[0] = result.collisionNormal[0] * result.collisionPenetration;
                result.collisionPenetrationPerAxis[1] = result.collisionNormal[1] * result.collisionPenetration;
                
                // The point on this circle's rim that faces the other circle.
                result.collisionPoint[0] = getTrueCenter()[0] + (result.collisionNormal[0] * _radius);
                result.collisionPoint[1] = getTrueCenter()[1] + (result.collisionNormal[1] * _radius);
                
                result.collidingObjects[0] = this;
                result.collidingObjects[1] = obj;
                
                return result;
            }
            default:
                throw new IllegalArgumentException("Cannot determine a collision algorithm");
        }
    }

    @Override
    public void draw(Graphics g, double[] view) {
        g.drawOval((int) (_positionX - _radius + _offsetX + view[0]), (int) (_positionY - _radius + _offsetY + view[1]), (int) (_radius * 2), (int) (_radius * 2));
    }

    @Override
    public double getTotalHeight() {
        return 2 * _radius;
    }

    @Override
    public double getTotalWidth() {
        return 2 * _radius;
    }

}
