/*
 * Runs the TMX parser once on a test map read from the classpath.
 */
package utils.parser.test;

import utils.parser.TMXParser;

public class TMXParserTest {

	public static void main(String[] args) {
		TMXParser tmxParser = new TMXParser(TMXParserTest.class.getResourceAsStream("/data/tmxTest/test.tmx"));
		tmxParser.parse();
	}

}
