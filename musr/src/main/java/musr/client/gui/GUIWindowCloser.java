package musr.client.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Disposes of the whole GUI when the user closes the window.
 */
class GUIWindowCloser extends WindowAdapter {
    /**
     * Held so that the closing event can reach the owning GUI.
     */
    private final GUI gui;
    GUIWindowCloser(GUI gui) {this.gui = gui;}
    public void windowClosing(WindowEvent e) {gui.disposeAll();}
}
