/*
 * Data filled by collidesWith: contact point, both objects, normal, overall and per-axis
 * penetration depth.
 */
package raltanor;

public class CollisionResults {
    public double[] collisionPoint = new double[2];
    public CollisionObject[] collidingObjects = new CollisionObject[2];
    public double[] collisionNormal = new double[2];
    public double[] collisionPenetrationPerAxis = new double[2];
    public double collisionPenetration = 0;
}
