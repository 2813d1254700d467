/*
 * Results screen that draws the menu background with the score and total play time from persistent
 * state. Pressing input 4 or 7 returns to the menu screen through a changeScreen message.
 */
package es.telvatec.ld35.screens;

import engine.screens.Fader;
import engine.screens.Screen;

import es.telvatec.ld35.Config;
import es.telvatec.ld35.InstanceManager;
import es.telvatec.ld35.StateOfTheGame;

import java.util.HashMap;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import text.TextPrinter;

import utils.messaging.MessageCenter;
import utils.string.StringUtils;

public class ResultsScreen extends Screen
{
    private DrawableInstance _bg;

    @Override
    public boolean init()
    {
        _bg = SpriteManager.getInstance().createSpriteInstance("mainMenuScreen");        
        return true;
    }

    @Override
    public void destroy()
    {
        _bg = null;
    }

    @Override
    public void update(int dt)
    {
        // Unlike the credits screen, input 5 does not leave this screen.
        if (StateOfTheGame._input.hasPressed(7)
                || StateOfTheGame._input.hasPressed(4))
        {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("stateName", "menuScreen");
            MessageCenter.getInstance().sendMessage("changeScreen", params);
        }
    }

    @Override
    public void render()
    {
    	_bg.render(new double[]{0.0, 0.0});
    	    	
        TextPrinter.printCentered("Score : " + InstanceManager.getInstance().getPersistenceState()._score, Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 20);        
        // _totalTime accumulates frame times in milliseconds, so it is divided by 1000 first; for
        // example, 125000 ms passes 125 seconds to the minutes-and-seconds formatter.
        TextPrinter.printCentered("Time Played : " + StringUtils.convertTimeToMMSS(InstanceManager.getInstance().getPersistenceState()._totalTime/1000), Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 40);
             
        //Fader
        Fader.getInstance().render();
    }
}
