/*
 * Checks seconds to MM:SS formatting, left zero padding and capitalization.
 */
package utils.string;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

    @Test
    void formatsPadsAndCapitalizes() {
        // 125 seconds is 2 minutes 5 seconds.
        assertEquals("02:05", StringUtils.convertTimeToMMSS(125));
        assertEquals("00:00", StringUtils.convertTimeToMMSS(0));
        assertEquals("007", StringUtils.addZerosToLeft("7", 3));
        // A string already longer than the width stays as it is.
        assertEquals("1234", StringUtils.addZerosToLeft("1234", 3));
        assertEquals("PlayerSpawn", StringUtils.capitalize("playerSpawn"));
        assertEquals("", StringUtils.capitalize(""));
    }
}
