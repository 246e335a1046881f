/*
 * Starts the program: loads the saved account, builds the Navigator over this MIDlet's display,
 * then shows the account screen if no user name is saved, otherwise the main screen.
 */
package bridano;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class App extends MIDlet {
    static App midlet;
    static Navigator screens;

    protected void startApp() {
        midlet = this;
        Session.load();
        screens = new Navigator(Display.getDisplay(this));
        if (Session.userName.length() == 0)
            new AccountScreen(screens, "", false).show(null);
        else
            DeviceUtil.showMainScreen();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
