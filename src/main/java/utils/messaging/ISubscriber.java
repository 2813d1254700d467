package utils.messaging;

import java.util.List;
import java.util.Map;

/**
 * Receives the MessageCenter messages of the tasks it lists.
 */
public interface ISubscriber {

  List<String> getTasks();

  void notify(String task, Map<String, Object> params);
}
