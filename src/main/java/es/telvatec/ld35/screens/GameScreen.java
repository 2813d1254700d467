/*
 * Main play screen. init parses TOTAL_MAPS tiled maps that share one Player, starts on the first
 * map, preloads the second, and zeroes the persisted score, deaths and timers. update runs a
 * per-level countdown and switches map when it runs out; after the player dies, it waits and then
 * sends a changeScreen message for the score screen. Each switch shortens the level time by
 * LEVEL_DIFFICULTY_FACTOR and picks a random next map.
 */
package es.telvatec.ld35.screens;

import debug.Log;

import engine.screens.Fader;
import engine.screens.Screen;

import es.telvatec.ld35.Config;
import es.telvatec.ld35.InstanceManager;
import es.telvatec.ld35.graphics.hud.HUD;
import es.telvatec.ld35.logic.entity.Player;
import es.telvatec.ld35.logic.map.Map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import sound.SoundManager;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;
import utils.parser.TMXParser;

public class GameScreen extends Screen implements ISubscriber
{
    
    private Log _log = Log.getLogger(GameScreen.class);

    private String _mapName = null;

    private Map _currentMap = null;
    
    private int _currentMapIdx = 0;
    
    private Map _nextMap = null;
    
    private ArrayList<Map> _maps = null;
    
    private int levelSwitchTimer = 0;
    
    private HUD _hud = null;
    private long _timerLevelComplete = 0;
    private long _timerDeath = 0;
    private static final long MAX_TIMER_LEVEL_COMPLETE = 3000; // In millis
    
    public static final int INITIAL_TIME_PER_LEVEL = 10000; //In millis
    public static final float LEVEL_DIFFICULTY_FACTOR = 1.25f; 
    
    /**
     * Maps are loaded from level_1.tmx up to the file numbered with this value; init reads index
     * 1, so at least two maps are needed.
     */
    public static int TOTAL_MAPS = 10;
    
    public int timePerLevel;
    
    protected boolean _alarmPlayed = false;
        
    // Creates a Log Channel. 
    Log log = Log.getLogger(GameScreen.class);

    @Override
    public boolean init()
    {	
    	Player p = new Player();
    	 	
    	_maps = new ArrayList<Map>();
    	
    	int numMap = 0;
    	for(numMap = 0; numMap < TOTAL_MAPS ;numMap++){
    		//Reads The map to load
            TMXParser tiledParser = new TMXParser(getClass().getResourceAsStream("/resources/maps/level_"+(numMap+1)+".tmx"));
            tiledParser.parse();
            
    		Map tempMap = new Map("map_"+ (numMap+1), tiledParser.getMap(), p);
    		_maps.add(tempMap);   		
    	}
    	
    	_currentMap = _maps.get(0);
    	
    	_currentMap.init();
    	
    	// _currentMapIdx holds the index of the preloaded next map; once switchLevel makes that
    	// map current, it excludes this index so the following map differs from the one being
    	// played.
    	_nextMap = _maps.get(1);
    	_currentMapIdx = 1;
    	
    	
    	//Reset and initiates the player.
        p.setPosition(_currentMap.getSpawnPoint().getPosition());
        p.reset();
        p.enableActions();
        
        // Persistent state is reset here, so a new game starts with zero score, deaths, total time
        // and level timer.
        InstanceManager.getInstance().getPersistenceState()._score = 0;
        InstanceManager.getInstance().getPersistenceState()._deaths = 0;
        InstanceManager.getInstance().getPersistenceState()._totalTime = 0;
        InstanceManager.getInstance().getPersistenceState()._levelSwitchTimer = 0;
        timePerLevel = INITIAL_TIME_PER_LEVEL;
        _timerDeath = 0;
        _alarmPlayed = false;
                
        //Init the HUD
        _hud = new HUD(this);
        _hud.init();

        //Subscribe this screen to the message center.
        MessageCenter.getInstance().subscribe(this);
        
        //Play the level ambient.
        if(InstanceManager.getInstance().getPersistenceState().music){
        	SoundManager.getInstance().playStream("levelAmb", 0);
        }
        
        return true;
    }

    @Override
    public void destroy()
    {
        _currentMap.getPlayer().destroy();
        _currentMap.destroy();
        _currentMap = null;
        
        _hud = null;
        
        //Stops the level ambient.
        if(InstanceManager.getInstance().getPersistenceState().music){
        	SoundManager.getInstance().stopStream("levelAmb");
        }
        
        MessageCenter.getInstance().unsubscribe(this);
    }

    @Override
    public void update(int dt)
    {  
    	//Plays the alarm when the level time is running out
        int time = (timePerLevel - InstanceManager.getInstance().getPersistenceState()._levelSwitchTimer);
        int countdownTime = time/10;
        
        // Levels longer than 3 seconds play the alarm sample once when 3 seconds remain, and
        // _alarmPlayed keeps it from repeating. Shorter levels instead loop the short alarm
        // stream, restarting it whenever it is not playing. Example: 10000 ms gives 1000
        // hundredths, so the single alarm fires once 3000 ms remain.
        if (timePerLevel/10 > 300) {
        	if (countdownTime <= 300 && !_alarmPlayed) {
	        	_alarmPlayed = true;
	        	SoundManager.getInstance().playSample("alarm");
			}
		} else {
	        	if(!SoundManager.getInstance().isPlayingStream("alarm_short")){
	        		SoundManager.getInstance().playStream("alarm_short", 0);
	        	}
	        	
		}
        
        // The level and total timers freeze while the player is dead, so no level switch happens
        // during the death delay.
        if(!_currentMap.getPlayer().isDead()){
	        if(InstanceManager.getInstance().getPersistenceState()._levelSwitchTimer >= timePerLevel){
	        	switchLevel();
	        	InstanceManager.getInstance().getPersistenceState()._levelSwitchTimer = 0;
	        }else{
	        	InstanceManager.getInstance().getPersistenceState()._levelSwitchTimer += dt;
	        }
	        
	        //Updates the Total Time Spent.
		    InstanceManager.getInstance().getPersistenceState()._totalTime += dt;
        } 
		    
		_currentMap.update(dt);
    
		if(getDeath()){
			//Updates the counter before going to the score screen
            _timerDeath += 1000/Config.framesPerSec;
            
            // The death delay grows by a fixed frame length, 1000/framesPerSec, rather than by dt.
            // Once it reaches 3000 ms, the score screen is requested and the short alarm is
            // stopped.
            if(_timerDeath >= MAX_TIMER_LEVEL_COMPLETE){                    	
            	HashMap<String, Object> params = new HashMap<String, Object>();
            	params.put("stateName", "scoreScreen");
            	MessageCenter.getInstance().sendMessage("changeScreen", params);
            	
              if(SoundManager.getInstance().isPlayingStream("alarm_short")){
            	  SoundManager.getInstance().stopStream("alarm_short");
              }
            }
		}
		
    }

    /**
     * The preloaded next map's tiles are drawn with the current map's camera before the current
     * map, so they sit beneath it. The HUD and fader come last so they overlay the scene.
     */
    @Override
    public void render()
    {       	
    	//Render the objects        
    	_nextMap.renderTiles(_currentMap.getCurrentCamera(),true);
    	_currentMap.render();
  	
    	//Render the HUD
    	_hud.render();
    	
    	//Render the Fader
        Fader.getInstance().render();
        
    }

    @Override
    public List<String> getTasks()
    {
        List<String> list = new ArrayList<>();
        list.add("tutorialMessageSet");
        list.add("startConversation");
        list.add("showTutorialMessage");
        list.add("hideTutorialMessage");
        list.add("lose");
        return list;
    }

    @Override
    public void notify(String task, java.util.Map<String, Object> params)
    {
        switch (task)
        {
            case "tutorialMessageSet":
            {    
                break;
            }
            case "startConversation":
            {
                break;
            }
            case "showTutorialMessage":
            {
                break;
            }
            case "hideTutorialMessage":
            {

                break;
            }
            case "lose":
            {

                break;
            }
        }
    }

    public boolean getLevelComplete()
    {
        return InstanceManager.getInstance().getPersistenceState().levelComplete;
    }
    
    public boolean getDeath()
    {
        return _currentMap.getPlayer().isDead();
    }
    
    public Map getMap()
    {
        return _currentMap;
    }
     
    private void switchLevel()
    {
      //Raise the Level Difficulty
      int level = InstanceManager.getInstance().getPersistenceState()._score;
      // Example: starting from 10000 ms, the limit becomes 8000, 6400, 5120, 4096, 3276, then
      // 2620. The cast truncates, so 4096/1.25 = 3276.8 becomes 3276, and 2620 is the first value
      // whose tenth is not above 300, where the looping short alarm takes over.
      timePerLevel = (int)(timePerLevel / LEVEL_DIFFICULTY_FACTOR);
      
      Map tempMap = _currentMap;
  	  _currentMap = _nextMap;
  	  // The preloaded map is initialised only when it becomes current, and it takes over the old
  	  // map's camera.
  	  _currentMap.init();
  	  
  	  _currentMap.setCurrentCamera(tempMap.getCurrentCamera());
     
  	  //Picks a random next map, skipping the last picked index.
      	  Random rand = new Random();
      	  
      	  // Draws from size-1 values and shifts any draw at or above the excluded index up by one,
      	  // so every map except the one now current is equally likely. Example: with 10 maps and
      	  // index 3 excluded, draws 0 to 2 stay as they are and draws 3 to 8 become 4 to 9.
      	  int newMapIdx = rand.nextInt(_maps.size()-1);
      	  if(newMapIdx >= _currentMapIdx){
      		  newMapIdx+=1;
      	  }
      	  
      	  _nextMap = _maps.get(newMapIdx);
      	  _currentMapIdx = newMapIdx;
      	  //The timer for the alarm is activated again.
  		  _alarmPlayed = false;
    }
}
