package animation;

import debug.Log;

import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sprites.DrawableCore;
import sprites.SpriteManager;

public class AnimationManager {

	/**
	 * Created on the first getInstance call.
	 */
	private static AnimationManager _instance = null;

	/**
	 * Animations are stored under file key plus this delimiter plus animation name, so equal names
	 * from different files don't collide.
	 */
	private final static String DELIMITER = "_!&!_";

	private final Log log = Log.getLogger(this.getClass());

	private final HashMap<String, AnimationCore> _animationCoreMap = new HashMap<>();
	private final HashMap<String, TProps> _propertyMap = new HashMap<>();
	/**
	 * Animation names loaded per file key, in load order.
	 */
	private final HashMap<String, ArrayList<String>> _animations = new HashMap<>();

	private AnimationManager() {}

	public static AnimationManager getInstance() {
		if(_instance == null) {
			_instance = new AnimationManager();
		}
		return _instance;
	}

	public void destroy() {
		_animationCoreMap.clear();
		_propertyMap.clear();
		_animations.clear();
	}

	public static void free() {
		// Requires getInstance to have been called first; the next getInstance builds a fresh
		// manager.
		_instance.destroy();
		_instance = null;
	}

	/**
	 * 
	 * Load an animation file, either in JSON format or in the binary format
	 * 
	 * @param mapName Key used to store the animations created from this file
	 * @param fileName File to open
	 * @return 
	 * @throws IOException
	 */
	public boolean loadAnimationFile(String mapName, String fileName) throws IOException {
		return loadAnimationFile(mapName, fileName, true);
	}
	
	/**
	 * 
	 * Load an animation file, either in JSON format or in the binary format
	 * 
	 * @param mapName Key used to store the animations created from this file
	 * @param fileName File to open
	 * @param associatedSpriteName If true we will set the properties of the spritecore associated
	 * @return 
	 * @throws IOException
	 */
	public boolean loadAnimationFile(String mapName, String fileName, boolean associatedSpriteName) throws IOException {
		// Looks on the classpath first, then at a filesystem path. A missing file makes
		// FileInputStream throw.
		InputStream is = this.getClass().getResourceAsStream(fileName);
		if(is == null) {
			is = new FileInputStream(new File(fileName));
		}
		if(is == null) {
			log.error("Couldn't open file " + fileName, new Exception());
			return false;
		}

		log.debug("Opening file " + fileName);

		InputStream bufferedIn = new BufferedInputStream(is);
		DataInputStream dis = new DataInputStream(bufferedIn);

		// Peeks at one byte and rewinds, so the chosen parser reads the stream from the start. A
		// leading '{' selects JSON.
		dis.mark(1);
		byte firstByte = dis.readByte();
		boolean newVersion = firstByte == '{';

		dis.reset();
		
		// The name list is created once per file key; loading again under the same key appends to
		// it.
		if(!_animations.containsKey(mapName)) {
			_animations.put(mapName, new ArrayList<String>());
		}
		
		if(newVersion) {
			// New version of file with JSON header
			JSONObject json = null;
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(dis));
				// The JSON document must be on the first line; nothing after it is read.
				String jsonStr = br.readLine();
				json = new JSONObject(jsonStr);
			} catch (JSONException je) {
				newVersion = false;
				// Invalid JSON returns false; the name list created above remains.
				dis.close();
				return false;
			}

			// Load all regions in a temp variable
			JSONObject jregions = json.getJSONObject("regions");
			Iterator<String> keys = jregions.keys();
			ArrayList<Region> regions = new ArrayList<>();
			while(keys.hasNext()) {
				String numFrame = keys.next();
				JSONObject jregion = jregions.optJSONObject(numFrame);

				int iFrame = Integer.parseInt(numFrame);
				// Region keys are frame numbers and may be sparse. Keys "0" and "3" give a list of
				// size 4, with slots 1 and 2 null.
				while(regions.size() < iFrame + 1) {
					regions.add(null);
				}

				Rectangle rect = new Rectangle();
				Modifier mod = new Modifier();

				rect.x = jregion.getInt("x");
				rect.y = jregion.getInt("y");
				rect.width = jregion.getInt("width");
				rect.height = jregion.getInt("height");

				mod.anchorPoint.x = jregion.optInt("anchorX");
				mod.anchorPoint.y = jregion.optInt("anchorY");

				Region region = new Region(rect, mod);
				regions.set(iFrame, region);
			}

			// Now we load the animations
			if(_animationCoreMap != null) {
				JSONObject janimations = json.getJSONObject("animations");
				Iterator<String> animKeys = janimations.keySet().iterator();
				while(animKeys.hasNext()) {
					String animName = animKeys.next();
					AnimationCore animation = new AnimationCore();
					animation.setName(animName);

					JSONObject	jsonAnimation = janimations.getJSONObject(animName);
					animation.setType(jsonAnimation.getInt("type"));

					JSONArray jsonFrames = jsonAnimation.getJSONArray("frames");

					int frameCount = jsonFrames.length();
					for(int i = 0; i < frameCount; ++i) {
						JSONObject jframe = jsonFrames.getJSONObject(i);
						Frame frame = new Frame();
						frame._numGrid = jframe.getInt("frame");
						frame._duration = jframe.getInt("duration");
						// Frame offsets come from the animation frame's own anchor, not from the
						// region's modifier.
						frame._xOffset = jframe.getInt("anchorX");
						frame._yOffset = jframe.getInt("anchorY");

						// Get references from the frame and the modifier
						frame._rect = regions.get(frame._numGrid).rectangle;

						animation.addFrame(frame);
					}	
					animation.parse();
					// A later load with the same file key and animation name replaces the earlier
					// core.
					_animationCoreMap.put(mapName + DELIMITER + animName, animation);
					_animations.get(mapName).add(animName);
				}
			}
		} else {
			// Build the properties of the file
			TProps props = new TProps();
			// The binary header is eight little-endian ints; DataInputStream reads big-endian, so
			// each value is byte-swapped.
			int magic_number = changeEndian(dis.readInt());
			int version = changeEndian(dis.readInt());
			props.spriteHeight = changeEndian(dis.readInt());
			props.spriteWidth = changeEndian(dis.readInt());
			int scaledSpriteHeight = changeEndian(dis.readInt());
			int scaledSpriteWidth = changeEndian(dis.readInt());
			props.frameWidth = changeEndian(dis.readInt());
			// The binary format stores one frame size, so frames are square.
			props.frameHeight = props.frameWidth;
			int magic_number2 = changeEndian(dis.readInt());

			// The first and last header ints must match, or the file is rejected.
			if(magic_number != magic_number2) {
				throw new IllegalArgumentException("The file " + fileName + " is not a valid animation file");
			}

			_propertyMap.put(mapName, props);
			
			// Copies the sizes to the sprite core registered under the same key, if one exists.
			if(associatedSpriteName) {
				DrawableCore sc = SpriteManager.getInstance().getSpriteCore(mapName);
				
				if(sc == null) {
					log.debug ("Warning! No sprite associated with name " + mapName + " loaded into SpriteManager!");
				} else {
					SpriteManager.getInstance().getSpriteCore(mapName).setProps(props.spriteWidth, props.spriteHeight, props.frameWidth, props.frameHeight);
				}
			}

			// Load the animations
			int n_anims = changeEndian(dis.readInt());
			for(int i = 0; i < n_anims; ++i) {
				AnimationCore animationCore = new AnimationCore();
				// The name is an unsigned length byte followed by that many bytes, decoded with the
				// platform default charset.
				int n = dis.readUnsignedByte();
				byte b[] = new byte[n];
				dis.read(b, 0, n); // Animation name
				String animationName = new String(b);
				animationCore.setName(animationName);
				int animationType = changeEndian(dis.readInt());
				animationCore.setType(animationType);
				int animationLen = changeEndian(dis.readInt());
				int totalDuration = 0;
				for(int j = 0; j < animationLen; ++j) {
					Frame frame = new Frame();
					frame._numGrid = 		changeEndian(dis.readInt());
					frame._duration = 	changeEndian(dis.readInt());
					// Offsets exist only from version 110; earlier files leave them at 0.
					if(version>=110) {
						frame._xOffset = changeEndian(dis.readInt());
						frame._yOffset = changeEndian(dis.readInt());
					}
					animationCore.addFrame(frame);
				}
				animationCore.parse();
				_animationCoreMap.put(mapName + DELIMITER + animationName, animationCore);
				_animations.get(mapName).add(animationName);
			}
		}		
		dis.close();
		return true;
	}

	/**
	 * 
	 * Get the list of animations loaded in a CoreMap
	 * 
	 * @param coreName
	 * @return
	 */
	public ArrayList<String> getAnimationListInCore(String coreName) {
		return _animations.get(coreName);
	}
	
	/**
	 * 
	 * Get an animation core created from an animation file
	 * 
	 * @param mapName
	 * @param animationName
	 * @return
	 */
	public AnimationCore getAnimationCore(String mapName, String animationName) {
		return _animationCoreMap.get(mapName + DELIMITER + animationName);
	}

	/**
	 * 
	 * Create an animation based on a AnimationCore previously loaded from an animation file
	 * 
	 * @param mapName
	 * @param animationName
	 * @return
	 */
	public AnimationInstance createAnimationInstance(String mapName, String animationName) {
		// Unknown names give null. Each call gives a new instance sharing the same core.
		AnimationCore core = _animationCoreMap.get(mapName + DELIMITER + animationName);
		if(core != null) {
			return new AnimationInstance(core);
		}
		return null;
	}

	// Reverses the byte order of a 32-bit integer
	private int changeEndian(int n) {
		int result;

		result = n;
		result <<= 24;
		result |= (n << 8) & 0x00FF0000;
		result |= (n >> 8) & 0x0000FF00;
		result |= (n >> 24) & 0x000000FF;

		return result;
	}	
}
