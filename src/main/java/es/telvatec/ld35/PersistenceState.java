/*
 * Holds progress that lasts beyond a single screen and is reached through InstanceManager. Some
 * values sit behind getters and setters, and others are public fields that are written directly.
 */
package es.telvatec.ld35;

public class PersistenceState {

  public static int DIFFICULTY_EASY  = 0;
  public static int DIFFICULTY_HARD  = 1;

  private String    _currentLevelName;
  private int       _difficulty;

  public boolean levelComplete;
  public boolean music;

  private boolean _won;

  public int _score;
  public int _deaths;
  public int _totalTime;
  public int _levelSwitchTimer;

  /**
   * Starts on easy, with music on, not won, no level complete and an empty level name; the numeric
   * counters start at zero.
   */
  public PersistenceState() {
    super();
    _currentLevelName = "";
    _difficulty = DIFFICULTY_EASY;
    levelComplete = false;
    music = true;
    _won = false;
  }

  public void setCurrentLevelName(String name) {
    _currentLevelName = name;
  }

  public String getCurrentLevelName() {
    return _currentLevelName;
  }

  public void setWon(boolean won) {
    _won = won;
  }

  public boolean getWon() {
    return _won;
  }

  public void setDifficulty(int difficulty) {
    _difficulty = difficulty;
  }

  public int getDifficulty() {
    return _difficulty;
  }

  public void savePlayerState() {
  }

  public int getScore() {
    return _score;
  }
}
