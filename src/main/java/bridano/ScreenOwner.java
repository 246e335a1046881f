package bridano;

/**
 * A screen that takes the commands of a modal screen it owns.
 */
interface ScreenOwner {
    void onCommand(int command);
}
