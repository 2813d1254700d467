/*
 * Loads a small conversations XML file with ConversationsLoader and walks it with Dialog and
 * IDialog subclasses. Also saves it and loads the result back, and checks the loader's error
 * codes. Each test writes its XML into a fresh temporary directory and loads it from there.
 */
package conversations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import conversations.dialog.Dialog;
import conversations.dialog.IDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConversationsTest {

    /**
     * One speaker and one conversation, "intro", with two sentences; only the second carries a
     * Choice, with two Options.
     */
    private static final String XML = "<Conversations>\n"
            + " <Speakers><Speaker id=\"hero\" name=\"Hero\" picture=\"hero.png\"/></Speakers>\n"
            + " <Conversation id=\"intro\">\n"
            + "  <Sentence speaker=\"hero\">Hello</Sentence>\n"
            + "  <Sentence speaker=\"hero\">Which way?<Choice speaker=\"hero\">"
            + "<Option output=\"left\">Left</Option><Option output=\"right\">Right</Option></Choice></Sentence>\n"
            + " </Conversation>\n"
            + "</Conversations>\n";

    @TempDir
    Path _dir;

    /**
     * Writes the text under the test's temporary directory and returns it as a File, so load gets
     * a real path.
     */
    private File write(String name, String text) throws Exception {
        return Files.writeString(_dir.resolve(name), text).toFile();
    }

    @Test
    void aConversationIsLoadedAndWalkedWithADialog() throws Exception {
        ConversationsLoader loader = new ConversationsLoader();
        // load returns an error code rather than throwing, and ERROR_NO_ERROR on success.
        assertEquals(ConversationsLoader.ERROR_NO_ERROR, loader.load(write("c.xml", XML)));
        assertEquals("Hero", loader.getSpeakers().get(0)._name);
        assertNull(loader.getConversation("missing"));

        // Dialog is completed here with an empty update, since walking sentences needs no timing.
        Dialog dialog = new Dialog() {
            public void update(long time) { }
        };
        // A dialog with no conversation set counts as done.
        assertTrue(dialog.isDone());
        dialog.setConversation(loader.getConversation("intro"));
        assertFalse(dialog.isDone());
        assertEquals("Hello", dialog.getSentence()._text);
        assertFalse(dialog.isChoosing());
        // The first of two sentences has a next one; the last has none, and calling next on it
        // ends the dialog.
        assertTrue(dialog.hasNext());

        dialog.next();
        assertEquals("Which way?", dialog.getSentence()._text);
        assertTrue(dialog.isChoosing());
        assertEquals("right", dialog.getSentence()._choice._options.get(1)._output);
        assertFalse(dialog.hasNext());
        dialog.next();
        assertTrue(dialog.isDone());
    }

    /**
     * Dialogs that type a character per millisecond: a sentence is completed once all of its
     * characters are shown, in the display mode given.
     */
    @Test
    void aSentenceIsCompletedOnceItsCharactersAreShown() throws Exception {
        // Local subclasses make update advance _currentCharacter by the elapsed milliseconds, one
        // character per millisecond. They also reach the protected sentenceCompleted and
        // _displayMode.
        class TypingDialog extends Dialog {
            public void update(long time) { _currentCharacter += time; }
            boolean completed() { return sentenceCompleted(); }
            DisplayMode mode() { return _displayMode; }
        }
        class TypingIDialog extends IDialog {
            public void update(long time) { _currentCharacter += time; }
            boolean completed() { return sentenceCompleted(); }
            DisplayMode mode() { return _displayMode; }
        }
        ConversationsLoader loader = new ConversationsLoader();
        loader.load(write("c.xml", XML));
        TypingDialog dialog = new TypingDialog();
        TypingIDialog idialog = new TypingIDialog();
        // The last argument is the display mode's ordinal, which each dialog turns back into its
        // own DisplayMode.
        dialog.initParameters(4, 2, 1, Dialog.DisplayMode.CHARACTER.ordinal());
        idialog.initParameters(4, 2, 1, IDialog.DisplayMode.WORD.ordinal());
        assertEquals(Dialog.DisplayMode.CHARACTER, dialog.mode());
        assertEquals(IDialog.DisplayMode.WORD, idialog.mode());

        dialog.setConversation(loader.getConversation("intro"));
        idialog.setConversation(loader.getConversation("intro"));
        // "Hello" has five characters: four milliseconds leave it unfinished in both modes, and
        // the fifth completes it.
        dialog.update(4);
        idialog.update(4);
        assertFalse(dialog.completed() || idialog.completed());
        dialog.update(1);
        idialog.update(1);
        assertTrue(dialog.completed() && idialog.completed());

        // The next sentence starts from its first character: "Which way?" is half shown.
        dialog.next();
        idialog.next();
        // "Which way?" has ten characters, so five updates show only half, which holds only if
        // next resets the count.
        dialog.update(5);
        idialog.update(5);
        assertFalse(dialog.completed() || idialog.completed());
    }

    @Test
    void aSavedFileReadsBackTheSame() throws Exception {
        ConversationsLoader loader = new ConversationsLoader();
        loader.load(write("c.xml", XML));
        File saved = _dir.resolve("saved.xml").toFile();
        // save reports the same error codes as load.
        assertEquals(ConversationsLoader.ERROR_NO_ERROR, loader.save(saved));

        ConversationsLoader reloaded = new ConversationsLoader();
        // load also accepts an InputStream.
        assertEquals(ConversationsLoader.ERROR_NO_ERROR, reloaded.load(new FileInputStream(saved)));
        Speaker speaker = reloaded.getSpeakers().get(0);
        // Joining the three fields checks id, name and picture in one assertion.
        assertEquals("hero|Hero|hero.png", speaker._id + "|" + speaker._name + "|" + speaker._picture);
        Conversation conversation = reloaded.getConversation("intro");
        // getSencences is the accessor's name as it stands.
        assertEquals(2, conversation.getSencences().size());
        Sentence first = conversation.getSencences().get(0);
        assertEquals("hero|Hello", first._speaker + "|" + first._text);
        // A Sentence with no Choice element keeps a null _choice.
        assertNull(first._choice);
        Choice choice = conversation.getSencences().get(1)._choice;
        assertEquals("hero", choice._speaker);
        assertEquals(2, choice._options.size());
        assertEquals("left|Left", choice._options.get(0)._output + "|" + choice._options.get(0)._text);
    }

    @Test
    void textWithEntitiesIsReadWholeAndReadsBackAfterASave() throws Exception {
        // The sentence text is surrounded by newlines and indentation and holds quote and
        // ampersand entities.
        String xml = "<Conversations><Conversation id=\"c\">\n"
                + "  <Sentence speaker=\"hero\">\n    He said &quot;don't&quot; to me\n  <Choice speaker=\"hero\">"
                + "<Option output=\"o\">Salt &amp; pepper</Option></Choice></Sentence>\n"
                + "</Conversation></Conversations>\n";
        ConversationsLoader loader = new ConversationsLoader();
        loader.load(write("entities.xml", xml));
        File saved = _dir.resolve("saved.xml").toFile();
        // Saving and loading into the same loader replaces what was loaded before.
        loader.save(saved);
        loader.load(saved);
        Sentence sentence = loader.getConversation("c").getSencences().get(0);
        // Whitespace around the text is dropped and the entities come back as plain characters,
        // even after a save has written them out.
        assertEquals("He said \"don't\" to me", sentence._text);
        assertEquals("Salt & pepper", sentence._choice._options.get(0)._text);
    }

    @Test
    void badFilesGiveTheirErrorCodes() throws Exception {
        ConversationsLoader loader = new ConversationsLoader();
        // Unclosed elements, a missing file and a directory that does not exist each give their
        // own code.
        assertEquals(ConversationsLoader.ERROR_MALFORMED_XML, loader.load(write("bad.xml", "<Conversations><Conversation>")));
        assertEquals(ConversationsLoader.ERROR_FILE_NOT_FOUND, loader.load(_dir.resolve("none.xml").toFile()));
        assertEquals(ConversationsLoader.ERROR_IO, loader.save(_dir.resolve("none/saved.xml").toFile()));
    }
}
