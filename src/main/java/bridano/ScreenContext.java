/*
 * Holds the Display that every screen switches through.
 */
package bridano;

import javax.microedition.lcdui.Display;

class ScreenContext {
    final Display display;

    ScreenContext(Display display) {
        this.display = display;
    }
}
