/*
 * Checks the input rules. Cleaning a phone number keeps only its digits. An ID needs exactly one
 * '@' with text on both sides and no space. An e-mail address also needs a dot after the '@', with
 * text on each side of the dot.
 */
package bridano;

import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {
    @Test
    public void phoneDigitsJabberIdsAndEmailAddresses() {
        assertEquals("79123456789", Util.clean("+7 (912) 345-67-89"));
        assertTrue(Util.check("bob@jabber.org"));
        assertFalse(Util.check("bob@"));
        assertFalse(Util.check("@jabber.org"));
        assertFalse(Util.check("bob@a@b"));
        assertFalse(Util.check("b ob@jabber.org"));
        assertTrue(Util.isEmail("bob@mail.org"));
        assertFalse(Util.isEmail("bob@localhost"));
        assertFalse(Util.isEmail("bob@.org"));
        assertFalse(Util.isEmail("bob@mail."));
    }

    @Test
    public void countryCodesByLongestKnownPrefix() {
        // 212600 starts with the three-digit code 212, which is tried before the shorter prefixes.
        assertEquals("+212", CountryCodes.prefixOf("212600"));
        assertEquals("Morocco", CountryCodes.countryOf("+212"));
        assertEquals("", CountryCodes.prefixOf(""));
    }
}
