/*
 * Holds one line of a conversation: speaker id, text and an optional choice.
 */
package conversations;

public class Sentence {

	public String _speaker;
	public String _text;
	public Choice _choice;

}
