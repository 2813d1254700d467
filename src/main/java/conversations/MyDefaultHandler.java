/*
 * Builds Conversation and Speaker objects from SAX events during a parse. startElement creates one
 * object per known tag, fills its public fields from the attributes by reflection, and links it to
 * the enclosing element through the last* fields. endElement clears the matching field again.
 * characters puts trimmed text into the innermost open Option or Sentence. The loader then reads
 * getResult and _speakers.
 */
package conversations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class MyDefaultHandler extends DefaultHandler {

    ArrayList<Conversation> _conversations = new ArrayList<Conversation>();
    /**
     * Keyed by speaker id, so a later Speaker with the same id replaces the earlier one.
     */
    HashMap<String, Speaker> _speakers = new HashMap<String, Speaker>();

    public MyDefaultHandler() {
        super();
    }

    public ArrayList<Conversation> getResult() {
        return _conversations;
    }

    public Speaker getSpeaker(String id) {
        return _speakers.get(id);
    }

    // The parser may hand one text over in several pieces (at each entity), so the pieces are
    // joined here until the next tag starts or ends.
    StringBuilder _currentText = new StringBuilder();

    @Override
    public void characters(char[] ch, int start, int length) {
        // The joined text is trimmed and stored again on each call, so the last piece leaves the
        // full value: a &amp; b arriving as "a ", "&", " b" gives a, then a &, then a & b.
        String newString = _currentText.append(ch, start, length).toString().trim();
        // Whitespace-only text, such as indentation between tags, changes nothing.
        if (newString.equals("")) {
            return;
        }
        // The innermost open element wins, so Option text never lands on its Sentence.
        if (lastOption != null) {
            lastOption._text = newString;
        } else if (lastChoice != null) {
            System.err.println("Found text inside a <Choice> tag. Ignoring...");
        } else if (lastSentence != null) {
            lastSentence._text = newString;
        } else if (lastConversation != null) {
            System.err.println("Found text inside a <Conversation> tag. Ignoring...");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        System.out.println("Ended element with uri " + uri + " and name " + localName + " and name2 " + qName);
        // Resetting here keeps a child's text from being joined to later text. Text after
        // </Choice> inside a Sentence therefore replaces the sentence text.
        _currentText.setLength(0);
        if (qName.equals("Conversation")) {
            lastConversation = null;
        } else if (qName.equals("Sentence")) {
            lastSentence = null;
        } else if (qName.equals("Choice")) {
            lastChoice = null;
        } else if (qName.equals("Option")) {
            lastOption = null;
        }
    }

    /**
     * Innermost open element of each kind, or null outside it. A nested start of the same kind
     * simply replaces the field.
     */
    Conversation lastConversation;
    Sentence lastSentence;
    Choice lastChoice;
    Option lastOption;

    // Each attribute is copied into the public field named "_" + attribute name
    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) {
        _currentText.setLength(0);
        if (qName.equals("Conversation")) {
            Conversation c = new Conversation();
            for (int i = 0; i < attributes.getLength(); i++) {
                try {
                    // An attribute with no matching public field makes getField throw, and it is
                    // logged and skipped.
                    Conversation.class.getField("_" + attributes.getQName(i)).set(c, attributes.getValue(i));
                } catch (Exception ex) {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            lastConversation = c;
            _conversations.add(c);
        } else if (qName.equals("Sentence")) {
            Sentence s = new Sentence();
            for (int i = 0; i < attributes.getLength(); i++) {
                try {
                    Sentence.class.getField("_" + attributes.getQName(i)).set(s, attributes.getValue(i));
                } catch (Exception ex) {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            lastSentence = s;
            // Throws NullPointerException when the Sentence is not inside a Conversation, as
            // lastConversation is then null.
            lastConversation.getSencences().add(s);
        } else if (qName.equals("Choice")) {
            Choice c = new Choice();
            for (int i = 0; i < attributes.getLength(); i++) {
                try {
                    Choice.class.getField("_" + attributes.getQName(i)).set(c, attributes.getValue(i));
                } catch (Exception ex) {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            lastChoice = c;
            // A second Choice in the same Sentence replaces the first.
            lastSentence._choice = c;
        } else if (qName.equals("Option")) {
            Option o = new Option();
            for (int i = 0; i < attributes.getLength(); i++) {
                try {
                    Option.class.getField("_" + attributes.getQName(i)).set(o, attributes.getValue(i));
                } catch (Exception ex) {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            lastOption = o;
            lastChoice._options.add(o);
        } else if (qName.equals("Speaker")) {
            Speaker s = new Speaker();
            for (int i = 0; i < attributes.getLength(); i++) {
                try {
                    Speaker.class.getField("_" + attributes.getQName(i)).set(s, attributes.getValue(i));
                } catch (Exception ex) {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Speakers need no enclosing element. One with no id attribute is stored under a null
            // key.
            _speakers.put(s._id, s);
        }
    }

}
