package es.telvatec.ld35;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import engine.screens.Screen;
import engine.screens.ScreenManager;

import es.telvatec.ld35.logic.entity.Player;
import es.telvatec.ld35.logic.map.Camera;
import es.telvatec.ld35.logic.map.Map;
import es.telvatec.ld35.screens.GameScreen;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.security.Permission;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import sprites.SpriteManager;

import utils.messaging.MessageCenter;

import vector.Vector2D;

/**
 * The game's jobs, through GameController, Game and GameJSwing as Main joins them. Each frame is
 * one update of 17 ms; keys go into StateOfTheGame._input as the window would send them.
 */
class GameJobsTest {

    static class ExitException extends SecurityException {
        ExitException() {
            super("exit");
        }
    }

    private GameController _controller;
    private GameJSwing _game;

    @BeforeEach
    @SuppressWarnings("removal")
    void start() {
        Config.readFile();
        _controller = new GameController();
        _game = new GameJSwing();
        _controller.init(_game);
        // From here on System.exit throws instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitException();
            }
        });
    }

    @AfterEach
    @SuppressWarnings("removal")
    void stop() {
        _game.setVisible(false);
        System.setSecurityManager(null);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            _controller.update(17);
        }
    }

    private Screen screen(String name) {
        return ScreenManager.getInstance().getScreen(name);
    }

    /**
     * Runs frames until the named screen is current and its fade is over.
     */
    private void waitFor(String name) {
        for (int i = 0; i < 2000 && (_game._currentScreen != screen(name) || _game._isFading); i++) {
            frames(1);
        }
        assertSame(screen(name), _game._currentScreen);
        assertTrue(!_game._isFading);
    }

    private void key(int keyCode, boolean down) {
        KeyEvent e = new KeyEvent(new Canvas(), down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        if (down) {
            StateOfTheGame._input.keyPressed(e);
        } else {
            StateOfTheGame._input.keyReleased(e);
        }
    }

    private void press(int keyCode) {
        key(keyCode, true);
        frames(1);
        key(keyCode, false);
        frames(1);
    }

    /**
     * Paints on the event thread, as Swing does, so no repaint of the window draws at the same time.
     */
    private BufferedImage paint(Screen screen) throws Exception {
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
        SwingUtilities.invokeAndWait(() -> screen.paintComponent(image.getGraphics()));
        return image;
    }

    private GameScreen newGame() {
        waitFor(Game.SCREEN_MENU);
        press(KeyEvent.VK_J);
        waitFor(Game.SCREEN_GAME);
        return (GameScreen) _game._currentScreen;
    }

    private PersistenceState state() {
        return InstanceManager.getInstance().getPersistenceState();
    }

    @Test
    void startShowsTheSplashThenTheMenu() {
        assertSame(screen(Game.SCREEN_SPLASH), _game._currentScreen);
        waitFor(Game.SCREEN_MENU);
    }

    @Test
    void configIsReadAsEachFieldsType() {
        Config.framesPerSec = 1;
        Config.gravity = 0;
        Config.debugMode = true;
        Config.readFile();
        assertEquals(60, Config.framesPerSec);
        assertEquals(3.0, Config.gravity);
        assertEquals(false, Config.debugMode);
    }

    @Test
    void instancesAreCreatedAndFreedAsAGroup() {
        SpriteManager sprites = SpriteManager.getInstance();
        InstanceManager.getInstance().freeInstances();
        assertNotSame(sprites, SpriteManager.getInstance());
        InstanceManager.getInstance().createInstances();
    }

    @Test
    void menuCursorIsClampedAndSelects() {
        waitFor(Game.SCREEN_MENU);
        // Three downs stop at Quit; one up comes back to Credits.
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_S);
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_UP);
        press(KeyEvent.VK_ENTER);
        waitFor(Game.SCREEN_CREDITS);

        press(KeyEvent.VK_K);
        waitFor(Game.SCREEN_MENU);
        press(KeyEvent.VK_UP);
        press(KeyEvent.VK_J);
        waitFor(Game.SCREEN_GAME);
    }

    @Test
    void quitEndsTheProgram() {
        waitFor(Game.SCREEN_MENU);
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_DOWN);
        key(KeyEvent.VK_ENTER, true);
        assertThrows(ExitException.class, () -> frames(1));
    }

    @Test
    void escapeEndsTheProgramFromAnyScreen() {
        assertThrows(ExitException.class, () -> key(KeyEvent.VK_ESCAPE, true));
        newGame();
        assertThrows(ExitException.class, () -> key(KeyEvent.VK_ESCAPE, true));
    }

    @Test
    void eachFixedStepIsGivenTheStepsTime() {
        newGame();
        int start = state()._totalTime;
        for (int i = 0; i < 20; i++) {
            _controller.update(50);
        }
        assertEquals(1000, state()._totalTime - start, 1000 / Config.framesPerSec);
    }

    @Test
    void playerMovesWallsStopItAndTheMapSwitches() throws Exception {
        GameScreen gameScreen = newGame();
        Map firstMap = gameScreen.getMap();
        Player player = firstMap.getPlayer();
        assertEquals(new Vector2D(400, 304)._x, player.getPosition()._x);

        key(KeyEvent.VK_D, true);
        frames(10);
        key(KeyEvent.VK_D, false);
        assertTrue(player.getPosition()._x > 420);

        // Straight up from the spawn column is open as far as the top wall, whose edge is at 32.
        player.setPosition(new Vector2D(400, 304));
        key(KeyEvent.VK_W, true);
        frames(200);
        key(KeyEvent.VK_W, false);
        assertEquals(32 + 12, player.getPosition()._y, 1);

        // The next map is drawn faintly: level_2 has a wall at column 11, row 9, and level_1 none.
        player.setPosition(new Vector2D(400, 304));
        frames(120);
        BufferedImage image = paint(gameScreen);
        double[] view = firstMap.getCurrentCamera().getViewMatrix();
        int faint = image.getRGB(11 * 32 + 16 + (int) view[0], 9 * 32 + 16 + (int) view[1]) & 0xFF;
        assertTrue(faint > 0 && faint < 0x80, "faint wall " + faint);

        // The countdown runs out after ten seconds and the spawn cell is free in level_2.
        int score = state()._score;
        for (int i = 0; i < 700 && gameScreen.getMap() == firstMap; i++) {
            frames(1);
        }
        assertNotSame(firstMap, gameScreen.getMap());
        frames(1);
        assertEquals(score + 1, state()._score);
        assertEquals(8000, gameScreen.timePerLevel);
        assertTrue(!gameScreen.getDeath());
    }

    /**
     * Each map has a camera of its own; switching one's controller leaves the others alone. The
     * map is 608 high, so a view 600 high centred as low as it goes looks at 308.
     */
    @Test
    void aCameraSwitchedToACentredPositionFollowsIt() {
        Map map = newGame().getMap();
        Camera camera = map.getCurrentCamera();
        new Camera(map);
        camera.setCurrentController(Camera.CENTERED_POSITION_CONTROLLER);
        camera.setResistance(0);
        camera.setLookAtForced(400, 1000);
        frames(1);
        assertEquals(300 - 308, camera.getViewMatrix()[1]);
    }

    @Test
    void tipsAreShownAndHiddenByMessage() {
        newGame();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tip", Player.TIP_MOVE);
        MessageCenter.getInstance().sendMessage("showTip", params);
        MessageCenter.getInstance().sendMessage("hideTip", params);
        frames(1);
    }

    /**
     * Puts the player inside the left border wall, which every map has, when the switch comes.
     * About three seconds later the results open.
     */
    private void smash(GameScreen gameScreen) {
        frames(10);
        gameScreen.getMap().getPlayer().setPosition(new Vector2D(16, 304));
        state()._levelSwitchTimer = gameScreen.timePerLevel;
        frames(3);
        assertTrue(gameScreen.getDeath());
        frames(150);
        assertSame(gameScreen, _game._currentScreen);
        waitFor(Game.SCREEN_SCORE);
    }

    @Test
    void aSmashLeadsToTheResultsAndBackToAFreshGame() throws Exception {
        GameScreen gameScreen = newGame();
        int score = state()._score;
        smash(gameScreen);
        assertEquals(score, state()._score);
        assertTrue(state()._totalTime > 0);
        paint(_game._currentScreen);

        press(KeyEvent.VK_ENTER);
        gameScreen = newGame();
        assertEquals(0, state()._totalTime);
        assertEquals(10000, gameScreen.timePerLevel);
        assertTrue(!gameScreen.getDeath());
        smash(gameScreen);
    }
}
