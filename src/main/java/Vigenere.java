/**
 * A toolbox for encryption, decryption and cryptoanalysis of the Vigenere cipher
 *
 */
public class Vigenere {

    private Vigenere() {
        // private constructor that prevents this class to be
        // instantiated from outside of this class
    }

    /**
     * Converts a string to a character array
     * All non-letter symbols are discarded, all uppercase letters are converted
     * to lowercase letters. Letters are represented by 0 .. 25 (a .. z)
     *
     * @param s the string
     * @return the character array represenging the string
     */
    public static char[] stringToLetters(String s) {
        // Lowercasing first lets uppercase letters pass the 'a' .. 'z' test below. Every other
        // character is dropped, accented letters included.
        StringBuffer sb = new StringBuffer(s.toLowerCase());
        int k = 0;
        for (int i = 0; i < sb.length(); i++) {
            char ch = sb.charAt(i);
            // only latin letters fit into the range 0 .. 25
            if (ch >= 'a' && ch <= 'z') {
                // Kept letters are packed to the front. k never exceeds i, so no unread character
                // is overwritten.
                sb.setCharAt(k++, ch);
            }
        }
        // Truncating to k drops the leftover tail. Input with no letters gives an empty array.
        sb.setLength(k);
        char[] a = sb.toString().toCharArray();
        for (int i = 0; i < a.length; i++) {
            // 'a' becomes 0 and 'z' becomes 25.
            a[i] -= 'a';
        }
        return a;
    }

    /**
     * Converts a character array to a string
     * Assigns the corresponding lowercase latin letters (a ..z) to the letters
     * represented by (0 .. 25)
     *
     * @param a the array with integers representing letters
     * @return the converted string
     */
    public static String lettersToString(char[] a) {
        // Every value must be in 0 .. 25 to map to 'a' .. 'z'. The caller's array is shifted in
        // place and restored below, so it is unchanged on return.
        for (int i = 0; i < a.length; i++) {
            a[i] += 'a';
        }
        String s = String.copyValueOf(a);
        // Undoes the shift. The string already holds its own copy of the characters.
        for (int i = 0; i < a.length; i++) {
            a[i] -= 'a';
        }
        return s;
    }

    /**
     * Encodes a text given by a character array with a key given
     * by a another character array
     * 0 .. 25 is the range of character symbols, storing letters a .. z
     *
     * @param text  a character array storing the code for each letter from the text
     * @param key   a character array storing a code for each letter from the key
     * @return      the encrypted text
     */
    public static char[] encrypt(char[] text, char[] key) {
        char[] result = new char[text.length];
        for (int i = 0; i < text.length; i++) {
            // The key repeats over the text, and an empty key makes i % key.length throw
            // ArithmeticException. Example: 'y' (24) with key 'c' (2) gives 26 % 26 = 0, 'a'.
            result[i] = (char) ((text[i] + key[i % key.length]) % 26);
        }
        return result;
    }

    /**
     * Decodes a cipher text given by a character array with a key given
     * by a another character array
     * 0 .. 25 is the range of character symbols, storing letters a .. z
     *
     * @param cipher    a character array storing the code for each letter from the cipher
     * @param key       a character array storing a code for each letter from the key
     * @return          the decrypted text
     */
    public static char[] decrypt(char[] cipher, char[] key) {
        char[] result = new char[cipher.length];
        for (int i = 0; i < cipher.length; i++) {
            // Adding 26 keeps the sum non-negative, since % would return a negative remainder.
            // Example: 'a' (0) with key 'c' (2) gives 24, 'y'.
            result[i] = (char) ((cipher[i] + 26 - key[i % key.length]) % 26);
        }
        return result;
    }

    /**
     * Calculates the presumable key length for a given cipher
     * @param cipher    the cipher given as a char array storing codes for letters 0 .. 25
     * @return          the presumable length for the key (has to be checked manually)
     */
    public static int guessKeyLength(char[] cipher) {
        // Length 1 is never tested. With fewer than 4 letters no length is tested and 2 is
        // returned.
        int keyLength = 2;
        double maxIC = Double.NEGATIVE_INFINITY;
        // The square-root cap leaves every column with at least testLength >= 2 letters, so
        // indexOfCoincidence never divides by zero. Example: 100 letters test lengths 2 .. 10.
        int maxTestLength = (int) Math.sqrt(cipher.length);
        // Strict comparison below keeps the shorter length on ties.
        for (int testLength = 2; testLength <= maxTestLength; testLength++) {
            // index of coincidence calculations
            double minIC = Double.POSITIVE_INFINITY;
            for (int pos = 0; pos < testLength; pos++) {
                // the index of coincidence for letters on positions pos, pos + testLength, pos + 2*testLength, pos + 3*testLength, ...
                double ic = indexOfCoincidence(cipher, pos, testLength);
                if (ic < minIC) {
                    minIC = ic;
                }
            }
            // the test length whose worst index of coincidence is the highest
            // is taken as the presumable key length
            if (minIC > maxIC) {
                maxIC = minIC;
                keyLength = testLength;
            }
        }
        return keyLength;
    }

    /**
     * Calculates a presumable Vigenere encoding key for a given cipher stored by a character
     * array with letters encoded by 0 .. 25
     * @param cipher    the cipher represented by an array of letters 0 .. 25
     * @param keyLength the predicted key length (has to be validated manually)
     * @return          the key represented by an array of letters 0 .. 25
     */
    public static char[] guessKey(char[] cipher, int keyLength) {
        // One column is fixed by taking its most frequent letter as 'e'. The others are chained to
        // it by relative shifts, and then one common shift is chosen. Each column needs a letter,
        // so keyLength must not exceed cipher.length.
        char[] key = new char[keyLength];
        boolean[] firstTimeVisited = new boolean[keyLength];
        // calculates first position in key
        // this is done by optimalisation of the similarity of the letter
        // distribution in the relevant series with the typical distribution for
        // the letter 'e'
        int firstPos = 0;
        // Starting below zero makes the first column always selected. Ties keep the lower
        // position.
        int maxDiff = -1;
        for (int pos = 0; pos < keyLength; pos++) {
            int[] L = frequencies(cipher, pos, keyLength);
            int maxIndex = 0;
            for (int i = 1; i < 26; i++) {
                if (L[i] > L[maxIndex]) {
                    maxIndex = i;
                }
            }
            // Read before sorting, because sort reorders L in place.
            int maxValue = L[maxIndex];
            sort(L);
            // the maximum is compared with the second highest value of the sorted series
            int secondValue = L[24];
            int diff = maxValue - secondValue;
            if (diff > maxDiff) {
                // 22 is -4 mod 26, the key letter mapping plaintext 'e' (4) onto maxIndex.
                // Example: a peak at 'i' (8) gives key 4, 'e'. Keys written here for columns not
                // kept are overwritten in the passes.
                maxDiff = diff;
                firstPos = pos;
                // optimal key
                key[pos] = (char) ((maxIndex + 22) % 26);
            }
        }
        firstTimeVisited[firstPos] = true;
        // next passage
        int prevPos = firstPos;
        // Each pass fixes the unvisited column whose match with the last fixed column peaks most
        // clearly. An error in one link shifts every later column.
        for (int pass = 1; pass < keyLength; pass++) {
            int nextPos = 0;
            double maxDiff2 =  Double.NEGATIVE_INFINITY;
            for (int pos = 0; pos < keyLength; pos++) {
                if (!firstTimeVisited[pos]) {
                    // Peaks at comp = key[pos] - key[prevPos] mod 26, because a letter p shows as
                    // p + key[pos] in one column and p + key[prevPos] in the other.
                    double[] co = mutualIndicesOfCoincidence(cipher, pos, prevPos, keyLength);
                    int maxComp = 0;
                    for (int comp = 1; comp < 26; comp++) {
                        if (co[comp] > co[maxComp]) {
                            maxComp = comp;
                        }
                    }
                    // Read before sorting, because sort reorders co in place.
                    double maxValue = co[maxComp];
                    sort(co);
                    // the maximum is compared with the second highest value of the sorted series
                    double secondValue = co[24];
                    double diff = maxValue - secondValue;
                    if (diff > maxDiff2) {
                        maxDiff2 = diff;
                        nextPos = pos;
                        //optimal key
                        key[pos] = (char) ((key[prevPos] + maxComp) % 26);
                    }
                }
            }
            // nextPos always names an unvisited column: one remains in every pass, and its finite
            // diff beats negative infinity.
            prevPos = nextPos;
            firstTimeVisited[prevPos] = true;
        }
        int[][] L = new int[keyLength][];
        for (int pos = 0; pos < keyLength; pos++) {
            L[pos] = frequencies(cipher, pos, keyLength);
        }
        int bestVariant = 0;
        int score = -1;
        // The chain fixes only relative shifts. All 26 common shifts are tried, scoring how many
        // cipher letters would decrypt to 'e'. Ties keep the smaller shift.
        for (int variant = 0; variant < 26; variant++) {
            // difference between 'a' and 'e' (the most frequent letter in English) is 4
            int s = 0;
            for (int pos = 0; pos < keyLength; pos++) {
                // Example: key 'e' (4) with variant 0 counts cipher letter 'i' (8).
                s += L[pos][(4 + key[pos] + variant) % 26];
            }
            if (s > score) {
                score = s;
                bestVariant = variant;
            }
        }
        for (int pos = 0; pos < keyLength; pos++) {
            key[pos] = (char) ((key[pos] + bestVariant) % 26);
        }
        return key;
    }

    /**
     * Counts the occurrences of all letters in a series arising from a cipher
     * @param cipher        the cipher
     * @param firstPos      number of first position
     * @param step          step between positions
     * @return              the frequency array
     */
    public static int[] frequencies(char[] cipher, int firstPos, int step) {
        // Codes must be in 0 .. 25 and step must be positive. A firstPos at or past the end yields
        // all zeros.
        int[] L = new int[26];
        for (int pos = firstPos; pos < cipher.length; pos += step) {
            L[cipher[pos]]++;
        }
        return L;
    }

    /**
     * Calculates the index of coincidence for a series starting at a given position with
     * a given step in a ciphertext
     * @param cipher        the ciphertext
     * @param firstPos      first position of the series
     * @param step          step between positions in the series
     * @return              the index of coincidence
     */
    public static double indexOfCoincidence(char[] cipher, int firstPos, int step) {
        // Chance that two letters drawn without replacement match. Example: "aab" gives 2*1 /
        // (3*2) = 1/3. Fewer than two letters makes the denominator zero.
        double res = 0;
        int[] L = frequencies(cipher, firstPos, step);
        int len = 0;
        for (int i = 0; i < 26; i++) {
            res += L[i] * (L[i] - 1);
            len += L[i];
        }
        res /= len * (len -1);
        return res;
    }

    /**
     * Calculates the mutual indices of coincidence for two series starting at a given positions with
     * a given step in a ciphertext
     * @param cipher        the ciphertext
     * @param firstPos      first position of the first series
     * @param secondPos     first position of the second series
     * @param step          step between positions in the series
     * @return              the mutual indices of coincidence for all 26 shifts
     */
    public static double[] mutualIndicesOfCoincidence(char[] cipher, int firstPos, int secondPos, int step) {
        double[] result = new double[26];
        int[] L1 = frequencies(cipher, firstPos, step);
        int[] L2 = frequencies(cipher, secondPos, step);
        int len1 = 0;
        int len2 = 0;
        for (int i = 0; i < 26; i++) {
            len1 += L1[i];
            len2 += L2[i];
        }
        // Pairs letter i of the second series with letter i + comp of the first. Both series must
        // be non-empty.
        for (int comp = 0; comp < 26; comp++) {
            for (int i = 0; i < 26; i++) {
                result[comp] += L1[(i + comp) % 26] * L2[i];
            }
            result[comp] /= len1 * len2;
        }
        return result;
    }

    /**
     * Sorts array of integer numbers in ascending order
     * @param a     an array of integer numbers
     */
    private static void sort(int[] a) {
        // Sorts in place. Afterwards index 25 holds the maximum and index 24 the second highest.
        for (int i = 0; i < a.length - 1; i++) {
            for (int j = i + 1; j < a.length; j++) {
                if (a[i] > a[j]) {
                    int tmp = a[i];
                    a[i] = a[j];
                    a[j] = tmp;
                }
            }
        }
    }

    /**
     * Sorts an array of real numbers in ascending order
     * @param a   an array of real numbers
     */
    private static void sort(double[] a) {
        for (int i = 0; i < a.length - 1; i++) {
            for (int j = i + 1; j < a.length; j++) {
                if (a[i] > a[j]) {
                    double tmp = a[i];
                    a[i] = a[j];
                    a[j] = tmp;
                }
            }
        }
    }

}
