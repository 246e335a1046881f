/*
 * Maps numeric text ids to the strings of the current language and loads the whole language file
 * at once. get falls back to English when no language is set, and to "" for an unknown id.
 */
package bridano;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The UI texts by number, read from the language's data file.
 */
final class Strings {
    private static Hashtable texts;

    static String get(int id) {
        if (texts == null)
            setLanguage("en");
        String text = (String) texts.get(String.valueOf(id));
        return (text == null) ? "" : text;
    }

    static void setLanguage(String language) {
        texts = load("/bridano/" + language + ".txt");
    }

    /** Reads the key=value lines of a UTF-8 data file. */
    static Hashtable load(String name) {
        Hashtable table = new Hashtable();
        try {
            InputStream in = Strings.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads every byte before decoding, so a multi-byte UTF-8 character is never split
            // across reads.
            for (int b = in.read(); b != -1; b = in.read())
                out.write(b);
            in.close();
            String data = new String(out.toByteArray(), "UTF-8");
            int start = 0;
            while (start < data.length()) {
                int end = data.indexOf('\n', start);
                if (end == -1)
                    end = data.length();
                int eq = data.indexOf('=', start);
                // An '=' at the very start of the line or past its end is ignored, so a line with
                // no key or no '=' is skipped. The value runs to the '\n', and any '\r' before it
                // stays in the value.
                if (eq > start && eq < end)
                    table.put(data.substring(start, eq), data.substring(eq + 1, end));
                start = end + 1;
            }
        } catch (Exception e) {
        }
        // If the resource is missing, getResourceAsStream gives null, read throws, and the table
        // comes back with whatever was read so far, possibly nothing.
        return table;
    }
}
