/*
 * Reads and writes conversations and speakers as XML, holding them in two lists that load replaces
 * and save writes out. Both instance load methods fill those lists through the static load. The
 * static load clears the lists, runs a SAX parse with MyDefaultHandler and copies the handler's
 * results in only when the parse succeeds. Each outcome is reported as an integer code rather than
 * an exception. save writes the element layout the handler reads, so a saved file loads back.
 */
package conversations;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ConversationsLoader {

    public static final int ERROR_NO_ERROR = 0;
    public static final int ERROR_MALFORMED_XML = -1;
    public static final int ERROR_MALFORMED_CONVERSATION = -2;
    public static final int ERROR_FILE_NOT_FOUND = -3;
    public static final int ERROR_IO = -4;
    ArrayList<Speaker> _speakers = new ArrayList<Speaker>();
    ArrayList<Conversation> _conversations = new ArrayList<Conversation>();
    
    

    /**
     * Overwrites the file and writes speakers first, then each conversation with its sentences and
     * their choices, in list order. A failed write gives ERROR_IO.
     */
    public int save(File f) {
        // false opens the file for overwrite, not append, and try-with-resources closes the writer
        // even when a write throws.
        try (FileWriter fw = new FileWriter(f, false)) {
            fw.write("<Conversations>\n");
            fw.write("	<Speakers>\n");
            for (int i = 0; i < _speakers.size(); i++) {
                Speaker s = _speakers.get(i);
                fw.write("		<Speaker id=\"" + escape(s._id) + "\" name=\"" + escape(s._name) + "\" picture=\"" + escape(s._picture) + "\" />\n");
            }
            fw.write("	</Speakers>\n");
            for (int i = 0; i < _conversations.size(); i++) {
                Conversation c = _conversations.get(i);
                fw.write("	<Conversation id=\"" + escape(c._id) + "\">\n");
                for (int j = 0; j < c.getSencences().size(); j++) {
                    Sentence s = c.getSencences().get(j);
                    // The handler trims sentence text, so leading or trailing spaces in _text do
                    // not survive a save and load.
                    fw.write("		<Sentence speaker=\"" + escape(s._speaker) + "\">" + escape(s._text));
                    if (s._choice != null) {
                        fw.write("<Choice speaker=\"" + escape(s._choice._speaker) + "\">");
                        for (Option o : s._choice._options) {
                            fw.write("<Option output=\"" + escape(o._output) + "\">" + escape(o._text) + "</Option>");
                        }
                        fw.write("</Choice>");
                    }
                    fw.write("</Sentence>\n");
                }
                fw.write("	</Conversation>\n");
            }
            fw.write("</Conversations>\n");
            fw.flush();
        } catch (IOException ex) {
            Logger.getLogger(ConversationsLoader.class.getName()).log(Level.SEVERE, null, ex);
            return ERROR_IO;
        }
        return ERROR_NO_ERROR;
    }

    // Escapes markup characters so that saved values read back unchanged
    private static String escape(String value) {
        // A null is written as the text null and so loads back as the string "null", not as null.
        if (value == null) {
            return "null";
        }
        // & is replaced first, because replacing it last would turn the &lt; just produced into
        // &amp;lt;. For example a<"b" becomes a&lt;&quot;b&quot;.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public int load(File f) {
        // FileNotFoundException is a subclass of IOException, so it must be caught first to be
        // reached at all.
        try (FileInputStream in = new FileInputStream(f)) {
            int result = load(in, _conversations, _speakers);
            return result;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ConversationsLoader.class.getName()).log(Level.SEVERE, null, ex);
            return ERROR_FILE_NOT_FOUND;
        } catch (IOException ex) {
            Logger.getLogger(ConversationsLoader.class.getName()).log(Level.SEVERE, null, ex);
            return ERROR_IO;
        }
    }

    public int load(InputStream f) {
        return load(f, _conversations, _speakers);
    }

    public static int load(InputStream f, ArrayList<Conversation> conversations, ArrayList<Speaker> speakers) {
        // Results are added only after a successful parse, so after a failed one both lists are
        // left empty.
        conversations.clear();
        speakers.clear();
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        try {
            // Do not resolve external entities or DTDs referenced by the loaded document
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException | SAXException ex) {
            // A parser that rejects one of these features only logs a warning, and parsing goes on
            // with its defaults.
            Logger.getLogger(ConversationsLoader.class.getName()).log(Level.WARNING, null, ex);
        }
        MyDefaultHandler handler = new MyDefaultHandler();
        try {
            SAXParser saxParser = saxParserFactory.newSAXParser();
            saxParser.parse(f, handler);
            conversations.addAll(handler.getResult());
            // Speakers come from a HashMap, so their order follows the map, not the file.
            speakers.addAll(handler._speakers.values());
        } catch (ParserConfigurationException pcex) {
            pcex.printStackTrace();
        } catch (SAXException ex) {
            ex.printStackTrace();
            return ERROR_MALFORMED_XML;
        } catch (NullPointerException ex) {
            // A Sentence outside a Conversation, or a Choice or Option outside its parent
            Logger.getLogger(ConversationsLoader.class.getName()).log(Level.SEVERE, null, ex);
            return ERROR_MALFORMED_CONVERSATION;
        } catch (IOException ex) {
            Logger.getLogger(ConversationsLoader.class.getName()).log(Level.SEVERE, null, ex);
            return ERROR_IO;
        }
        return ERROR_NO_ERROR;
    }

    public ArrayList<Conversation> getConversations() {
        return _conversations;
    }

    public ArrayList<Speaker> getSpeakers() {
        return _speakers;
    }
    
    /**
     * Returns the first conversation whose id equals the given one, or null. A null id matches a
     * conversation that has no id.
     */
    public Conversation getConversation(String id){
        for(int i = 0 ; i < _conversations.size() ; i++){
            Conversation c = _conversations.get(i);
            if(Objects.equals(c._id, id)){
                return c;
            }
        }
        return null;
    }
}
