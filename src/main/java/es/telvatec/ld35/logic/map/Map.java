/*
 * Holds one level built from TMX map info. The constructor creates one sprite per tileset, the
 * camera and the collision world, and registers the player's two boxes. init must then run once:
 * it turns layer 0's non-blank tiles into static ground boxes and a walkability grid, creates
 * entities from the "points" object group by reflection, and subscribes to the message center.
 * Each update advances the player, spawn point and collision world unless paused, and always
 * advances the camera. render draws every layer's tiles shifted by the camera view and then the
 * player. destroy undoes init's subscription and clears the world.
 */
package es.telvatec.ld35.logic.map;

import raltanor.CollisionAABBBox;
import raltanor.RaltaNor;

import debug.Log;

import engine.screens.Screen;

import es.telvatec.ld35.Config;
import es.telvatec.ld35.base.GameDrawable;
import es.telvatec.ld35.logic.entity.IPointEntity;
import es.telvatec.ld35.logic.entity.Player;
import es.telvatec.ld35.logic.entity.PlayerSpawnPoint;

import java.awt.AlphaComposite;
import java.util.ArrayList;
import java.util.List;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;
import utils.parser.TMXMapInfo;
import utils.parser.TMXObject;
import utils.string.StringUtils;

import vector.Vector2D;

public class Map implements ISubscriber {

	Log log = Log.getLogger(Map.class);
	
    Camera _camera;

    Player _player;


    
    public String name;

    // Mapinfo info
    public TMXMapInfo mapInfo = null;

    private final RaltaNor _raltaNor;

    /**
     * The grid is indexed [column][row]. A 1 marks a solid layer-0 tile and a 0 marks a walkable
     * one; door tiles stay 0 even though they get collision boxes.
     */
    private byte[][] _logicMap;
    
    // Sprites
    ArrayList<DrawableInstance> tilesetsSpritesRef;

    /**
     * Set by loadPointEntities when a spawn point is created. It stays null if the map has none,
     * and with several spawn points the last one wins.
     */
    public PlayerSpawnPoint _playerSpawnPoint;

    private ArrayList<String> _alreadyPlayedCinematics = new ArrayList<String>();

    // To restrain collisions at level startup
    private boolean _justLoaded;
    
    /**
     * Raw tile ids for doors. Such tiles still get ground boxes, but they stay walkable in the
     * grid and are skipped when drawing.
     */
    public static final int TILE_HORIZONTAL_DOOR = 76;
    
    public static final int TILE_VERTICAL_DOOR = 92;

	/**
	 * While true, update skips the player, entities and collision world, but still runs effects
	 * and the camera.
	 */
	private boolean _isPaused;

    public RaltaNor getRaltaNor() {
        return _raltaNor;
    }

    // Constructor
    public Map(String name, TMXMapInfo mapInfo, Player player) {
        this._player = player;
        this.name = name;
        this.mapInfo = mapInfo;

        // Sprites are added in the same order as mapInfo._tilesets, so an index from
        // getTilesetIndex picks the matching sheet.
        tilesetsSpritesRef = new ArrayList<DrawableInstance>();
        for (int tilesetNumber = 0; tilesetNumber < mapInfo._tilesets.size(); tilesetNumber++) {
            DrawableInstance spriteRef = SpriteManager.getInstance().createSpriteInstance(mapInfo._tilesets.get(tilesetNumber).name);
            tilesetsSpritesRef.add(spriteRef);
        }

        _camera = new Camera(this);
        // The camera is sized to the screen; its clamp depends on these dimensions.
        _camera.setDimension(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
        
        _raltaNor = new RaltaNor();
        _raltaNor.addObject(_player.getCollisionBox(), RaltaNor.Object_Type.ENUM_MOVING_OBJ);
        _raltaNor.addObject(_player.getAttackingCollisionBox(), RaltaNor.Object_Type.ENUM_MOVING_OBJ);

        // init writes [column][row] from layer 0, so that layer must have no more columns than
        // mapInfo.width and no more rows than mapInfo.height.
        _logicMap = new byte[mapInfo.width][mapInfo.height];
        
        _alreadyPlayedCinematics.clear();
    }

    /**
     * Call this once after construction and before the first update; it also links the player back
     * to this map.
     */
    public void init() {
        _player.setMap(this);

        // Create collision objects.
        _justLoaded = true;

        for (int layerNum = 0; layerNum < mapInfo._layers.size(); layerNum++) {
            TMXMapInfo.TMXLayerInfo layer = mapInfo._layers.get(layerNum);
            for (int layerRowIndex = 0; layerRowIndex < layer._tiles.length; layerRowIndex++) {
                int[] layerCol = layer._tiles[layerRowIndex];
                for (int layerColIndex = 0; layerColIndex < layerCol.length; layerColIndex++) {
                    // In tiled maps, tile 0 is blank.
                    int tile = layerCol[layerColIndex];
                    
                    if (tile == 0) {
                    	continue;
                    }
                    
                    // Only layer 0 makes collision boxes and grid entries; other layers are only
                    // drawn.
                    if (layerNum == 0) {
                        if (tile != 0) {
                            CollisionAABBBox tileBox = new CollisionAABBBox();
                            tileBox.setDimension(mapInfo.tileWidth, mapInfo.tileHeight);
                            // The position is the tile's top-left pixel. For example, column 3 and
                            // row 2 with 16-pixel tiles give (48, 32), and the offset is half a
                            // tile.
                            tileBox.setPosition(layerColIndex * mapInfo.tileWidth, layerRowIndex * mapInfo.tileHeight);
                            tileBox.setOffset(mapInfo.tileWidth / 2, mapInfo.tileHeight / 2);
                            tileBox.setCollisionType(MapCollisionConstants.TYPE_GROUND);
                            _raltaNor.addObject(tileBox, RaltaNor.Object_Type.ENUM_STATIC_OBJ);
                            
                            // Door tiles collide, but isWalkable still reports them as open.
                            if(!isDoorTile(tile)) {
                            	_logicMap[layerColIndex][layerRowIndex] = 1;
                            }
                        }
                    }
                }
            }
        }

        loadPointEntities();

        // Parsing runs only after every static tile box has been added.
        _raltaNor.parseScene();
        
        // This lets notify receive the tasks listed by getTasks; destroy removes the subscription.
        MessageCenter.getInstance().subscribe(this);
        _alreadyPlayedCinematics.clear();
    }
    
    public void destroy() {
        // After this the grid is null, so isWalkable and the grid-size getters must not be called.
        MessageCenter.getInstance().unsubscribe(this);
        _raltaNor.cleanWorld();
        _logicMap = null;
    }

    public void render() {
    	double[] view = _camera.getViewMatrix();
    	
    	renderTiles(_camera);
    	
    	// Draw characters ordered by their Y position
    	List<es.telvatec.ld35.logic.entity.Character> characters = new ArrayList<es.telvatec.ld35.logic.entity.Character>();
    	
    	// Insertion keeps the list sorted by ascending Y, so characters lower on screen are drawn
    	// later, on top. With only the player, it lands at index 0.
    	double playerY = _player.getPosition()._y;
    	int insertIndex = 0;
    	while (insertIndex < characters.size() && characters.get(insertIndex).getPosition()._y < playerY) {
    		insertIndex++;
    	}
    	characters.add(insertIndex, _player);
    	
    	for (int characterIndex = 0; characterIndex < characters.size(); characterIndex++) {
    		characters.get(characterIndex).render(view);
    	}
    }
    
    /**
     * A tileset covers ids from firstgid to firstgid+tilecount-1; for example, firstgid 65 with 64
     * tiles covers 65 to 128. The first match wins, and -1 means no tileset matches.
     */
    protected int getTilesetIndex(int tile) {
        for (int tilesetIndex = 0; tilesetIndex < mapInfo._tilesets.size(); tilesetIndex ++) {
            TMXMapInfo.TMXTilesetInfo tilesetInfo = mapInfo._tilesets.get(tilesetIndex);
            if (tilesetInfo.firstgid <= tile && tile <= tilesetInfo.firstgid + tilesetInfo.tilecount - 1) { // Last condition referred to tilecount.
                return tilesetIndex;
            }
        }
        return -1;
    }

    /**
     * The player moves before the collision world resolves, and correctPosition applies
     * constraints after that.
     */
    public void update(int dt) {
    	if(!_isPaused) {
	        _player.update(dt);
	        
	        updateEnemies(dt);
	
	        updateDoors(dt);
	        
	        updateTriggers(dt);
	        
	        updateEntities(dt);
	            
	        _raltaNor.update();
	
	        if (_justLoaded) {
	            // Avoid player being on an attacking zone
	            _player.checkIfSmashed();
	            // Cleared after the first unpaused update, so the smash check runs once per load.
	            _justLoaded = false;
	        }
	
	        // Apply constraints
	        _player.correctPosition();
    	}
    	
    	// These run even while paused, so shaking and camera easing continue.
    	updateEffects(dt);
        _camera.update(dt);
    }
    
    private void updateEnemies(int dt) {
	}

	private void updateDoors(int dt) {
	}

	private void updateEffects(int dt) {
	}

	public void updateTriggers(int dt) {
	}
    
    private void updateEntities(int dt) {
		// A map may have no spawn point.
		if (_playerSpawnPoint != null) {
			_playerSpawnPoint.update(dt);
		}
	}

    public Player getPlayer() {
        return _player;
    }

    public PlayerSpawnPoint getSpawnPoint() {
        return _playerSpawnPoint;
    }
    
    public Camera getCurrentCamera() {
        return _camera;
    }

    /**
     * The replacement camera is used by later updates and renders, and it clamps against whichever
     * map it was built with.
     */
    public void setCurrentCamera(Camera cam) {
        this._camera = cam;
    }

    public int getLogicMapW() {
        return _logicMap.length;
    }

    /**
     * W counts columns and H counts rows; H needs at least one column.
     */
    public int getLogicMapH() {
        return _logicMap[0].length;
    }
    
    public int getTileWidth() {
        return mapInfo.tileWidth;
    }

    public int getTileHeight() {
        return mapInfo.tileHeight;
    }
    
    /**
     * The pixel size comes from layer 0: for example, 40 tiles in the first row times 16-pixel
     * tiles gives 640. The camera clamps against these values.
     */
    public int getWidth() {
        return mapInfo.tileWidth * mapInfo._layers.get(0)._tiles[0].length;
    }

    public int getHeight() {
        return mapInfo.tileHeight * mapInfo._layers.get(0)._tiles.length;
    }

    public Vector2D getClosestTileCenterPosition(GameDrawable object) {
        // Flooring and then adding half a tile snaps to the centre of the tile: x 37 with 16-pixel
        // tiles gives tile 2 and centre 40.
        int x = (int) Math.floor(object.getPosition()._x / mapInfo.tileWidth);
        int y = (int) Math.floor(object.getPosition()._y / mapInfo.tileHeight);

        return new Vector2D((x + 0.5) * mapInfo.tileWidth, (y + 0.5) * mapInfo.tileHeight);
    }
    
    public boolean isWalkable(int x,int y) {
    	// Cells outside the grid count as blocked, and y is checked against the length of that
    	// column.
    	if (x < 0 || y < 0 || x >= _logicMap.length || y >= _logicMap[x].length) {
    		return false;
    	}
    	
    	return _logicMap[x][y] == 0;
    	    	
    }
    
    public boolean isWalkable(Vector2D gridPosition) {
    	// The casts drop any fractional part toward zero, so callers should pass whole cells such
    	// as those from positionToGridPosition.
    	int x = (int) gridPosition._x;
    	int y = (int) gridPosition._y;
    	return isWalkable(x, y);
    }
    
    public Vector2D positionToGridPosition(Vector2D position) {
    	// This and gridPositionToPosition are paired: pixel 37 maps to cell 2, which maps back to
    	// 40, the cell's centre.
    	return new Vector2D(Math.floor(position._x / mapInfo.tileWidth), Math.floor(position._y / mapInfo.tileHeight));
    }
    
    public Vector2D gridPositionToPosition(Vector2D gridPosition) {
    	return new Vector2D((gridPosition._x + 0.5) * mapInfo.tileWidth, (gridPosition._y + 0.5) * mapInfo.tileHeight);
    }

    protected void loadPointEntities() {
    	TMXMapInfo.TMXObjectGroupInfo pointsGroup = null;
        for(int itemGroupIndex = 0; itemGroupIndex < mapInfo._itemGroups.size(); itemGroupIndex++) {
        	TMXMapInfo.TMXObjectGroupInfo itemGroup = mapInfo._itemGroups.get(itemGroupIndex);
        	// Only the first group named "points" is used; any other groups are ignored.
        	if("points".equals(itemGroup.name)) {
        		pointsGroup = itemGroup;
        		break;
        	}
        }
        
        if(pointsGroup != null) {
        	for (int triggerIndex = 0; triggerIndex < pointsGroup._objects.size(); triggerIndex++) {
        		TMXObject pointInfo = pointsGroup._objects.get(triggerIndex);
    			
        		// The class name is the package prefix plus the object's capitalized type plus
        		// "Point". Each class needs a public no-argument constructor for newInstance.
        		String pointClassName = "es.telvatec.ld35.logic.entity." + StringUtils.capitalize(pointInfo.type) + "Point";
				try {
					Class pointClass = Class.forName(pointClassName);
					IPointEntity pointEntity = (IPointEntity) pointClass.newInstance();
					pointEntity.setup(pointInfo, this);
					// Only spawn points are kept here; any later spawn point replaces an earlier
					// one.
					if(pointEntity instanceof PlayerSpawnPoint) {
						_playerSpawnPoint = (PlayerSpawnPoint) pointEntity;
					}
					
				} catch (Exception ex) {
					// Any failure, including a class that is not an IPointEntity, is logged and
					// skips only that point; the loop goes on.
					log.error(ex.getMessage(), ex);
				}
			}
        }
    }
    
    protected boolean isDoorTile(int tile) {
    	return tile == TILE_HORIZONTAL_DOOR || tile == TILE_VERTICAL_DOOR;
    }

	public void pause(boolean value) {
		_isPaused = value;
	}
	
	private void spawnEnemy(Vector2D pos, String type) {
	}
	
	private void playCinematic(String id) {
	}

    @Override
    public List<String> getTasks() {
        // These names must match the case labels in notify.
        List<String> result = new ArrayList<String>();
        result.add("showTip");
        result.add("hideTip");
        result.add("taskSpawnEnemies");
        result.add("spawnSwat");
        result.add("doorHasClosed");
        result.add("lose");
        result.add("launchFinalExplosions");
        return result;
    }

    @Override
    public void notify(String task, java.util.Map<String, Object> params) {
        // Tip tasks expect an Integer under "tip", and enemy spawns need a non-null "type". Tasks
        // with no matching case are ignored.
        switch (task) {
            case "showTip":
            	_player.setTipVisible(true, (Integer) params.get("tip"));
            	break;
            case "hideTip":
            	_player.setTipVisible(false, (Integer) params.get("tip"));
            	break;
            case "taskSpawnEnemies":
            	spawnEnemy((Vector2D)params.get("where"),params.get("type").toString());
            	break;
            case "spawnSwat":
        		break;
            case "doorHasClosed":
                break;
            case "lose":
                break;
            case "launchFinalExplosions":
                break;
        }
    }
    
    public void renderTiles(Camera cam) {
        renderTiles(cam, false);
    }

    /**
     * Every layer is drawn in order, skipping blank and door tiles. Background mode draws at 25%
     * opacity.
     */
    public void renderTiles(Camera cam, boolean isBackground) {
    	double[] view = cam.getViewMatrix();
        if (isBackground) {
            Screen.getContext().setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
        }
    	for (int layerNum = 0; layerNum < mapInfo._layers.size(); layerNum++) {
            TMXMapInfo.TMXLayerInfo layer = mapInfo._layers.get(layerNum);
            for (int layerRowIndex = 0; layerRowIndex < layer._tiles.length; layerRowIndex++) {
                int[] layerCol = layer._tiles[layerRowIndex];
                for (int layerColIndex = 0; layerColIndex < layerCol.length; layerColIndex++) {
                    int tile = layerCol[layerColIndex];
                    if (tile != 0 && !isDoorTile(tile)) {
                    	
                        // Get the tileset
                        int tilesetIndex = getTilesetIndex(tile);
                        TMXMapInfo.TMXTilesetInfo tileset = mapInfo._tilesets.get(tilesetIndex);

                        // Get the image
                        DrawableInstance spriteSheet = tilesetsSpritesRef.get(tilesetIndex);

                        // Get positions on tileset
                        int tilesetTileIndex = tile - tileset.firstgid;
                        // Tiles are counted row by row across the sheet. For example, id 78 in a
                        // tileset with firstgid 65 and 8 columns is index 13, which is column 5,
                        // row 1.
                        int tilesetCol = tilesetTileIndex % tileset.cols;
                        int tilesetRow = tilesetTileIndex / tileset.cols;

                        // Destination rectangle on screen, shifted by the camera view; source rectangle on the tileset
                        int startX = layerColIndex * mapInfo.tileWidth + (int) view[0];
                        // For example, column 3 and row 2 with 16-pixel tiles under view (-100,
                        // -50) start at screen (-52, -18).
                        int startY = layerRowIndex * mapInfo.tileHeight + (int) view[1];
                        int finalX = startX + mapInfo.tileWidth;
                        int finalY = startY + mapInfo.tileHeight;

                        // The source rectangle uses the map's tile size, so each sheet must lay
                        // tiles edge to edge at that size.
                        int offsetStartX = tilesetCol * mapInfo.tileWidth;
                        int offsetStartY = tilesetRow * mapInfo.tileHeight;
                        int offsetFinalX = offsetStartX + mapInfo.tileWidth;
                        int offsetFinalY = offsetStartY + mapInfo.tileHeight;
                        Screen.getContext().drawImage(spriteSheet.getCore().getTexture(), startX, startY, finalX, finalY, offsetStartX, offsetStartY, offsetFinalX, offsetFinalY, null);
                    }
                }
            }
    	}
    	if (isBackground) {
            // This restores full opacity rather than whatever composite was set before.
            Screen.getContext().setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
    	}
    }
}
