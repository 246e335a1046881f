package bridano;

/**
 * The id of the screen asked for last. BaseScreen.returnToMain puts 253 (the main screen) there,
 * so a screen that a modal screen covered while the main screen was asked for goes on to it when
 * it comes back; BaseScreen.show takes it off again.
 */
final class ScreenStack {
    private static int top;

    static void setTopScreen(int id) {
        top = id;
    }

    /** Gives none while no screen was asked for. */
    static int getTopScreen(int none) {
        return (top == 0) ? none : top;
    }
}
