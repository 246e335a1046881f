package bridano;

import javax.microedition.lcdui.Graphics;

/**
 * The help screen; its one command, 244, goes to the screen it was shown over.
 */
final class AlertScreen extends BaseScreen {
    public AlertScreen(Navigator navigator) {
        super(navigator);
        setModal(true);
        setTitle(Strings.get(110));
        setCommands(244, 43, 1);
        addItem(new StyledTextField(this, Strings.get(111), getItemWidth(), Graphics.LEFT));
        setFocus(0);
    }
}
