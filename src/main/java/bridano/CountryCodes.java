package bridano;

import java.util.Hashtable;

/**
 * The ITU country calling codes, from the data file codes.txt.
 */
final class CountryCodes {
    private static final Hashtable codes = Strings.load("/bridano/codes.txt");

    /** "+" and the longest calling code that the cleaned number starts with, or "". */
    static String prefixOf(String number) {
        for (int n = Math.min(3, number.length()); n > 0; n--)
            if (codes.containsKey(number.substring(0, n)))
                return "+" + number.substring(0, n);
        return "";
    }

    static String countryOf(String prefix) {
        return (String) codes.get(prefix.substring(1));
    }
}
