/*
 * One animation frame; AnimationCore.parse derives its start and end times from durations.
 */
package animation;

import java.awt.Rectangle;

public class Frame {
	public int _numGrid;
	public int _duration;
	public int _startTime;
	public int _endTime;

	public int _yOffset = 0;
	public int _xOffset = 0;

	public Rectangle _rect;
}
