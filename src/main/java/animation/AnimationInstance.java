package animation;

import debug.Log;

public class AnimationInstance {
	Log log = Log.getLogger(this.getClass());

	private AnimationCore _refAnimationCore = null;
	private int _elapsedTime = 0;
	private int _actualNumFrame = 0;
	/**
	 * Starts paused, so update does nothing until start is called.
	 */
	private boolean _paused = true;
	private boolean _isOver = false;
	private boolean _forward = true; // Used in pingpong animations
	int _animType;

	public AnimationInstance(AnimationCore refCore) {
		_refAnimationCore = refCore;
		_animType = _refAnimationCore.getType();
	}

	public void start() {
		// A running loop or pingpong animation is not restarted; an action animation always
		// restarts from frame 0.
		if(_paused || _animType == AnimationCore.TYPE_ACTION) {
			_elapsedTime = 0;
			_actualNumFrame = 0;
			_isOver = false;
			_paused = false;
		}
	}

	/**
	 * 
	 * Check in which frame of the animation we are based on the elapsed time
	 * 
	 * @param millis is the elapsed time since the last call to this function
	 */
	public void update(int millis) {
		if(millis < 0) { IllegalArgumentException ex = new IllegalArgumentException("Millis must be greater than or equal 0");
		log.error("Millis must be greater than or equal 0", ex); throw ex; } // Do not accept negative values
		if(_paused) { return; }

		// Get low and high limit where we are
		// If there is a change in the frame we update the pointer to the current frame
		Frame frame = _refAnimationCore.getFrame(_actualNumFrame);
		if(frame == null) {
			log.error("Frame " + _actualNumFrame + " not found in animation " + _refAnimationCore.getName(), new Exception());
		} else {
			if(_animType != AnimationCore.TYPE_PINGPONG) {
				_elapsedTime += millis;
				// Update current frame
				while (_elapsedTime > frame._endTime && !_isOver) {
					if (_elapsedTime > _refAnimationCore.getTotalDuration()) {
						if(_animType == AnimationCore.TYPE_LOOP) {
							_actualNumFrame = 0;
							frame = _refAnimationCore.getFrame(_actualNumFrame);
							 // Wraps the time into the animation. With a total of 150, an elapsed
							 // 170 becomes 20, and frame 0 is then advanced from.
							 _elapsedTime %= _refAnimationCore.getTotalDuration();
						} else if(_animType == AnimationCore.TYPE_ACTION) {
							// An action animation stays on its last frame once it passes the total
							// duration.
							_isOver = true;
							_actualNumFrame = _refAnimationCore.getFrameCount() - 1;
						}
					} else {
						++_actualNumFrame;
						frame = _refAnimationCore.getFrame(_actualNumFrame);
					}
				}	
			} else {
				// We ensure elapsed time between 0 and total duration
				_elapsedTime += (_forward ? 1 : -1) * millis;
				boolean changeDirection = false;
				if(_forward) {
					while (_elapsedTime > frame._endTime && !changeDirection) {
						if (_elapsedTime > _refAnimationCore.getTotalDuration()) {
							changeDirection = true;
							_forward = !_forward;
							// Turns back just inside the end. With a total of 150, an elapsed 160
							// becomes 149 and the last frame is current.
							_elapsedTime = _refAnimationCore.getTotalDuration() - 1;
							_actualNumFrame = _refAnimationCore.getFrameCount() - 1;
						} else {
							++_actualNumFrame;
							frame = _refAnimationCore.getFrame(_actualNumFrame);
						}
					}
				} else {
					while (_elapsedTime < frame._startTime && !changeDirection) {
						if (_elapsedTime < 0) {
							changeDirection = true;
							_forward = !_forward;
							// Going backwards past the start clamps to 0, on the first frame, and
							// runs forward on the next update.
							_elapsedTime = 0;
							_actualNumFrame = 0;
						} else {
							--_actualNumFrame;
							frame = _refAnimationCore.getFrame(_actualNumFrame);
						}
					}
				}
			}
		}
	}

	public int getActualFrame() {
		// Assumes the current index is a valid frame.
		return _refAnimationCore.getFrame(_actualNumFrame)._numGrid;
	}

	public int getXOffset() {
		return _refAnimationCore.getFrame(_actualNumFrame)._xOffset;
	}

	public int getYOffset() {
		return _refAnimationCore.getFrame(_actualNumFrame)._yOffset;
	}

	public int getActualTime() {
		return _elapsedTime;
	}

	public AnimationCore getCore() {
		return _refAnimationCore;
	}

	public boolean isOver() {
		return _isOver;
	}

	public void pause(boolean pause) {
		// Resuming keeps the elapsed time and frame; only start resets them.
		_paused = pause;
	}
}
