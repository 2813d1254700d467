/*
 * Holds who makes a choice and its options, starting as UNDEFINED and empty.
 */
package conversations;

import java.util.ArrayList;

public class Choice {
	public String _speaker;
	public ArrayList<Option> _options;
	public Choice(){
		_speaker = "UNDEFINED";
		_options = new ArrayList<Option>();
		
	}
}
