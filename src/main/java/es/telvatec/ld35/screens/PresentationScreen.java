/*
 * Main menu with three text options, a > marker beside the selected one, and a key-help sprite.
 * Inputs 0 and 1 move the selection up and down, clamped to the list. Input 4 or 7 plays a sound
 * and acts on the selection: quit ends the process, while credits and new game send changeScreen
 * messages. New game first clears the won flag and stores the difficulty.
 */
package es.telvatec.ld35.screens;

import engine.screens.Fader;
import engine.screens.Screen;

import es.telvatec.ld35.Config;
import es.telvatec.ld35.InstanceManager;
import es.telvatec.ld35.PersistenceState;
import es.telvatec.ld35.StateOfTheGame;

import java.util.HashMap;

import sound.SoundManager;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import text.TextPrinter;

import utils.messaging.MessageCenter;

public class PresentationScreen extends Screen
{
    private static final int OPTION_START_EASY = 0;
    private static final int OPTION_CREDITS = 1;
    private static final int OPTION_QUIT = 2;
    /**
     * Number of options; the selection index stays within 0 to OPTION_AMOUNT-1.
     */
    private static final int OPTION_AMOUNT = 3;
    private int _currentOption;
    private DrawableInstance _bg;
    private DrawableInstance keys;

    @Override
    public boolean init()
    {
        _currentOption = OPTION_START_EASY;
        _bg = SpriteManager.getInstance().createSpriteInstance("mainMenuScreen");        
        keys = SpriteManager.getInstance().createSpriteInstance("gui_keys");        
        return true;
    }

    @Override
    public void destroy()
    {
        _bg = null;
    }

    @Override
    public void render()
    {
        _bg.render(new double[]{0.0, 0.0});

        int startX = Config.SCREEN_WIDTH / 2;
        int startY = Config.SCREEN_HEIGHT / 2 + 50;
        int lineOffset = 20;
        TextPrinter.print("New Game", startX,
                startY, getWidth(), 1);
        TextPrinter.print("Credits", startX,
                startY + lineOffset, getWidth(), 1);
        TextPrinter.print("Quit", startX,
                startY + 2 * lineOffset, getWidth(), 1);
        // The marker sits one lineOffset left of the text and moves down lineOffset pixels per
        // option; for example, option 2 is drawn at startY+40, next to Quit.
        TextPrinter.print(">", startX
                - lineOffset, startY + _currentOption * lineOffset, lineOffset, 1);
        
        keys.render(new double[]{255.0, 435.0});
        
        //Fader
        Fader.getInstance().render();
    }

    @Override
    public void update(int dt)
    {       
        // Only one branch runs per frame, checked in this order, so a select press wins over a
        // move pressed in the same frame.
        if (StateOfTheGame._input.hasPressed(4)
                || StateOfTheGame._input.hasPressed(7))
        {
            selectOption();
            SoundManager.getInstance().playSample("blip");
        }
        else if (StateOfTheGame._input.hasPressed(0))
        {
            // The selection is clamped, not wrapped: moving up from the first option keeps it at
            // 0.
            _currentOption = Math.max(OPTION_START_EASY, _currentOption - 1);
            SoundManager.getInstance().playSample("blip");
        }
        else if (StateOfTheGame._input.hasPressed(1))
        {
            _currentOption = Math.min(OPTION_AMOUNT - 1, _currentOption + 1);
            SoundManager.getInstance().playSample("blip");
        }
    }

    private void selectOption() {
	    
        if (_currentOption == OPTION_QUIT){
            // Quit stops the whole process with status 0.
            System.exit(0);
        }else if(_currentOption == OPTION_CREDITS){
        	
        	HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("stateName", "creditsScreen");
            MessageCenter.getInstance().sendMessage("changeScreen", params);
            
			
		}else {
			//Resets the won flag for the new game.
			InstanceManager.getInstance().getPersistenceState().setWon(false);
			
			//Go to game
        	HashMap<String, Object> params = new HashMap<String, Object>();
        	params.put("stateName", "gameScreen");
        	// Quit and credits are handled above and the index is clamped to 0 to 2, so only
        	// OPTION_START_EASY reaches here and the stored difficulty is always easy.
        	InstanceManager.getInstance().getPersistenceState().setDifficulty((_currentOption == OPTION_START_EASY) ? PersistenceState.DIFFICULTY_EASY : PersistenceState.DIFFICULTY_HARD);
        	MessageCenter.getInstance().sendMessage("changeScreen", params);
		}
    }
}
