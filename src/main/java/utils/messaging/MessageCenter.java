package utils.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers each message at once, in the caller's thread, to every subscriber of its task.
 */
public class MessageCenter {

  // ---------------------------------------------------------------------------
  // Singleton
  // ---------------------------------------------------------------------------
  private static MessageCenter _instance;

  private MessageCenter() {
    _subscribers = new HashMap<String, List<ISubscriber>>();
  }

  public static MessageCenter getInstance() {
    if (_instance == null) {
      _instance = new MessageCenter();
    }
    return _instance;
  }

  // ---------------------------------------------------------------------------
  // Members
  // ---------------------------------------------------------------------------
  private HashMap<String, List<ISubscriber>> _subscribers;

  // ---------------------------------------------------------------------------
  // Methods
  // ---------------------------------------------------------------------------
  public void subscribe(ISubscriber subscriber) {
    for (String task : subscriber.getTasks()) {
      List<ISubscriber> list = _subscribers.get(task);
      if (list == null) {
        list = new ArrayList<ISubscriber>();
        _subscribers.put(task, list);
      }
      if (!list.contains(subscriber)) {
        list.add(subscriber);
      }
    }
  }

  public void unsubscribe(ISubscriber subscriber) {
    for (List<ISubscriber> list : _subscribers.values()) {
      list.remove(subscriber);
    }
  }

  /**
   * params may be null. Delivery walks a copy of the list, so a subscriber may subscribe or
   * unsubscribe while it is notified.
   */
  public void sendMessage(String task, Map<String, Object> params) {
    List<ISubscriber> list = _subscribers.get(task);
    if (list == null) {
      return;
    }
    for (ISubscriber subscriber : new ArrayList<ISubscriber>(list)) {
      subscriber.notify(task, params);
    }
  }
}
