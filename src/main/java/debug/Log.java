/*
 * Writes timestamped lines of the form date | class name | message to a shared print stream, which
 * defaults to standard output. Each logger is made for one class through getLogger. Debug lines
 * are written only at debug level and, once an output-only class is set, are filtered against that
 * class's name. Error lines are always written, and any throwable's stack trace is printed before
 * them.
 */
package debug;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

public class Log {

  public static final int LEVEL_ERROR = 0;
  public static final int LEVEL_DEBUG = 1;

  private static PrintStream _out;

  private String             _className;
  private int                _levelOutput;

  private static String      _onlyOutputClassName = null;

  private Log(Class logClass) {
    super();

    _className = logClass.getName();
    // New loggers start at debug level, so debug output stays on until setLevelOutput changes it.
    this.setLevelOutput(LEVEL_DEBUG);

    if (_out == null) {
      _out = System.out;
    }
  }

  public static void setOnlyOutputClass(Class logClass) {
    _onlyOutputClassName = logClass.getName();
  }

  public static Log getLogger(Class logClass) {
    return new Log(logClass);
  }

  public final void setLevelOutput(int levelOutput) {
    _levelOutput = levelOutput;
  }

  protected void writeLine(String message) {
    _out.println(message);
  }

  public void debug(String message) {
    if (_levelOutput != LEVEL_DEBUG) {
      return;
    } else {
      if ((_onlyOutputClassName != null) && (_onlyOutputClassName != _className)) {
        return;
      }
    }

    Date d = new Date();
    String result = DateFormat.getInstance().format(d) + " | " + _className + " | " + message;
    writeLine(result);
  }

  public void error(String message, Throwable e) {
    Date d = new Date();
    String result = DateFormat.getInstance().format(d) + " | " + _className + " | " + message;
    if (e != null) {
      e.printStackTrace(_out);
      result = result + e.getMessage();
    }
    writeLine(result);
  }
}
