/*
 * Builds an AWT applet with a text area in the center and, below it, a key field with Guess key,
 * Encrypt and Decrypt buttons. Each button handler reads the current text through
 * Vigenere.stringToLetters, which keeps only the letters a..z as codes 0..25, runs a Vigenere
 * routine and writes the result back as a string. The handlers share only the fields textArea and
 * keyField, which init creates before any button can fire.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An applet to work with Vigenere messages
 */
public class VigenereApplet extends Applet {

    /** the text area for the text */
    private TextArea textArea;
    /** the text field to present/get the key */
    private TextField keyField;

    public void init() {
        setBackground(Color.white);
        setLayout(new BorderLayout());

        textArea = new TextArea("Insert text here", 10, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
        add(textArea, BorderLayout.CENTER);

        Container south = new Panel();
        south.setLayout(new BorderLayout());

        Container keyPanel = new Panel();
        keyPanel.add(new Label("Key:"));
        keyField = new TextField("key", 10);
        keyPanel.add(keyField);

        Button guessKeyButton = new Button("Guess key");
        guessKeyButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        char[] cipher = Vigenere.stringToLetters(textArea.getText());
                        // With 4 letters, guessKeyLength's square-root bound is 2, so at least key
                        // length 2 is actually tested; shorter text leaves the key field
                        // unchanged.
                        if (cipher.length >= 4) {
                            // The key length is guessed first because guessKey needs it to split
                            // the cipher into one letter series per key position.
                            keyField.setText(Vigenere.lettersToString(Vigenere.guessKey(cipher, Vigenere.guessKeyLength(cipher))).toUpperCase());
                        }
                    }
                }
        );
        keyPanel.add(guessKeyButton);

        south.add(keyPanel, BorderLayout.NORTH);

        Container buttonPanel = new Panel();

        Button encodeButton = new Button("Encrypt");
        encodeButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        char[] key = Vigenere.stringToLetters(keyField.getText());
                        // The key must keep at least one letter, since encrypt takes i %
                        // key.length and an empty key would divide by zero; a key like "123"
                        // therefore does nothing.
                        if (key.length > 0) {
                            char[] text = Vigenere.stringToLetters(textArea.getText());
                            char[] cipher = Vigenere.encrypt(text, key);
                            // stringToLetters lowercases its input again, so this uppercase
                            // ciphertext can be decrypted directly.
                            textArea.setText(Vigenere.lettersToString(cipher).toUpperCase());
                        }
                    }
                }
        );
        buttonPanel.add(encodeButton);

        Button decodeButton = new Button("Decrypt");
        decodeButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        char[] key = Vigenere.stringToLetters(keyField.getText());
                        if (key.length > 0) {
                            char[] cipher = Vigenere.stringToLetters(textArea.getText());
                            char[] text = Vigenere.decrypt(cipher, key);
                            // The plaintext is written in lowercase, unlike the uppercase
                            // ciphertext, and all spaces and punctuation stay dropped.
                            textArea.setText(Vigenere.lettersToString(text));
                        }
                    }
                }
        );
        buttonPanel.add(decodeButton);

        south.add(buttonPanel, BorderLayout.SOUTH);

        add(south, BorderLayout.SOUTH);
    }

}
