package bridano;

import java.util.Hashtable;

/**
 * Keys bound to commands; BaseScreen.keyPressed sends a bound key's command to the screen.
 */
final class Commands {
    private static final Hashtable keys = new Hashtable();

    static void register(int command, int label, boolean shown, int key) {
        keys.put(new Integer(key), new Integer(command));
    }

    static Integer get(int key) {
        return (Integer) keys.get(new Integer(key));
    }
}
