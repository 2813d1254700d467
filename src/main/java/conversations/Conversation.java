/*
 * Keeps a conversation's id, its speakers keyed by id and its sentences in order, and walks the
 * sentences with a cursor. start must come before next, which otherwise fails on a null iterator,
 * and next throws once the sentences run out.
 */
package conversations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class Conversation {

	public static final int ERROR_NO_ERROR = 0;
	public static final int ERROR_MALFORMED_XML = -1;
	public static final int ERROR_MALFORMED_CONVERSATION = -2;

	private HashMap<String, Speaker> _speakers = new HashMap<String, Speaker>();

	private ArrayList<Sentence> _sentences = new ArrayList<Sentence>();

	private Iterator<Sentence> _iterator;
	public String _id;

	public void start() {
		_iterator = _sentences.iterator();
	}

	public Sentence next() {
		return _iterator.next();
	}

	public void addSpeaker(Speaker s) {
		// A speaker whose id is already present replaces the earlier one.
		_speakers.put(s._id, s);
	}

	public Speaker getSpeakerById(String id) {
		return _speakers.get(id);
	}

	public Collection<Speaker> getSpeakers() {
		return _speakers.values();
	}

	public String getId() {
		return _id;
	}

    /**
     * Returns the live list, which the XML handler appends parsed sentences to directly.
     */
    public ArrayList<Sentence> getSencences() {
        return _sentences;
    }
}
