/*
 * Two-dimensional double vector whose arithmetic methods change the receiver in place and return
 * it so calls can chain; copy gives an independent instance.
 */
package vector;

public class Vector2D {

	/**
	 * Takes the angle in radians and returns a unit vector; an angle of 0 gives (1, 0).
	 */
	public static Vector2D fromAngle(double angle) {
		return new Vector2D(Math.cos(angle), Math.sin(angle));
	}

	public double _x;
	public double _y;

	/**
	 * These shared constants are ordinary mutable objects, so calling add, scale or normalize on
	 * one changes it for every user; copy it first.
	 */
	public static final Vector2D UP = new Vector2D(0, 1);
	public static final Vector2D DOWN = new Vector2D(0, -1);
	public static final Vector2D LEFT = new Vector2D(-1, 0);
	public static final Vector2D RIGHT = new Vector2D(1, 0);
	public static final Vector2D ZERO = new Vector2D(0, 0);

	public Vector2D() {
		_x = 0;
		_y = 0;
	}

	public Vector2D(double x, double y) {
		_x = x;
		_y = y;
	}

	public Vector2D(double[] pos) {
		_x = pos[0];
		_y = pos[1];
	}

	public Vector2D(Vector2D pos) {
		_x = pos._x;
		_y = pos._y;
	}

	public Vector2D zero() {
		_x = 0;
		_y = 0;
		return this;
	}

	public Vector2D add(Vector2D anotherVec) {
		_x += anotherVec._x;
		_y += anotherVec._y;
		return this;
	}

	public Vector2D copy() {
		return new Vector2D(_x, _y);
	}

	public Vector2D substract(Vector2D anotherVec) {
		_x -= anotherVec._x;
		_y -= anotherVec._y;
		return this;
	}

	public Vector2D scale(double a) {
		_x *= a;
		_y *= a;
		return this;
	}

	public double getDotProduct(Vector2D anotherVec) {
		return (_x * anotherVec._x + _y * anotherVec._y);
	}

	/**
	 * Distance from the origin; for example (3, 4) gives 5.
	 */
	public double length() {

		return distanceTo(new Vector2D());
	}

	/**
	 * Result is in radians within -pi to pi; (0, 1) gives pi/2.
	 */
	public double angle() {
		return Math.atan2(_y, _x);

	}

	/**
	 * For example (3, 4) has length 5 and becomes (0.6, 0.8); a zero-length vector is returned
	 * unchanged, which avoids a division by zero.
	 */
	public Vector2D normalize() {
		double length = length();
		double inv_len;

		if (length > 0.0f) {
			inv_len = 1 / length;
			_x *= inv_len;
			_y *= inv_len;
			return this;
		}

		return this;
	}

	/**
	 * Compares exact doubles, so values that differ only by rounding are unequal.
	 */
	public boolean equals(Vector2D anotherVec) {
		return (_x == anotherVec._x && _y == anotherVec._y);
	}

	public double distanceTo(Vector2D anotherVec) {
		return Math.sqrt((_x - anotherVec._x) * (_x - anotherVec._x) + (_y - anotherVec._y) * (_y - anotherVec._y));
	}

}
