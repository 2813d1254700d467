/*
 * Tests MessageCenter delivery with Recorders that subscribe to tasks "a" and "b", record each
 * task and its params, and unsubscribe inside notify. Each Recorder is expected to get only "b":
 * "other" matches neither task, the duplicate subscription must not deliver twice, and leaving
 * stops "a".
 */
package utils.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MessageCenterTest {

    static class Recorder implements ISubscriber {
        List<String> received = new ArrayList<String>();

        @Override
        public List<String> getTasks() {
            return Arrays.asList("a", "b");
        }

        @Override
        public void notify(String task, Map<String, Object> params) {
            // Concatenating null params gives "bnull".
            received.add(task + params);
            // Leaving during delivery does not disturb the others.
            MessageCenter.getInstance().unsubscribe(this);
        }
    }

    @Test
    void subscribersGetTheMessagesOfTheirTasksOnce() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        MessageCenter.getInstance().subscribe(first);
        // A second subscription of the same subscriber.
        MessageCenter.getInstance().subscribe(first);
        MessageCenter.getInstance().subscribe(second);

        MessageCenter.getInstance().sendMessage("other", null);
        MessageCenter.getInstance().sendMessage("b", null);
        MessageCenter.getInstance().sendMessage("a", null);

        assertEquals(Arrays.asList("bnull"), first.received);
        assertEquals(Arrays.asList("bnull"), second.received);
    }
}
