/*
 * Checks the Range bounds that RangeAnnotationParser reads by reflection from the Settings class.
 * A value on a bound passes and one beyond it fails. An unmarked field or an unknown field name
 * gives the float extremes.
 */
package annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RangeAnnotationParserTest {

    public static class Settings {
        @Range(min = 0, max = 10)
        public double speed;
        public double free;
    }

    @Test
    void valuesAreCheckedAgainstTheirRange() throws Exception {
        Settings settings = new Settings();
        settings.speed = 10;
        assertTrue(RangeAnnotationParser.parse(Settings.class, settings));
        // Ten sits on the max of 10 and passes, so the bound is inclusive; 10.5 lies beyond it.
        settings.speed = 10.5;
        assertFalse(RangeAnnotationParser.parse(Settings.class, settings));

        assertEquals(0, RangeAnnotationParser.getMin(Settings.class, "speed"));
        assertEquals(10, RangeAnnotationParser.getMax(Settings.class, "speed"));
        // Neither a field without Range nor a name with no field throws; both report the widest
        // float bounds.
        assertEquals(Float.MAX_VALUE, RangeAnnotationParser.getMax(Settings.class, "free"));
        assertEquals(-Float.MAX_VALUE, RangeAnnotationParser.getMin(Settings.class, "missing"));
    }
}
