/*
 * Base for dialog displays that step through one Conversation sentence by sentence. It tracks the
 * current sentence, character and option, and leaves timing to update in subclasses.
 * initBackground takes the box size from the image and initParameters sets layout values.
 * setConversation starts a conversation, and next then advances until the last sentence marks it
 * done.
 */
package conversations.dialog;

import conversations.Conversation;
import conversations.Sentence;

import java.awt.image.BufferedImage;

public abstract class Dialog {

    public enum DisplayMode {

        WHOLE_WINDOW, WORD, CHARACTER
    }
    protected BufferedImage _backgroundImage;
    protected int _width;
    protected int _height;
    protected int _padding;
    protected int _spacing;
    protected int _interlineSpacing;
    protected DisplayMode _displayMode;
    protected Conversation _conversation;
    protected int _currentSentence;
    protected int _currentCharacter;
    protected int _currentOption;
    /**
     * Starts true, so a dialog with no conversation set reports done.
     */
    protected boolean _done = true;
    protected String _outcome;

    public void initBackground(BufferedImage image) {
        _backgroundImage = image;
        _width = image.getWidth();
        _height = image.getHeight();
    }

    public void initParameters(int padding, int spacing, int interlineSpacing, int displayMode) {
        _padding = padding;
        _spacing = spacing;
        _interlineSpacing = interlineSpacing;
        // The int picks by position: 0 WHOLE_WINDOW, 1 WORD, 2 CHARACTER. Any other value throws
        // ArrayIndexOutOfBoundsException.
        _displayMode = DisplayMode.values()[displayMode];
    }

    public void setConversation(Conversation c) {
        // Setting the same conversation again keeps the current position instead of restarting.
        if (_conversation != c) {
            _done = false;
            _conversation = c;
            _currentSentence = 0;
            _currentCharacter = 0;
        }
    }

    public Conversation getConversation() {
        return _conversation;
    }

    public boolean hasNext() {
        // With three sentences this is true at index 0 and 1 and false at 2, the last one.
        return _currentSentence < _conversation.getSencences().size() - 1;
    }

    public void next() {
        if (hasNext()) {
            _currentSentence++;
            _currentCharacter = 0;
        } else {
            _done = true;
        }
    }

    public Sentence getSentence() {
        return _conversation.getSencences().get(_currentSentence);
    }

    protected boolean sentenceCompleted() {
        return _currentCharacter >= getSentence()._text.length();
    }

    public boolean isChoosing() {
        return getSentence()._choice != null;
    }

    public abstract void update(long time);

    public boolean isDone() {
        return _done;
    }

    public String getOutcome() {
        return _outcome;
    }
}
