/*
 * Single no-argument callback for the main screen going to the background.
 */
package unnamed;

/**
 * Told when the main screen (Hexin) goes to the background; registered with the app frame
 * (AndroidAppFrame.addHexinPauseListener).
 */
public interface HexinPauseListener {
    void onHexinPause();
}
