/*
 * Reads a text resource from /text/<name>.txt one byte at a time, turning each byte into one char,
 * and splits the text on '|' into the lines that the menu screens draw. Any failure while reading
 * returns null instead of throwing.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

public final class TextResources {
    public final String[] loadText(String filePath) {
        // A missing resource gives a null stream; reading it throws, and the catch turns that into
        // a null result.
        InputStream fileStream = this.getClass().getResourceAsStream("/text/" + filePath + ".txt");
        StringBuffer inputStringBuffer = new StringBuffer();

        try {
            int x;
            while ((x = fileStream.read()) != -1) {
                inputStringBuffer.append((char)x);
            }

            return split(inputStringBuffer.toString(), "|");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                fileStream.close();
            } catch (Exception e) {
            }
        }
    }

    private static String[] split(String inputString, String seperator) {
        Vector items = new Vector();
        // Each pass saves the text before the next separator and keeps what follows it. The
        // remainder after the last separator is always added, so 'a|b|' gives a, b and an empty
        // string, and text with no '|' gives a single element.
        for (int i = inputString.indexOf(seperator); i >= 0; i = (inputString = inputString.substring(i + seperator.length())).indexOf(seperator)) {
            items.addElement(inputString.substring(0, i));
        }

        items.addElement(inputString);
        String[] result = new String[items.size()];
        if (items.size() > 0) {
            items.copyInto(result);
        }

        return result;
    }

}
