package raltanor;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collision world. Objects are sorted into square grid cells by their true centre; a cell is as
 * large as the largest object, so anything that touches an object lies in its cell or in one of
 * the eight around it.
 */
public class RaltaNor {

    public enum Object_Type {
        ENUM_STATIC_OBJ, ENUM_MOVING_OBJ
    }

    private ArrayList<CollisionObject> _staticObjects = new ArrayList<CollisionObject>();
    private ArrayList<CollisionObject> _movingObjects = new ArrayList<CollisionObject>();
    private HashMap<Long, ArrayList<CollisionObject>> _cells = new HashMap<Long, ArrayList<CollisionObject>>();
    private double _cellSize = 0;

    private ArrayList<CollisionResults> _lastCollisions = new ArrayList<CollisionResults>();

    public void addObject(CollisionObject obj, Object_Type type) {
        if (type == Object_Type.ENUM_STATIC_OBJ) {
            _staticObjects.add(obj);
        } else {
            _movingObjects.add(obj);
        }
    }

    /**
     * Sizes the cells from every object and sorts the static objects into them. Call it after the
     * static objects are added.
     */
    public void parseScene() {
        _cellSize = 1;
        for (CollisionObject obj : allObjects()) {
            _cellSize = Math.max(_cellSize, Math.max(obj.getTotalWidth(), obj.getTotalHeight()));
        }

        _cells.clear();
        for (CollisionObject obj : allObjects()) {
            placeInCell(obj);
        }
    }

    /**
     * Sorts the moving objects into the cells again and works out the contacts of each. A world
     * whose scene was never parsed is parsed first.
     */
    public void update() {
        if (_cellSize == 0) {
            parseScene();
        }

        for (CollisionObject obj : _movingObjects) {
            if (obj._parentCell != null) {
                obj._parentCell.remove(obj);
            }
            placeInCell(obj);
        }

        _lastCollisions = new ArrayList<CollisionResults>();
        for (CollisionObject obj : _movingObjects) {
            _lastCollisions.addAll(getCollisionsWith(obj));
        }
    }

    public void render(Graphics g, double[] view) {
        for (CollisionObject obj : allObjects()) {
            obj.draw(g, view);
        }

        Color color = g.getColor();
        g.setColor(Color.RED);
        for (CollisionResults r : _lastCollisions) {
            int x = (int) (r.collisionPoint[0] + view[0]);
            int y = (int) (r.collisionPoint[1] + view[1]);
            g.fillRect(x - 1, y - 1, 3, 3);
            g.drawLine(x, y, (int) (x + r.collisionNormal[0] * 10), (int) (y + r.collisionNormal[1] * 10));
        }
        g.setColor(color);
    }

    /**
     * The contacts of obj with every other object near it whose type is in obj's mask.
     */
    public ArrayList<CollisionResults> getCollisionsWith(CollisionObject obj) {
        ArrayList<CollisionResults> result = new ArrayList<CollisionResults>();

        double[] center = obj.getTrueCenter();
        int cellX = (int) Math.floor(center[0] / _cellSize);
        int cellY = (int) Math.floor(center[1] / _cellSize);
        for (int x = cellX - 1; x <= cellX + 1; x++) {
            for (int y = cellY - 1; y <= cellY + 1; y++) {
                ArrayList<CollisionObject> cell = _cells.get(cellKey(x, y));
                if (cell == null) {
                    continue;
                }
                for (CollisionObject other : cell) {
                    if (other == obj || !other.collidesWithMask(obj.getMask())) {
                        continue;
                    }
                    CollisionResults r = obj.collidesWith(other);
                    if (r != null) {
                        result.add(r);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Removes every object and cell.
     */
    public void cleanWorld() {
        _staticObjects.clear();
        _movingObjects.clear();
        _cells.clear();
        _lastCollisions.clear();
        _cellSize = 0;
    }

    public static CollisionResults checkCollision(CollisionObject a, CollisionObject b) {
        if (!b.collidesWithMask(a.getMask())) {
            return null;
        }
        return a.collidesWith(b);
    }

    /**
     * Adds to points each {x, y} where the ray's segment, from startingPoint to startingPoint +
     * direction, crosses the outline of a circle or an axis-aligned box.
     */
    public static void checkRayVsObject(CollisionObject obj, CollisionRay ray, ArrayList<double[]> points) {
        if (!obj.collidesWithMask(ray.mask) || ray.length() == 0) {
            return;
        }

        double[] center = obj.getTrueCenter();
        double px = ray.startingPoint[0];
        double py = ray.startingPoint[1];
        double dx = ray.direction[0];
        double dy = ray.direction[1];

        if (obj.getType() == CollisionObject.TYPE_CIRCLE) {
            // |P + tD - C|^2 = r^2, solved for t in [0, 1]
            double radius = ((CollisionCircle) obj).getRadius();
            double fx = px - center[0];
            double fy = py - center[1];
            double a = dx * dx + dy * dy;
            double b = 2 * (fx * dx + fy * dy);
            double c = fx * fx + fy * fy - radius * radius;
            double discriminant = b * b - 4 * a * c;
            if (discriminant < 0) {
                return;
            }
            double root = Math.sqrt(discriminant);
            addRayPoint(points, px, py, dx, dy, (-b - root) / (2 * a));
            if (root > 0) {
                addRayPoint(points, px, py, dx, dy, (-b + root) / (2 * a));
            }
        } else if (obj.getType() == CollisionObject.TYPE_AABB_BOX) {
            double halfW = obj.getTotalWidth() / 2;
            double halfH = obj.getTotalHeight() / 2;
            // Vertical edges take the corners, so the horizontal ones leave them out.
            for (double edgeX : new double[]{center[0] - halfW, center[0] + halfW}) {
                if (dx != 0) {
                    double t = (edgeX - px) / dx;
                    if (Math.abs(py + t * dy - center[1]) <= halfH) {
                        addRayPoint(points, px, py, dx, dy, t);
                    }
                }
            }
            for (double edgeY : new double[]{center[1] - halfH, center[1] + halfH}) {
                if (dy != 0) {
                    double t = (edgeY - py) / dy;
                    if (Math.abs(px + t * dx - center[0]) < halfW) {
                        addRayPoint(points, px, py, dx, dy, t);
                    }
                }
            }
        }
    }

    private static void addRayPoint(ArrayList<double[]> points, double px, double py, double dx, double dy, double t) {
        if (t >= 0 && t <= 1) {
            points.add(new double[]{px + t * dx, py + t * dy});
        }
    }

    private ArrayList<CollisionObject> allObjects() {
        ArrayList<CollisionObject> result = new ArrayList<CollisionObject>(_staticObjects);
        result.addAll(_movingObjects);
        return result;
    }

    private void placeInCell(CollisionObject obj) {
        double[] center = obj.getTrueCenter();
        long key = cellKey((int) Math.floor(center[0] / _cellSize), (int) Math.floor(center[1] / _cellSize));
        ArrayList<CollisionObject> cell = _cells.get(key);
        if (cell == null) {
            cell = new ArrayList<CollisionObject>();
            _cells.put(key, cell);
        }
        cell.add(obj);
        obj._parentCell = cell;
    }

    private static long cellKey(int x, int y) {
        return ((long) x << 32) | (y & 0xFFFFFFFFL);
    }
}
