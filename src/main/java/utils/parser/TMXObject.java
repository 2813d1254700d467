package utils.parser;

/**
 * One object of an object group. Tiled may write decimal coordinates; they are truncated.
 */
public class TMXObject {
	public int x;
	public int y;
	/**
	 * The type attribute, or "" when the object has none.
	 */
	public String type = "";
}
