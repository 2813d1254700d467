/*
 * Runs the screen flow and a fixed-step update loop, and leaves the window to a subclass through
 * initDevice and the repaint, focus and visibility hooks. init sets up input, text, textures,
 * shared instances and five named screens, subscribes to change-screen messages, and opens the
 * splash screen with a fade-in. A change-screen message starts a fade-out. When the fade-out ends,
 * update loads the requested screen and starts a fade-in, and screens are not updated while any
 * fade runs.
 */
package es.telvatec.ld35;

import engine.screens.Fader;
import engine.screens.Screen;
import engine.screens.ScreenManager;

import es.telvatec.ld35.screens.CreditsScreen;
import es.telvatec.ld35.screens.GameScreen;
import es.telvatec.ld35.screens.PresentationScreen;
import es.telvatec.ld35.screens.ResultsScreen;
import es.telvatec.ld35.screens.SplashScreen;

import input.KeyInputController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import text.TextPrinter;

import textures.TextureManager;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;

public abstract class Game implements ISubscriber {

  public static final String SCREEN_GAME    = "gameScreen";
  public static final String SCREEN_MENU    = "menuScreen";
  public static final String SCREEN_SPLASH  = "splashScreen";
  public static final String SCREEN_SCORE   = "scoreScreen";
  public static final String SCREEN_CREDITS = "creditsScreen";

  protected Screen           _currentScreen;
  protected String           _nextScreenState;
  private ScreenManager      _screenManager;
  protected boolean          _isFading;
  private int                _freezeTics;

  public void init() {
    _isFading = false;
    _nextScreenState = null;

    StateOfTheGame._input = new KeyInputController();
    TextPrinter.init(TextPrinter.FONT_SYSTEM);
    TextureManager.init(TextureManager.Implementation.SWING);

    InstanceManager.getInstance().createInstances();
    InstanceManager.getInstance().getPersistenceState().setCurrentLevelName("level1");

    _screenManager = ScreenManager.getInstance();
    _screenManager.init();
    _screenManager.setScreenResize(Config.RESIZE);
    _screenManager.setScreenSize(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
    _screenManager.putScreen(SCREEN_GAME, new GameScreen());
    _screenManager.putScreen(SCREEN_MENU, new PresentationScreen());
    _screenManager.putScreen(SCREEN_SPLASH, new SplashScreen());
    _screenManager.putScreen(SCREEN_SCORE, new ResultsScreen());
    _screenManager.putScreen(SCREEN_CREDITS, new CreditsScreen());

    MessageCenter.getInstance().subscribe(this);

    // initDevice runs after the screens are registered and before the splash screen loads, because
    // a subclass's loadScreen may use the window that initDevice creates.
    initDevice();

    Fader.getInstance().fadeIn();
    _isFading = true;
    this.loadScreen(SCREEN_SPLASH, true);
  }

  public abstract void initDevice();

  private int _accumDT = 0;

  public void update(int dt) {
    // Synchronizing on the shared input controller makes each step wait for any other code that
    // holds the same lock.
    synchronized (StateOfTheGame._input) {
      if (_isFading) {
        Fader.getInstance().update(dt);
        if (Fader.getInstance().isComplete()) {
          _isFading = false;
          if (_nextScreenState != null) {
            this.loadScreen(_nextScreenState, false);
            _nextScreenState = null;
            Fader.getInstance().fadeIn();
            _isFading = true;
          }
        }
      } else {
        _accumDT += dt;

        // Runs as many fixed steps as the stored time covers. At 60 frames per second each step is
        // 1000 / 60 = 16 ms, so 40 ms runs two steps and carries 8 ms over. Exactly 16 ms runs no
        // step, because the test is strict.
        while ( _accumDT > (1000 / Config.framesPerSec) ) {

          // While freeze tics remain, a step only snapshots the input and counts down; the screen
          // is not updated.
          if (_freezeTics > 0) {
            StateOfTheGame._input.takeSnapshot();
            _freezeTics--;
          }
          else {
            _currentScreen.update(1000 / Config.framesPerSec);
            StateOfTheGame.update();

            StateOfTheGame._input.clearSnapshots();
          }
          _accumDT -= 1000 / Config.framesPerSec;
        }
      }
    }

  }

  @Override
  public void notify(String task, Map<String, Object> params) {
    switch (task) {
      case TaskNames.CHANGE_SCREEN:
        // params must hold a stateName entry, and its toString names the screen to load once the
        // fade-out ends.
        _nextScreenState = params.get("stateName").toString();
        _isFading = true;
        Fader.getInstance().fadeOut();
        break;
    }
  }

  @Override
  public List<String> getTasks() {
    ArrayList<String> list = new ArrayList<String>();
    list.add(TaskNames.CHANGE_SCREEN);
    return list;
  }

  private void unloadScreen() {
    if (_currentScreen != null) {
      _currentScreen.destroy();
    }
  }

  protected void loadScreen(String screenName, boolean force) {
    Screen s = ScreenManager.getInstance().getScreen(screenName);
    // Switching to the screen that is already current does nothing unless force is set, and then
    // the screen is destroyed and initialized again.
    if ( (s != _currentScreen) || force) {
      unloadScreen();
      _currentScreen = s;
      _currentScreen.init();
      _currentScreen.update(0);
    }
  }

  public void repaint() {
  }

  public void requestFocus() {
  }

  public void setVisible(boolean visible) {
  }

}
