/*
 * Pairs a frame's source rectangle with its anchor modifier, as built during JSON animation
 * loading.
 */
package animation;

import java.awt.Rectangle;

public class Region {

	public enum Anchor {
		CENTER,
		TOP_LEFT,
		TOP,
		TOP_RIGHT,
		LEFT,
		RIGHT,
		BOTTOM_LEFT,
		BOTTOM,
		BOTTOM_RIGHT
	}

	public Rectangle rectangle;
	public Modifier modifier;

	public Region(Rectangle r, Modifier m) {
		rectangle = r;
		modifier = m;
	}
}
