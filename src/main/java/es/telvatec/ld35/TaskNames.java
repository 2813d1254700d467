/*
 * Defines the task strings that subscribers return from getTasks and then receive in notify, such
 * as the change-screen task that Game handles.
 */
package es.telvatec.ld35;

public class TaskNames {

  // Screen tasks
  public static final String CHANGE_SCREEN              = "changeScreen";

  // Level tasks
  public static final String TRIGGER_TUTORIAL_MESSAGE   = "tutorialMessageSet";

  public static final String TRIGGER_SHOW_HUD_TUTORIAL  = "showTutorialMessage";
  public static final String TRIGGER_HIDE_HUD_TUTORIAL  = "hideTutorialMessage";

  public static final String TRIGGER_SHOW_TIP           = "showTip";
  public static final String TRIGGER_HIDE_TIP           = "hideTip";

  public static final String ITEM_ON_GET                = "itemOnGet";

  public static final String TRIGGER_AREA               = "areaTriggeredMessage";

  public static final String TRIGGER_SPAWN_ENEMIES      = "taskSpawnEnemies";

  /**
   * These values differ from the TRIGGER_ HUD tutorial names above, so each pair is matched as a
   * separate task.
   */
  public static final String HIDE_HUD_TUTORIAL          = "hideHudTutorial";
  public static final String SHOW_HUD_TUTORIAL          = "showHudTutorial";

  public static final String START_CONVERSATION         = "startConversation";

  public static final String SPAWN_SWAT                 = "spawnSwat";

  public static final String DOOR_HAS_CLOSED            = "doorHasClosed";
  /**
   * The game-over trigger's value is the plain word lose, unlike the other task names.
   */
  public static final String GAME_OVER_TRIGGER          = "lose";

  public static final String LAUNCH_FINAL_EXPLOSIONS    = "launchFinalExplosions";

}
