package utils.string;

public class StringUtils {

  /**
   * Whole seconds as "MM:SS", e.g. 125 gives "02:05".
   */
  public static String convertTimeToMMSS(int seconds) {
    return addZerosToLeft(String.valueOf(seconds / 60), 2) + ":" + addZerosToLeft(String.valueOf(seconds % 60), 2);
  }

  /**
   * Pads with leading zeros up to length; longer strings stay as they are.
   */
  public static String addZerosToLeft(String s, int length) {
    StringBuilder result = new StringBuilder(s);
    while (result.length() < length) {
      result.insert(0, '0');
    }
    return result.toString();
  }

  /**
   * Upper-cases the first letter, e.g. "playerSpawn" gives "PlayerSpawn".
   */
  public static String capitalize(String s) {
    if (s.isEmpty()) {
      return s;
    }
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }
}
