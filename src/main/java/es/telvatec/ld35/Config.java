package es.telvatec.ld35;

import debug.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * Tunables held in public static fields, which readFile can overwrite by name.
 */
public class Config {

  public static int SCREEN_WIDTH  = 800;
  public static int SCREEN_HEIGHT = 600;
  public static int RESIZE        = 1;

  public static boolean debugMode = false;
  /**
   * Computed once when the class loads, so later changes to debugMode do not affect it.
   */
  public static int      logLevel = debugMode ? Log.LEVEL_DEBUG : Log.LEVEL_ERROR;

  public static boolean  flagGravity = false;
  public static double   gravity     = 3.0;
  public static int     framesPerSec = 60;


  /**
   * Reads name:value lines from the classpath. Only the text between the first and second colon is
   * used, e.g. "a:b:c" yields "b", and it is set as the field's type. Any exception, including a
   * missing resource, is printed and ends reading.
   */
  public static void readFile() {
    try (InputStream is = Config.class.getResourceAsStream("/config/config.txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
      if (br != null) {
        String line;
        while ((line = br.readLine()) != null) {
          String[] parts = line.split(":");
          String varName = parts[0].trim();
          for (Field field : Config.class.getFields()) {
            if (field.getName().equals(varName)) {
              String value = parts[1].trim();
              if (field.getType() == int.class) {
                field.setInt(null, Integer.parseInt(value));
              } else if (field.getType() == double.class) {
                field.setDouble(null, Double.parseDouble(value));
              } else if (field.getType() == boolean.class) {
                field.setBoolean(null, Boolean.parseBoolean(value));
              } else {
                field.set(null, value);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
