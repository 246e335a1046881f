/*
 * A text item that shows its label, its text and a hint line below, and edits the text in a
 * full-screen TextBox. FIRE opens the box with this field's label and constraints. OK copies the
 * box's string back, returns to the owning screen and sends the configured command, so the screen
 * can check the new value.
 */
package bridano;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * A drawn labelled field with a hint line under it; FIRE edits it in a TextBox.
 */
final class TextField extends StyledTextField implements CommandListener {
    String label;
    String hint = "";
    int hintColor;
    private final int constraints;
    private int command;

    TextField(BaseScreen screen, String label, String text, int constraints) {
        super(screen, text, screen.getItemWidth(), screen.alignment);
        this.label = label;
        this.constraints = constraints;
    }

    public String getString() {
        return getText();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    /** The command sent to the screen when an edit is kept; the layout is not used. */
    public void setLayout(int layout, int command) {
        this.command = command;
    }

    void keyAction(int action) {
        if (action == Canvas.FIRE) {
            // The editor holds at most 256 characters.
            TextBox box = new TextBox(label, getText(), 256, constraints);
            box.addCommand(new Command("OK", Command.OK, 1));
            box.setCommandListener(this);
            screen.context.display.setCurrent(box);
        }
    }

    public void commandAction(Command c, Displayable d) {
        setText(((TextBox) d).getString());
        screen.context.display.setCurrent(screen);
        // A command of 0 means none was set, so the screen is not told.
        if (command != 0)
            screen.onCommand(command);
        screen.repaint();
    }

    int paint(Graphics g, int y) {
        y = draw(g, label, 0, 0, y);
        // The added space makes an empty text take up one line, so the hint always sits one line
        // below the label.
        return draw(g, hint, hintColor, 0, draw(g, getText() + " ", color, 0, y));
    }
}
