/*
 * Holds the display and builds the single main screen lazily. The screen's text is rebuilt from
 * Session each time it is shown, and its one command opens an account screen over it.
 */
package bridano;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

final class Navigator extends ScreenContext {
    private BaseScreen main;

    Navigator(Display display) {
        super(display);
    }

    /**
     * The program's main screen, made once: the saved account, and one command that opens the
     * account screen over it.
     */
    BaseScreen mainScreen() {
        if (main == null) {
            main = new BaseScreen(this) {
                protected void showNotify() {
                    // Clears and rebuilds on every showNotify, so the list shows the account as it
                    // is saved at that moment, for example after an edit returns here.
                    refresh();
                    append(new StyledTextField(this, Strings.get(39) + ": " + Session.userName + "\n"
                            + Strings.get(113) + ": " + Session.service, getItemWidth(), Graphics.LEFT));
                }

                public void onCommand(int mc) {
                    if (mc == 250)
                        new AccountScreen(Navigator.this, "", true).show(this);
                }
            };
            main.addCommand(250, 112, 1);
        }
        return main;
    }
}
