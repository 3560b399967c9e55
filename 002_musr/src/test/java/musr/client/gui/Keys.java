package musr.client.gui;

import java.awt.event.KeyEvent;

/** Typing into the console as a user does: text after the prompt, then a key. */
class Keys {

    /** Appends text to what the input field shows, then presses Enter. */
    static void enter(GUI gui, String text) {
        gui.console.jtf.setText(gui.console.jtf.getText() + text);
        press(gui, KeyEvent.VK_ENTER);
    }

    static void press(GUI gui, int key) {
        gui.console.keyPressed(new KeyEvent(gui.console.jtf, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    /** A fresh main window with the sample table loaded and selected. */
    static GUI withSample() {
        GUI gui = new GUI(new GUI_RMIApplet());
        String path = Keys.class.getResource("/sample.db").getPath();
        gui.loadDBFile(path.substring(0, path.lastIndexOf('/') + 1), "sample.db");
        return gui;
    }
}
