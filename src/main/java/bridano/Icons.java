package bridano;

import javax.microedition.lcdui.Image;

/**
 * The icon art is not part of this code: every icon is a blank placeholder made here.
 */
final class Icons {
    static Image get(int id) {
        return Image.createImage(16, 16);
    }
}
