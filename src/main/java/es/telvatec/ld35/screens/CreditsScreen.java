/*
 * Credits screen that draws the menu background, darkens it with a translucent black rectangle,
 * and prints centered credit lines with the fader on top. Pressing input 4, 5 or 7 plays a button
 * sound and asks the message center to change to the menu screen.
 */
package es.telvatec.ld35.screens;

import engine.screens.Fader;
import engine.screens.Screen;

import es.telvatec.ld35.Config;
import es.telvatec.ld35.StateOfTheGame;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.util.HashMap;

import sound.SoundManager;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import text.TextPrinter;

import utils.messaging.MessageCenter;

public class CreditsScreen extends Screen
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
        // The change is requested through a changeScreen message carrying the target under
        // stateName; this screen does not switch by itself.
        if (StateOfTheGame._input.hasPressed(7)
                || StateOfTheGame._input.hasPressed(4)
                || StateOfTheGame._input.hasPressed(5))
        {
            SoundManager.getInstance().playSample("button_pressed");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("stateName", "menuScreen");
            MessageCenter.getInstance().sendMessage("changeScreen", params);
        }
    }
    
    /**
     * SRC_OVER with the given alpha blends whatever is drawn over the existing pixels at that
     * opacity, so 0.8 leaves 20 percent of the background showing through.
     */
    private AlphaComposite makeComposite(float alpha) {
		int type = AlphaComposite.SRC_OVER;
		return(AlphaComposite.getInstance(type, alpha));
	}

    @Override
    public void render()
    {
    	_bg.render(new double[]{0.0, 0.0});
    	
    	//Darkens the background with a translucent black layer
		Composite originalComposite = Screen.getContext().getComposite();
		// The previous composite is saved first and restored after the fill, so the text and fader
		// below draw with the original composite instead of at 0.8 alpha.
		Screen.getContext().setComposite(makeComposite(0.8f));
    	Screen.getContext().setColor(Color.black);
    	Screen.getContext().fillRect(0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
		Screen.getContext().setComposite(originalComposite);
		
		//Credits Content
        TextPrinter.printCentered("A GAME FOR LUDUM DATE 35", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 - 100);	
        // Each line is placed relative to the screen centre: x is half the width for
        // printCentered, and y is half the height plus or minus a fixed pixel gap.
        TextPrinter.printCentered("Created By JOHN DOE", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 - 60);
        TextPrinter.printCentered("- http://developer.example/ -", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 - 40);    
        TextPrinter.printCentered("Chainmail Pyjama art By JANE ROE", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 );	
        TextPrinter.printCentered("- http://artist.example/ -", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 20);            
        TextPrinter.printCentered("Music by ALEX SMITH", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 60  );	
        TextPrinter.printCentered("- http://composer.example/ -", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 80);                    
        
        //Fader
        Fader.getInstance().render();
    }
}
