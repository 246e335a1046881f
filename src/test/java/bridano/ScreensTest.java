/*
 * Drives the account, main, About and help screens in a headless emulator, through the same key
 * and command paths a user takes. start launches the program and returns its first screen. current
 * waits until the display's queue has run before it reads the shown screen. edit opens a field's
 * TextBox with FIRE, sets the text and calls the field's OK handler. The tests then check labels,
 * hints, focus, stored Session fields and which screen is current.
 */
package bridano;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class ScreensTest {
    /**
     * The service choice's first entry, compared with its selection and with the saved service.
     */
    static final String SIGN_UP = "\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f";

    static Displayable start() throws Exception {
        // Uses memory record stores and the system class loader, so the program's statics, such as
        // App.screens and Session, are the same ones the test reads.
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "bridano.App"});
        return current();
    }

    /** The current screen, once the host has handled what is pending. */
    static Displayable current() throws Exception {
        final Object done = new Object();
        // The lock is taken before the runnable is queued, so its notify cannot come before wait.
        // After at most 5 seconds the screen is read anyway.
        synchronized (done) {
            App.screens.display.callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            done.wait(5000);
        }
        return App.screens.display.getCurrent();
    }

    static void key(BaseScreen screen, int gameAction) {
        // Sends the key code mapped to the game action, so keyPressed goes through getGameAction
        // as it would for a real key.
        screen.keyPressed(screen.getKeyCode(gameAction));
    }

    static TextField field(BaseScreen screen, int item) {
        return (TextField) screen.ItemList.elementAt(item);
    }

    /** Edits item in its TextBox, as FIRE and OK do. */
    static void edit(BaseScreen screen, int item, String text) throws Exception {
        // The focus has to be set first, because FIRE goes to the focused item.
        screen.selectItem(item);
        key(screen, Canvas.FIRE);
        TextBox box = (TextBox) current();
        box.setString(text);
        // Calls the OK handler directly; it reads only the TextBox, not the command.
        field(screen, item).commandAction(null, box);
        assertSame(screen, current());
    }

    /**
     * Fills items 2 to 5 with a name, the same address twice and the given phone: enough for the
     * save checks to pass.
     */
    static AccountScreen fill(String phone) throws Exception {
        AccountScreen screen = (AccountScreen) start();
        edit(screen, 2, "bob");
        edit(screen, 3, "bob@mail.org");
        edit(screen, 4, "bob@mail.org");
        edit(screen, 5, phone);
        return screen;
    }

    @Test
    public void firstRunShowsTheAccountScreen() throws Exception {
        AccountScreen screen = (AccountScreen) start();
        // Six items on first run, with the service choice at item 1.
        assertEquals(6, screen.ItemList.size());
        assertEquals(SIGN_UP, ((ServiceChoice) screen.ItemList.elementAt(1)).getSelected());
        assertEquals(Strings.get(128), field(screen, 2).label);
        assertEquals(Strings.get(116), field(screen, 5).label);
    }

    @Test
    public void serviceChoiceRebuildsTheFormKeepingWhatWasTyped() throws Exception {
        AccountScreen screen = (AccountScreen) start();
        edit(screen, 2, "bob");
        edit(screen, 4, "ann@mail.org");
        // Item 2's label after each FIRE on the choice. The fifth press wraps back to the first
        // entry, the only one whose form has six items.
        int[] labels = {39, 127, 106, 128, 128};
        for (int i = 0; i < 5; i++) {
            screen.selectItem(1);
            key(screen, Canvas.FIRE);
            assertEquals(Strings.get(labels[i]), field(screen, 2).label);
            assertEquals(i == 4 ? 6 : 5, screen.ItemList.size());
            // The typed name survives each rebuild of the form.
            assertEquals("bob", field(screen, 2).getString());
        }
        assertEquals("ann@mail.org", field(screen, 4).getString());
        // LEFT from the first entry wraps to the last one.
        key(screen, Canvas.LEFT);
        assertEquals("syriatalk", screen.selectedService);
        assertEquals(1, screen.lastSelected());
    }

    @Test
    public void phoneHintNamesTheCountry() throws Exception {
        AccountScreen screen = (AccountScreen) start();
        TextField phone = field(screen, 5);
        edit(screen, 5, "+79123456789");
        // The number is cleaned to 79123456789, whose longest known prefix is 7, so the hint names
        // that country in colour 0.
        assertEquals(Strings.get(27) + " (+7) Russia", phone.hint);
        assertEquals(0, phone.hintColor);
        // +999 matches no known code, so the hint turns to text 126 in red; an empty number does
        // the same.
        edit(screen, 5, "+999");
        assertEquals(Strings.get(126), phone.hint);
        assertEquals(0xff0000, phone.hintColor);
        edit(screen, 5, "");
        assertEquals(Strings.get(126), phone.hint);
    }

    static void expectHint(AccountScreen screen, int hint, int item) {
        // 252 runs the save checks. The first check that fails puts its hint in red on its field
        // and moves the focus there.
        screen.onCommand(252);
        assertEquals(Strings.get(hint), field(screen, item).hint);
        assertEquals(0xff0000, field(screen, item).hintColor);
        assertEquals(item, screen.lastSelected());
    }

    @Test
    public void saveChecksRunInOrder() throws Exception {
        AccountScreen screen = (AccountScreen) start();
        expectHint(screen, 118, 2);
        edit(screen, 2, "bob@gmail.com");
        expectHint(screen, 120, 2);
        edit(screen, 2, "bob");
        expectHint(screen, 122, 3);
        assertEquals("", field(screen, 2).hint);
        edit(screen, 3, "bob");
        expectHint(screen, 123, 3);
        edit(screen, 3, "bob@mail.org");
        expectHint(screen, 124, 4);
        edit(screen, 4, "bob@mail.org");
        expectHint(screen, 125, 5);
        edit(screen, 5, "+999");
        expectHint(screen, 126, 5);
        // With nothing before the '@', each of the next three services shows its own hint on item
        // 2.
        edit(screen, 2, "@x");
        int[] hints = {260, 121, 119};
        for (int i = 0; i < 3; i++) {
            screen.selectItem(1);
            key(screen, Canvas.RIGHT);
            expectHint(screen, hints[i], 2);
        }
        edit(screen, 2, "");
        expectHint(screen, 117, 2);
        edit(screen, 2, "bob@jabber.org");
        // Once the ID is valid, the phone (still +999) fails next, now at item 4 because this form
        // has one field fewer.
        expectHint(screen, 126, 4);
        // No save happened, since a check failed every time.
        assertEquals("", Session.userName);
    }

    @Test
    public void registerBlanksThePasswordAndClearsTheRecords() throws Exception {
        AccountScreen screen = fill("+441234");
        Records.instance.put("contacts", new byte[] {1});
        Records.instance.flush();
        // A password set before saving with the first service does not survive: after a restart it
        // reads back empty.
        Session.password = "secret";
        screen.onCommand(252);
        // A successful save also deletes the other records.
        assertNull(DeviceUtil.loadRecord("contacts"));
        // Blanking these before startApp means the asserts below can pass only if the values came
        // from the record.
        Session.userName = Session.password = "";
        App.midlet.startApp();
        assertEquals("bob", Session.userName);
        assertEquals("", Session.password);
        assertEquals(SIGN_UP, Session.service);
    }

    @Test
    public void saveWritesTheSessionAndTheFieldsComeBack() throws Exception {
        fill("+441234").onCommand(252);
        Session.userName = "";
        App.midlet.startApp();
        BaseScreen main = App.screens.mainScreen();
        assertSame(main, current());
        main.onCommand(250);
        AccountScreen screen = (AccountScreen) current();
        assertEquals("bob", field(screen, 2).getString());
        assertEquals("+441234", field(screen, 5).getString());
        edit(screen, 2, "ann");
        // 254 keeps the edit and returns to the main screen.
        screen.onCommand(254);
        assertSame(main, current());
        Session.userName = "";
        App.midlet.startApp();
        assertEquals("ann", Session.userName);
        // The phone is stored as digits only.
        assertEquals("441234", Session.phone);
    }

    @Test
    public void russianLocaleAndPlus7SwitchTheTexts() throws Exception {
        // Set before fill, because start runs Session.load, which reads the locale.
        System.setProperty("microedition.locale", "ru-RU");
        try {
            fill("+79123456789").onCommand(252);
        } finally {
            System.clearProperty("microedition.locale");
        }
        // With this locale and a +7 number the saved language is ru, and the texts are then read
        // from the ru file.
        assertEquals("ru", Session.language);
        assertEquals("\u0423\u0447\u0451\u0442\u043d\u0430\u044f \u0437\u0430\u043f\u0438\u0441\u044c", Strings.get(112));
    }

    @Test
    public void navigationBetweenAccountAndMainScreens() throws Exception {
        AccountScreen first = fill("+441234");
        first.onCommand(252);
        // After the save, 255 leaves for the main screen.
        first.onCommand(255);
        BaseScreen main = App.screens.mainScreen();
        assertSame(main, current());
        main.onCommand(250);
        AccountScreen screen = (AccountScreen) current();
        screen.onCommand(253);
        assertSame(main, current());
        main.onCommand(250);
        screen = (AccountScreen) current();
        // Key 5 opens the About form over the account screen.
        screen.keyPressed(Canvas.KEY_NUM5);
        AboutForm about = (AboutForm) current();
        // The main screen is asked for while the About form covers the account screen.
        about.returnToMain();
        // Closing About lands on main, not on the account screen, because of the request that
        // ScreenStack kept.
        about.onCommand(242);
        assertSame(main, current());
        App midlet = App.midlet;
        // Key 9 is expected to end the program, so the emulator no longer reports this MIDlet as
        // current.
        screen.keyPressed(Canvas.KEY_NUM9);
        assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void aboutFormShowsPlatformAndMemoryAndGoesBack() throws Exception {
        AccountScreen screen = (AccountScreen) start();
        screen.keyPressed(Canvas.KEY_NUM5);
        AboutForm about = (AboutForm) current();
        assertTrue(((StyledTextField) about.ItemList.elementAt(0)).getText().endsWith("sample.user@chat.example\n"));
        String info = ((StyledTextField) about.ItemList.elementAt(1)).getText();
        // Item 1 starts with the platform, then texts 370 and 369 with memory figures in KB.
        assertTrue(info, info.startsWith(" \nMicroEmulator-2.0\n" + Strings.get(370) + " "));
        assertTrue(info, info.indexOf(" KB\n" + Strings.get(369) + " ") > 0);
        about.onCommand(242);
        assertSame(screen, current());
    }

    @Test
    public void helpScreenFlushesTheRecordsAndGoesBack() throws Exception {
        AccountScreen screen = (AccountScreen) start();
        // Key 2 opens the help screen.
        screen.keyPressed(Canvas.KEY_NUM2);
        AlertScreen help = (AlertScreen) current();
        assertEquals(Strings.get(110), help.getTitle());
        Records.instance.put("contacts", new byte[] {1});
        help.onCommand(244);
        assertSame(screen, current());
        // 244 returns to the account screen and writes out the records that were put before it.
        assertEquals(1, DeviceUtil.loadRecord("contacts")[0]);
    }

    @Test
    public void themeColoursTheFields() throws Exception {
        AccountScreen screen = (AccountScreen) start();
        // Util.themeColor drops the top byte: 0x7f00ff00 & 0xffffff = 0x00ff00.
        Session.theme = 0x7f00ff00;
        screen.onCommand(255);
        // A screen opened fresh from main takes the new theme for its fields and its choice.
        App.screens.mainScreen().onCommand(250);
        AccountScreen shown = (AccountScreen) current();
        assertEquals(0x00ff00, field(shown, 2).color);
        assertEquals(0x00ff00, ((ServiceChoice) shown.ItemList.elementAt(1)).color);
    }
}
