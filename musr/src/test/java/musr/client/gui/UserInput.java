package musr.client.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** What a user does: typing into the console, answering dialogs, finding what a window shows. */
class UserInput {

    /** Appends text to what the console's input field shows, then presses Enter. */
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
        String path = UserInput.class.getResource("/sample.db").getPath();
        gui.loadDBFile(path.substring(0, path.lastIndexOf('/') + 1), "sample.db");
        return gui;
    }

    /**
     * Answers the next window of the given type to show, from a thread of its own, once it has had
     * a second to come up (a file dialog's native window shows after the Java one).
     */
    static <W extends Window> void whenShown(Class<W> type, Consumer<W> answer) {
        new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows()) {
                        if (type.isInstance(w) && w.isShowing()) {
                            Thread.sleep(1000);
                            answer.accept(type.cast(w));
                            return;
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
            }
        }).start();
    }

    /** Every component of the given type inside c, in the order they are laid out. */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }
}
