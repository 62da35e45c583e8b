/*
 * Drives the applet the way its host and a user would: each test builds a fresh applet and calls
 * init() so its components exist, then finds the text area and key field by searching the
 * component tree. It fills them in, fires a button chosen by its label, and checks the text the
 * applet leaves behind.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests of the applet's three buttons, as its host sets it up by init()
 */
public class VigenereAppletTest {

    private VigenereApplet applet;
    private TextArea textArea;
    private TextField keyField;

    @Before
    public void init() {
        applet = new VigenereApplet();
        applet.init();
        textArea = find(applet, TextArea.class, null);
        keyField = find(applet, TextField.class, null);
    }

    /**
     * Depth-first search that returns the first matching component, or null. A label is only given
     * when searching for buttons, because the label check casts the match to Button.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String label) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && (label == null || label.equals(((Button) c).getLabel()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void press(String label) {
        Button button = find(applet, Button.class, label);
        // The event goes straight to the button's listeners, so the caller sees the result as soon
        // as this returns.
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
    }

    @Test
    public void encrypt() {
        textArea.setText("Attack at dawn");
        keyField.setText("lemon");
        press("Encrypt");
        // Non-letters are dropped and the output is uppercase: 'a' (0) plus 'l' (11) gives L, and
        // 't' (19) plus 'e' (4) gives 23, X.
        assertEquals("LXFOPVEFRNHR", textArea.getText());
    }

    @Test
    public void decrypt() {
        textArea.setText("LXFOPVEFRNHR");
        keyField.setText("lemon");
        press("Decrypt");
        assertEquals("attackatdawn", textArea.getText());
    }

    @Test
    public void guessKey() {
        textArea.setText(VigenereTest.ENGLISH);
        keyField.setText("lemon");
        press("Encrypt");
        // The wrong key in the field shows that the guess comes from the ciphertext alone.
        keyField.setText("key");
        press("Guess key");
        assertEquals("LEMON", keyField.getText());
    }

    @Test
    public void keyWithoutLetterOrTooShortTextChangesNothing() {
        textArea.setText("Attack at dawn");
        keyField.setText("1 2 3");
        press("Encrypt");
        press("Decrypt");
        assertEquals("Attack at dawn", textArea.getText());
        textArea.setText("abc");
        press("Guess key");
        assertEquals("1 2 3", keyField.getText());
    }
}
