/*
 * Checks how KeyInputController maps keys to numbered actions. It keeps a press as new only until
 * commitChanges, while the key stays held until release. Snapshots carry a press into the next
 * step.
 */
package input;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class KeyInputControllerTest {

    private final KeyInputController _input = new KeyInputController();

    /**
     * Builds a KeyEvent as AWT would deliver it and routes it by event id to keyPressed or
     * keyReleased.
     */
    private void key(int id, int keyCode) {
        KeyEvent e = new KeyEvent(new Canvas(), id, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        if (id == KeyEvent.KEY_PRESSED) {
            _input.keyPressed(e);
        } else {
            _input.keyReleased(e);
        }
    }

    @Test
    void aPressIsSeenOnceAndHeldUntilReleased() {
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A);
        // A maps to action 2. The press counts as new and as held until commitChanges.
        assertTrue(_input.hasPressed(2));
        assertTrue(_input.isPressed(2));
        _input.commitChanges();

        // Key repeat while held is no new press.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A);
        assertFalse(_input.hasPressed(2));
        assertTrue(_input.isPressed(2));

        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A);
        assertFalse(_input.isPressed(2));
        // Releasing A leaves action 3 untouched.
        assertFalse(_input.isPressed(3));
    }

    @Test
    void eachActionHasItsKeys() {
        // Row index is the action number: 0 up, 1 down, 2 left, 3 right, 4 to 6 J, K, L, and 7
        // ENTER or SPACE.
        int[][] keys = {{KeyEvent.VK_W, KeyEvent.VK_UP}, {KeyEvent.VK_S, KeyEvent.VK_DOWN}, {KeyEvent.VK_A, KeyEvent.VK_LEFT},
                {KeyEvent.VK_D, KeyEvent.VK_RIGHT}, {KeyEvent.VK_J}, {KeyEvent.VK_K}, {KeyEvent.VK_L}, {KeyEvent.VK_ENTER, KeyEvent.VK_SPACE}};
        for (int action = 0; action < keys.length; action++) {
            for (int keyCode : keys[action]) {
                key(KeyEvent.KEY_PRESSED, keyCode);
                assertTrue(_input.isPressed(action));
                key(KeyEvent.KEY_RELEASED, keyCode);
            }
        }
    }

    @Test
    void pressesDuringFrozenStepsReachTheFirstStepAfter() {
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_J);
        // A snapshot taken before commitChanges keeps the J press visible as new after the commit.
        _input.takeSnapshot();
        _input.commitChanges();
        assertTrue(_input.hasPressed(4));

        // Clearing the snapshots drops the press that the commit would otherwise have ended.
        _input.clearSnapshots();
        assertFalse(_input.hasPressed(4));
    }
}
