/*
 * Keeps a viewport that eases its look-at point toward a target on each update. A controller,
 * chosen by string key, picks that target: either the map's player position or the point stored by
 * setLookAtForced. The controller blends the current and target points using resistance, adds
 * random jitter while shaking, then clamps the point so the view stays inside the map.
 * getViewMatrix turns the look-at point into the offset that drawing code adds to world
 * coordinates.
 */
package es.telvatec.ld35.logic.map;

import debug.Log;

import es.telvatec.ld35.logic.entity.Player;

import java.util.HashMap;

import vector.Vector2D;

public class Camera {
	
	
	protected Log log = Log.getLogger(Camera.class);
	
	/**
	 * These stay zero until setDimension is called, so correctPosition treats the view as a single
	 * point until then.
	 */
	protected double _width;
	protected double _height;

	// Camera is "looking at" these coords
	protected double _lookAtX;
	protected double _lookAtY;
	
	// Camera desired values
	protected double _xSet;
	protected double _ySet;

	protected Map _map;
	
	protected int _shakeTTL = -1;
	/**
	 * This is the weight the current look-at keeps on each update: near 1 the camera follows
	 * slowly, and 0 jumps straight to the target.
	 */
	protected double _resistance;

	protected static double MAX_TRAVEL_DISTANCE = 2;    
	/**
	 * It is read only in the constructor, so changing it affects only cameras built afterwards.
	 */
	public static double INITIAL_RESISTANCE = 0.92;

	private HashMap<String, CameraController> _controllers = new HashMap<String, CameraController>();

	protected CameraController _currentController;
	
	public static final String PLAYER_CONTROLLER = "player_controller";
	public static final String CENTERED_POSITION_CONTROLLER = "centered_position_controller";
	
	public Camera(Map map) {
		_map = map;
		_resistance = INITIAL_RESISTANCE;
		
		_controllers.put(PLAYER_CONTROLLER, new CameraControllerPlayer(this));
		_controllers.put(CENTERED_POSITION_CONTROLLER, new CameraControllerCenteredPosition(this));
		
		// The player-following controller is the default.
		_currentController = _controllers.get(PLAYER_CONTROLLER);
	}
	
	/**
	 * The controller runs before the count drops, so shake(100) with dt 16 jitters seven updates,
	 * at counts 100, 84, 68, 52, 36, 20 and 4.
	 */
	public void update(int dt) {
		_currentController.update(dt);

		if (isShaking()) {
			_shakeTTL -= dt;
		}
	}
	
	/**
	 * An unknown key is only logged, and the current controller stays in use.
	 */
	public void setCurrentController(String controllerId) {
		if(_controllers.containsKey(controllerId)) {
			_currentController = _controllers.get(controllerId);
		} else {
			log.debug("Camera controller not found with key - " + controllerId);
		}
	}
	
	/**
	 * When the view is wider than the map, the right clamp runs last and wins: an 800-wide view on
	 * a 600-wide map moves x to 400, then to 200.
	 */
	void correctPosition() {
		//Check limits
		if (_lookAtX - getWidth() / 2 < 0) {
			_lookAtX = getWidth() / 2;
		}
		
		if (_lookAtY - getHeight() / 2 < 0) {
			_lookAtY = getHeight() / 2;	
		}
		
		if (_lookAtX + getWidth() / 2 > _map.getWidth()) {
			_lookAtX = _map.getWidth() - getWidth() / 2;
		}
		
		if (_lookAtY + getHeight() / 2 > _map.getHeight()) {
			_lookAtY = _map.getHeight() - getHeight() / 2;
		}
	}
	
	/**
	 * The result is current*resistance + desired*(1-resistance). For example, with 0.92, a current
	 * x of 100 and a desired x of 200 give 92 + 16 = 108.
	 */
	Vector2D interpolatePos(Vector2D current, Vector2D desired, double resistance) {
		return current.copy().scale(resistance).add(desired.copy().scale(1 - resistance));
	}

	/**
	 * The count drops by dt on each update. Shaking lasts while it is zero or more; a new camera
	 * starts below zero, not shaking.
	 */
	public void shake(int ttl) {
		_shakeTTL = ttl;
	}
	
	public boolean isShaking() {
		return _shakeTTL >= 0;
	}

	public void setLookAt(double x, double y) {
		_lookAtX = x;
		_lookAtY = y;
	}
	
	/**
	 * This has a meaning just in the non default controllers
	 * @param x
	 * @param y
	 */
	public void setLookAtForced(double x, double y) {
		_xSet = x;
		_ySet = y;
	}

	public void setDimension(double width, double height) {
		_width = width;
		_height = height;
	}

	public void setResistance(double resistance) {
		_resistance = resistance;
	}
	
	public double getWidth() {
		return _width;
	}
	
	public double getHeight() {
		return _height;
	}

	/**
	 * The offset is half the view minus the look-at point. With width 800 and look-at x 500 it is
	 * -100, so world x 500 is drawn at screen x 400, the centre.
	 */
	public double[] getViewMatrix() {
		// TODO - escribir en un _viewMatrix, luego si eso, meter matrices y vectores...
		double[] values = {-_lookAtX + _width / 2, -_lookAtY + _height / 2};
		return values;
	}
	
	class CameraController {
		public void update(int dt) {}
	}
	
	class CameraControllerPlayer extends CameraController {
		
		Camera _parent;
		
		public CameraControllerPlayer(Camera parent) {
			super();
			_parent = parent;
		}
		
		@Override
		public void update(int dt) {
			// The map must already hold a player, or this update fails.
			Player player = _parent._map.getPlayer();
			
			Vector2D playerPos = player.getPosition();
			Vector2D currentLookAt = new Vector2D(_parent._lookAtX, _parent._lookAtY);
			
			Vector2D lookAt = new Vector2D(playerPos);
			
			lookAt = Camera.this.interpolatePos(currentLookAt, lookAt, _parent._resistance);
			
			if (Camera.this.isShaking()) {
				// floor(random*4 - 2) yields a whole-pixel shift of -2, -1, 0 or 1 on each axis.
				lookAt._x += Math.floor(Math.random()*4 - 2);
				lookAt._y += Math.floor(Math.random()*4 - 2);
			}
			
			_parent.setLookAt(lookAt._x, lookAt._y);
			// The clamp runs after the jitter, so shaking at a map edge can be cut off on that
			// side.
			_parent.correctPosition();	
		}
	}
	
	class CameraControllerCenteredPosition extends CameraController {
		
		Camera _parent;
		
		public CameraControllerCenteredPosition(Camera parent) {
			super();
			_parent = parent;
		}
		
		@Override
		public void update(int dt) {
			Vector2D currentLookAt = new Vector2D(_parent._lookAtX, _parent._lookAtY);
			Vector2D lookAt = new Vector2D(_parent._xSet, _parent._ySet);
			
			lookAt = Camera.this.interpolatePos(currentLookAt, lookAt, _parent._resistance);
			
			if (Camera.this.isShaking()) {
				lookAt._x += Math.floor(Math.random()*4 - 2);
				lookAt._y += Math.floor(Math.random()*4 - 2);
			}
			
			_parent.setLookAt(lookAt._x, lookAt._y);
			_parent.correctPosition();	
		}
	}
}
