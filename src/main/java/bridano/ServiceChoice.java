package bridano;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A drawn one-of-many choice: its label, then the selected entry with its icon. FIRE and RIGHT
 * move to the next entry, LEFT to the one before.
 */
final class ServiceChoice extends StyledTextField {
    private final Vector names = new Vector();
    private final Vector icons = new Vector();
    private int selected;
    private int command;

    ServiceChoice(BaseScreen screen, String label) {
        super(screen, label, screen.getItemWidth(), screen.alignment);
    }

    public void add(String name, Image icon) {
        names.addElement(name);
        icons.addElement(icon);
    }

    public void select(String name) {
        int i = names.indexOf(name);
        if (i >= 0)
            selected = i;
    }

    public String getSelected() {
        return (String) names.elementAt(selected);
    }

    /** The command sent to the screen when the choice changes; the layout is not used. */
    public void setLayout(int layout, int command) {
        this.command = command;
    }

    void keyAction(int action) {
        if (action == Canvas.FIRE || action == Canvas.RIGHT)
            selected = (selected + 1) % names.size();
        else if (action == Canvas.LEFT)
            selected = (selected + names.size() - 1) % names.size();
        else
            return;
        screen.onCommand(command);
    }

    int paint(Graphics g, int y) {
        y = draw(g, getText(), 0, 0, y);
        Image icon = (Image) icons.elementAt(selected);
        if (g != null)
            g.drawImage(icon, 2, y, Graphics.TOP | Graphics.LEFT);
        return Math.max(y + icon.getHeight(), draw(g, "< " + getSelected() + " >", color, icon.getWidth() + 2, y));
    }
}
