package text;

import engine.screens.Screen;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws white text on the current screen context. A line is LINE_HEIGHT pixels high at scale 1.
 */
public class TextPrinter {

  public static final int FONT_SYSTEM = 0;

  public static final int LINE_HEIGHT = 8;

  private static Font _font;

  /**
   * FONT_SYSTEM is the system's monospaced font.
   */
  public static void init(int font) {
    _font = new Font(Font.MONOSPACED, Font.PLAIN, LINE_HEIGHT);
  }

  /**
   * y is the top of the first line. Words that would pass x + maxWidth go on to the next line.
   */
  public static void print(String text, int x, int y, int maxWidth, int scale) {
    Graphics2D g = Screen.getContext();
    g.setColor(Color.WHITE);
    g.setFont(_font.deriveFont((float) LINE_HEIGHT * scale));
    FontMetrics metrics = g.getFontMetrics();
    int lineHeight = LINE_HEIGHT * scale;

    String line = "";
    for (String word : text.split(" ")) {
      String candidate = line.isEmpty() ? word : line + " " + word;
      if (!line.isEmpty() && metrics.stringWidth(candidate) > maxWidth) {
        g.drawString(line, x, y + metrics.getAscent());
        y += lineHeight;
        candidate = word;
      }
      line = candidate;
    }
    g.drawString(line, x, y + metrics.getAscent());
  }

  /**
   * One line at scale 1, centred on x.
   */
  public static void printCentered(String text, int x, int y) {
    Graphics2D g = Screen.getContext();
    g.setFont(_font);
    print(text, x - g.getFontMetrics().stringWidth(text) / 2, y, Integer.MAX_VALUE, 1);
  }
}
