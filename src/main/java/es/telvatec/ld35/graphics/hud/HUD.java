/*
 * Draws the heads-up layer of a GameScreen each frame. It shows score and elapsed time from the
 * shared persistence state, a countdown to the next level switch, a tutorial image while the score
 * is 1, a death image when the screen reports death, and an optional centred message. Sprites are
 * created once in the constructor. Callers set the message text and its visibility through the
 * setters.
 */
package es.telvatec.ld35.graphics.hud;

import es.telvatec.ld35.Config;
import es.telvatec.ld35.InstanceManager;
import es.telvatec.ld35.screens.GameScreen;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import text.TextPrinter;

import utils.string.StringUtils;

public class HUD {

    protected GameScreen         _parent;
    protected DrawableInstance  _items;
    protected DrawableInstance  _overlay;
    protected DrawableInstance  _died;
    protected DrawableInstance  _tutorial;

    protected String            _messageToPrint;
    protected boolean           _messageToPrintVisible;

    public HUD(GameScreen parent) {
        this._parent = parent;

        // The controls hint is the default text, but it stays hidden until
        // setMessageToPrintVisible(true) is called, because the visibility flag starts false.
        _messageToPrint = "WASD to move - J to jump - K to run";

        _overlay = SpriteManager.getInstance().createSpriteInstance("gui_overlay");
        _died = SpriteManager.getInstance().createSpriteInstance("gui_died");
        _tutorial = SpriteManager.getInstance().createSpriteInstance("gui_tutorial");
    }

    public void init() {
    }

    public void render() {
        double[] view = new double[2];
        view[0]    = 20;
        view[1]    = 20;

        view[0] = Config.SCREEN_WIDTH/2-110;

        view[0] += 90;
        view[1] += 10;

        renderScore();
        renderTime();

        renderSwitchCountdown();

        renderTutorial();

        if(_parent.getDeath()) renderDied();

        // Both the flag and non-empty text are needed, so an empty message hides itself even while
        // it is marked visible.
        if(_messageToPrintVisible && _messageToPrint.length() > 0)
            TextPrinter.printCentered(_messageToPrint,
                    Config.SCREEN_WIDTH/2, 4*Config.SCREEN_HEIGHT/5);

        view[0] = (Config.SCREEN_WIDTH - _parent.getMap().getLogicMapW())/2;
        view[1] = 10;
    }

    public void setMessageToPrint(String messageToPrint) {
        this._messageToPrint = messageToPrint;
    }

    public void setMessageToPrintVisible(boolean messageToPrintVisible) {
        this._messageToPrintVisible = messageToPrintVisible;
    }

    private void renderScore() {
        int score = InstanceManager.getInstance().getPersistenceState()._score;

        TextPrinter.print("Score", 720, 16, Integer.MAX_VALUE, 1);

        String scoreString = String.valueOf(score);
        scoreString = StringUtils.addZerosToLeft(scoreString, 2);
        TextPrinter.print(scoreString, 770, 16, Integer.MAX_VALUE, 1);
    }

    private void renderTime() {
        // The total time is divided by 1000 before formatting. For example, 125000 becomes 125
        // before it is passed to convertTimeToMMSS.
        int time = InstanceManager.getInstance().getPersistenceState()._totalTime;
        String timeString = StringUtils.convertTimeToMMSS(time/1000);
        TextPrinter.print("Time", 5, 16, Integer.MAX_VALUE, 1);
        TextPrinter.print(timeString, 45, 16, Integer.MAX_VALUE, 1);
    }

    private void renderSwitchCountdown() {
        // The remaining time is the level length minus the switch timer, and it is shown divided
        // by 100 and padded to three digits. For example, timePerLevel 10000 with a timer of 2500
        // gives 7500, which is printed from "75".
        int time = _parent.timePerLevel - InstanceManager.getInstance().getPersistenceState()._levelSwitchTimer;

        String timeString = StringUtils.addZerosToLeft(String.valueOf(time/100), 3);

        TextPrinter.printCentered("Switch", Config.SCREEN_WIDTH/2, 8);
        TextPrinter.printCentered(timeString, Config.SCREEN_WIDTH/2, 16);
    }

    private void renderDied(){
        // Drawn with a zero view offset, so the image uses its own coordinates regardless of the
        // camera.
        _died.render(new double[]{0.0,0.0});
    }

    private void renderTutorial(){
        // Shown only while the score is exactly 1. Player.checkIfSmashed raises the score, so the
        // image disappears after the next increment.
        if (InstanceManager.getInstance().getPersistenceState()._score == 1)
            _tutorial.render(new double[]{0.0,0.0});
    }
}
