/*
 * Holds an option's shown text and output value, both UNDEFINED until set.
 */
package conversations;

public class Option {
	public String _text;
	public String _output;
	public Option(){
		_text = "UNDEFINED";
		_output = "UNDEFINED";
	}
}
