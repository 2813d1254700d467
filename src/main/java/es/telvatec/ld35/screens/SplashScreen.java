/*
 * Splash screen that stretches the splash image over the whole window and, about one second after
 * init, sends a changeScreen message for the menu screen. The timer advances by a fixed frame
 * length per update rather than by dt. Once the limit is reached it stops counting, so the message
 * goes out only once.
 */
package es.telvatec.ld35.screens;

import debug.Log;

import engine.screens.Fader;
import engine.screens.Screen;

import es.telvatec.ld35.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;

public class SplashScreen extends Screen implements ISubscriber
{
    
    private Log _log = Log.getLogger(GameScreen.class);

    private long _timerSplashScreen = 0;
    
    private static final long MAX_TIMER_SPLASH_SCREEN = 1000; // In millis

    DrawableInstance splashBG;

    // Creates a Log Channel. 
    Log log = Log.getLogger(GameScreen.class);

    @Override
    public boolean init()
    {
        _timerSplashScreen = 0;
              
        splashBG = SpriteManager.getInstance().createSpriteInstance("splashScreen");       
        
        return true;
    }

    @Override
    public void destroy()
    {
        MessageCenter.getInstance().unsubscribe(this);
    }

    @Override
    public void update(int dt)
    {
        // Update the Splash Screen
        if(_timerSplashScreen < MAX_TIMER_SPLASH_SCREEN){
            // Example: at 60 frames per second each step is 1000/60 = 16 ms by integer division,
            // so 62 updates reach 992 and the 63rd reaches 1008, which triggers the switch.
            _timerSplashScreen += 1000/Config.framesPerSec;
            
            if(_timerSplashScreen >= MAX_TIMER_SPLASH_SCREEN){  
            	HashMap<String, Object> params = new HashMap<String, Object>();
            	params.put("stateName", "menuScreen");
            	MessageCenter.getInstance().sendMessage("changeScreen", params);
            } 
        }
    
    }

    @Override
    public void render()
    {
        // drawImage scales the sprite's full-size source rectangle onto a destination the size of
        // the screen.
        Screen.getContext().drawImage(splashBG.getCore().getTexture(), 0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT,
                0, 0, splashBG.getWidth(), splashBG.getHeight(),
                this);
        
        //Fader 
        Fader.getInstance().render();
    }

    @Override
    public List<String> getTasks()
    {
        List<String> list = new ArrayList<>();
        
        return list;
    }

    @Override
    public void notify(String task, Map<String, Object> params)
    {
        
    }

}
