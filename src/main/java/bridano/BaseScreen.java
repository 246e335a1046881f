/*
 * Draws a vertical list of items, one of them focused, and routes keys and commands to it. paint
 * and selectItem lay items out the same way, top to bottom with a 2-pixel gap, by calling each
 * item's paint; selectItem passes a null Graphics only to measure. Soft-key commands map back to
 * numeric ids, and keys bound in Commands reach onCommand too. A modal screen passes those ids to
 * its owner, which show takes from the previous screen when setOwner gave none.
 */
package bridano;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The program's own drawn screen: a list of items, one of them focused, scrolled into view.
 */
class BaseScreen extends Canvas implements ScreenOwner, CommandListener {
    protected Vector ItemList = new Vector();
    final ScreenContext context;
    int alignment = Graphics.LEFT;
    private final Hashtable commands = new Hashtable();
    private Displayable previous;
    private ScreenOwner owner;
    private boolean modal;
    /**
     * -1 means no item has the focus; refresh restores it.
     */
    private int focus = -1;
    /**
     * Pixels of the layout hidden above the top edge; paint starts drawing at -scroll.
     */
    private int scroll;

    BaseScreen(ScreenContext context) {
        this.context = context;
        setCommandListener(this);
    }

    public void append(StyledTextField item) {
        ItemList.addElement(item);
    }

    public void addItem(StyledTextField item) {
        append(item);
    }

    public void refresh() {
        ItemList.removeAllElements();
        focus = -1;
        scroll = 0;
    }

    /**
     * Scrolls only as far as needed. An item above the view, or taller than the view, goes to the
     * top; an item below the view is lifted until its bottom meets the bottom edge. For example,
     * with height 100, scroll 0 and an item spanning 90 to 130, 130 > 100, so scroll becomes 30. i
     * must be a valid index.
     */
    public void selectItem(int i) {
        focus = i;
        int top = 0;
        // Adds up the heights of the items above, each with the 2-pixel gap paint leaves, to get
        // this item's unscrolled top.
        for (int j = 0; j < i; j++)
            top = item(j).paint(null, top) + 2;
        int bottom = item(i).paint(null, top);
        if (top < scroll || bottom - top > getHeight())
            scroll = top;
        else if (bottom > scroll + getHeight())
            scroll = bottom - getHeight();
        repaint();
    }

    public void setFocus(int i) {
        selectItem(i);
    }

    public int lastSelected() {
        return focus;
    }

    public int getItemWidth() {
        return getWidth() - 4;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setOwner(ScreenOwner owner) {
        this.owner = owner;
    }

    public Navigator getNavigator() {
        return (Navigator) context;
    }

    /**
     * The Command is the key to its numeric id, which commandAction looks up.
     */
    public void addCommand(int id, int label, int priority) {
        Command command = new Command(Strings.get(label), Command.SCREEN, priority);
        commands.put(command, new Integer(id));
        addCommand(command);
    }

    /**
     * Removes every command added through addCommand, so only the given one is left.
     */
    public void setCommands(int id, int label, int priority) {
        for (Enumeration e = commands.keys(); e.hasMoreElements();)
            removeCommand((Command) e.nextElement());
        commands.clear();
        addCommand(id, label, priority);
    }

    public void commandAction(Command c, Displayable d) {
        onCommand(((Integer) commands.get(c)).intValue());
    }

    /** A modal screen hands its commands to its owner. */
    public void onCommand(int mc) {
        if (modal && owner != null)
            owner.onCommand(mc);
    }

    public void show(Displayable previous) {
        applyTheme();
        this.previous = previous;
        // An owner set through setOwner is kept; otherwise a previous screen that can take
        // commands becomes the owner.
        if (owner == null && previous instanceof ScreenOwner)
            owner = (ScreenOwner) previous;
        // Resets the asked-for id to 0, so a request for the main screen that is still pending is
        // dropped once a screen is shown.
        ScreenStack.setTopScreen(0);
        context.display.setCurrent(this);
    }

    /**
     * Shows this screen again without changing previous or owner, then lets a subclass react in
     * onRestore.
     */
    public void goBack() {
        context.display.setCurrent(this);
        onRestore();
    }

    public void onRestore() {
    }

    public void close(boolean animate, int result) {
        // With no screen to return to, falls back to the main screen.
        if (previous == null)
            returnToMain();
        else
            context.display.setCurrent(previous);
    }

    public void returnToMain() {
        ScreenStack.setTopScreen(253);
        DeviceUtil.showMainScreen();
    }

    public void applyTheme() {
        repaint();
    }

    /**
     * A key bound in Commands takes precedence over its game action. UP and DOWN move the focus
     * and stop at either end of the list. Any other action goes to the focused item, or to nothing
     * when no item has the focus.
     */
    protected void keyPressed(int key) {
        Integer command = Commands.get(key);
        int action = getGameAction(key);
        if (command != null)
            onCommand(command.intValue());
        else if (action == UP && focus > 0)
            selectItem(focus - 1);
        else if (action == DOWN && focus < ItemList.size() - 1)
            selectItem(focus + 1);
        else if (focus >= 0)
            item(focus).keyAction(action);
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Starts at -scroll, so the positions match what selectItem measured in unscrolled
        // coordinates.
        int y = -scroll;
        for (int i = 0; i < ItemList.size(); i++) {
            int top = y;
            y = item(i).paint(g, y) + 2;
            if (i == focus) {
                g.setColor(0x0000ff);
                // The frame covers the item's height without the 2-pixel gap added after it.
                g.drawRect(0, top, getWidth() - 1, y - top - 2);
            }
        }
    }

    private StyledTextField item(int i) {
        return (StyledTextField) ItemList.elementAt(i);
    }
}
