/*
 * Holds an anchor point inside a region; setAnchorPoint computes it from the region size and a
 * named anchor, then stores and returns it.
 */
package animation;

import java.awt.Point;
import java.awt.Rectangle;

public class Modifier {

	public Point anchorPoint = new Point();

	/**
	 * For a 40 by 30 region, BOTTOM_RIGHT gives (40, 30) and CENTER gives (20, 15).
	 */
	public Point setAnchorPoint(Rectangle region, Region.Anchor anchor) {
		Point p = new Point();

		// Y coordinate of the anchor point
		switch (anchor) {
			case CENTER:
			case LEFT:
			case RIGHT:
				p.y = region.height / 2;
				break;

			case BOTTOM:
			case BOTTOM_LEFT:
			case BOTTOM_RIGHT:
				p.y = region.height;
				break;
				
			default:
				p.y = 0;
				break;
		}

		// X coordinate of the anchor point
		switch (anchor) {
		case CENTER:
		case BOTTOM:
		case TOP:
			p.x = region.width / 2;
			break;

		case RIGHT:
		case BOTTOM_RIGHT:
		case TOP_RIGHT:
			p.x = region.width;
			break;
			
		default:
			p.x = 0;
			break;
	}

		anchorPoint = p; 
		
		return p;	
	}

}
