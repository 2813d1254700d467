/*
 * Holds a speaker's id, display name and picture, each filled by attribute name.
 */
package conversations;

public class Speaker {

	public String _name;
	public String _id;
	public String _picture;	
	
}
