import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Tests of the rules that the applet's jobs rest on
 */
public class VigenereTest {

    /** an English paragraph, long enough for the cryptanalysis */
    static final String ENGLISH = "The old lighthouse keeper walked up the narrow stairs every evening before the sun"
            + " went down. He cleaned the great lens, trimmed the wick and filled the lamp with oil, and then he"
            + " sat beside the window to watch the ships pass along the coast. In the winter the storms were hard"
            + " and the sea threw spray against the glass, but the light never went out. The people of the village"
            + " said that he knew every rock and every current, and that no captain who trusted his beam had ever"
            + " been lost on that shore.";

    private static char[] encrypt(String key) {
        return Vigenere.encrypt(Vigenere.stringToLetters(ENGLISH), Vigenere.stringToLetters(key));
    }

    @Test
    public void lettersInAndOut() {
        char[] letters = Vigenere.stringToLetters("Zé-a 9b");
        assertArrayEquals(new char[] {25, 0, 1}, letters);
        assertEquals("zab", Vigenere.lettersToString(letters));
        assertArrayEquals(new char[] {25, 0, 1}, letters);
    }

    @Test
    public void guessKeyLengthAndKey() {
        // below 4 letters no length is tested
        assertEquals(2, Vigenere.guessKeyLength(new char[] {0, 1, 2}));
        // a key of one letter leaves nothing to chain, only the common shift
        assertEquals("k", Vigenere.lettersToString(Vigenere.guessKey(encrypt("k"), 1)));
    }

    @Test
    public void statistics() {
        assertArrayEquals(new int[] {0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                Vigenere.frequencies(new char[] {0, 1, 0, 2, 0}, 1, 2));
        assertEquals(1.0 / 3, Vigenere.indexOfCoincidence(new char[] {0, 0, 1}, 0, 1), 1e-9);
        // columns 1 and 0 of key "lemon" differ by 'e' - 'l' = -7, that is 19
        double[] co = Vigenere.mutualIndicesOfCoincidence(encrypt("lemon"), 1, 0, 5);
        for (int comp = 0; comp < 26; comp++) {
            if (comp != 19) {
                assertTrue(co[19] > co[comp]);
            }
        }
    }
}
