package raltanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class RaltaNorTest {

    private static CollisionAABBBox box(double x, double y, double size, int type) {
        CollisionAABBBox box = new CollisionAABBBox();
        box.setDimension(size, size);
        box.setPosition(x, y);
        box.setCollisionType((byte) type);
        return box;
    }

    /**
     * Set up as Player and Map do it: a circle of type 2 meeting the ground (type 1), and an
     * attack box of type 4.
     */
    @Test
    void contactsAreFoundThroughTheWorldAndKeptOutByTheMasks() {
        RaltaNor world = new RaltaNor();
        CollisionAABBBox ground = box(16, 16, 32, 1);
        CollisionAABBBox far = box(200, 200, 32, 1);
        world.addObject(ground, RaltaNor.Object_Type.ENUM_STATIC_OBJ);
        world.addObject(far, RaltaNor.Object_Type.ENUM_STATIC_OBJ);

        CollisionCircle circle = new CollisionCircle();
        circle.setRadius(12);
        circle.setCollisionType((byte) 2);
        circle.setCollisionWith((byte) 1, true);
        circle.setPosition(40, 16);
        CollisionAABBBox attack = box(40, 16, 12, 4);
        world.addObject(circle, RaltaNor.Object_Type.ENUM_MOVING_OBJ);
        world.addObject(attack, RaltaNor.Object_Type.ENUM_MOVING_OBJ);
        world.parseScene();
        world.update();

        ArrayList<CollisionResults> contacts = world.getCollisionsWith(circle);
        assertEquals(1, contacts.size());
        assertSame(ground, contacts.get(0).collidingObjects[1]);
        // Pushed back out of the ground, to the right, as Player moves by minus depth times normal.
        assertEquals(4, -contacts.get(0).collisionPenetration * contacts.get(0).collisionNormal[0], 1e-9);

        // The attack box has no mask, so it meets nothing, not even the circle it overlaps.
        assertTrue(world.getCollisionsWith(attack).isEmpty());

        assertNull(RaltaNor.checkCollision(circle, attack));
        assertSame(ground, RaltaNor.checkCollision(circle, ground).collidingObjects[1]);

        world.cleanWorld();
        assertTrue(world.getCollisionsWith(circle).isEmpty());
    }

    /**
     * As box against box: the normal points from the circle toward what it meets, the depth is
     * positive and the depth per axis is the normal scaled by it.
     */
    @Test
    void circleContactsPointTowardWhatTheyMeetWithTheirDepth() {
        CollisionAABBBox ground = box(16, 16, 32, 1);
        CollisionCircle circle = new CollisionCircle();
        circle.setRadius(12);
        // 4 into the right face of the box
        circle.setPosition(40, 16);
        CollisionResults face = circle.collidesWith(ground);
        assertEquals(-1, face.collisionNormal[0]);
        assertEquals(4, face.collisionPenetration, 1e-9);
        assertEquals(-4, face.collisionPenetrationPerAxis[0], 1e-9);

        // The corner (32, 32) lies 8√2 from the centre.
        circle.setPosition(40, 40);
        CollisionResults corner = circle.collidesWith(ground);
        assertEquals(12 - 8 * Math.sqrt(2), corner.collisionPenetration, 1e-9);
        assertEquals(-Math.sqrt(0.5) * corner.collisionPenetration, corner.collisionPenetrationPerAxis[1], 1e-9);

        // A centre inside the box collides, and must pass the corner (0, 0) by the radius.
        circle.setPosition(16, 16);
        assertEquals(12 + 16 * Math.sqrt(2), circle.collidesWith(ground).collisionPenetration, 1e-9);

        // Radii 12 and 8 with centres 15 apart overlap by 5.
        CollisionCircle other = new CollisionCircle();
        other.setRadius(8);
        other.setPosition(31, 16);
        CollisionResults circles = circle.collidesWith(other);
        assertEquals(5, circles.collisionPenetration, 1e-9);
        assertEquals(5, circles.collisionPenetrationPerAxis[0], 1e-9);
    }

    @Test
    void aTurnedBoxIsBoundedAtAnyAngle() {
        CollisionOBBBox box = new CollisionOBBBox();
        box.setDimension(4, 2);
        box.setAngle(-Math.PI / 2);
        assertEquals(2, box.getTotalWidth(), 1e-9);
        assertEquals(4, box.getTotalHeight(), 1e-9);
    }

    @Test
    void touchingObjectsAreFoundAcrossCellBorders() {
        RaltaNor world = new RaltaNor();
        // Cells are 32 wide; the boxes sit in cells 0 and 1 and overlap by one pixel.
        CollisionAABBBox left = box(16, 16, 32, 1);
        CollisionAABBBox right = box(47, 16, 32, 1);
        right.setCollisionWith((byte) 1, true);
        world.addObject(left, RaltaNor.Object_Type.ENUM_STATIC_OBJ);
        world.addObject(right, RaltaNor.Object_Type.ENUM_MOVING_OBJ);
        world.parseScene();
        world.update();
        assertEquals(1, world.getCollisionsWith(right).size());

        // Moved two cells away, the update sorts it again and the contact is gone.
        right.setPosition(120, 16);
        world.update();
        assertTrue(world.getCollisionsWith(right).isEmpty());
    }

    @Test
    void aRayCrossesTheOutlinesOfBoxesAndCircles() {
        CollisionRay ray = new CollisionRay();
        ray.startingPoint = new double[]{0, 50};
        ray.direction = new double[]{100, 0};

        CollisionAABBBox box = box(40, 40, 20, 1);
        box.setOffset(10, 10);
        ArrayList<double[]> points = new ArrayList<double[]>();
        RaltaNor.checkRayVsObject(box, ray, points);
        assertEquals(2, points.size());
        assertEquals(40, points.get(0)[0], 1e-9);
        assertEquals(60, points.get(1)[0], 1e-9);
        assertEquals(50, points.get(1)[1], 1e-9);

        CollisionCircle circle = new CollisionCircle();
        circle.setRadius(10);
        circle.setPosition(95, 50);
        circle.setCollisionType((byte) 1);
        points.clear();
        RaltaNor.checkRayVsObject(circle, ray, points);
        // The segment ends at 100, inside the circle, so only the entry point counts.
        assertEquals(1, points.size());
        assertEquals(85, points.get(0)[0], 1e-9);

        // Outside the ray's mask, or with no direction, nothing is crossed.
        ray.setCollisionWith((byte) 1, false);
        RaltaNor.checkRayVsObject(circle, ray, points);
        ray.mask = -1;
        ray.direction = new double[]{0, 0};
        RaltaNor.checkRayVsObject(box, ray, points);
        assertEquals(1, points.size());
    }
}
