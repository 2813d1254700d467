package animation;

import java.util.ArrayList;

/**
 * Holds the frames of one named animation and their timing; instances share it and only read it.
 */
public class AnimationCore {

	public static final int TYPE_LOOP = 0;
	public static final int TYPE_ACTION = 1;
	public static final int TYPE_PINGPONG = 2;

	private ArrayList<Frame> _frames = new ArrayList<>();
	private String _name;
	private int _type = TYPE_LOOP;

	private int _totalDuration = 0;

	public AnimationCore() {
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setType(int type) {
		_type = type;
	}

	public int getType() {
		return _type;
	}

	public void addFrame(Frame frame) {
		_frames.add(frame);
		// Keeps a running total so the duration is known before parse; parse recomputes it from
		// the frames.
		_totalDuration += frame._duration;
	}

	public Frame getFrame(int numFrame) {
		// An out-of-range index gives null, not an exception.
		if(numFrame < 0 ) { return null; }
		if(numFrame >= _frames.size()) { return null; }
		return _frames.get(numFrame);
	}

	public int getFrameCount() {
		return _frames.size();
	}

	/**
	 * 
	 * Get the total duartion of the animation in milliseconds
	 * 
	 * @return
	 */
	public int getTotalDuration() {
		return _totalDuration;
	}

	/**
	 * 
	 * Once we have all informaion of the frames in the animation we parse each one what time
	 * the frame starts and ends
	 * 
	 */
	public void parse() {
		// Must run after the last addFrame, because update compares elapsed time against these
		// bounds. Durations 100 and 50 give frame 0 [0,100], frame 1 [100,150] and total 150.
		int accumDuration = 0;
		for(int i = 0; i < getFrameCount(); ++i) {
			Frame frame = _frames.get(i);
			frame._startTime = accumDuration;
			frame._endTime = frame._startTime + frame._duration;
			accumDuration += frame._duration;
		}
		_totalDuration = accumDuration;
	}
}
