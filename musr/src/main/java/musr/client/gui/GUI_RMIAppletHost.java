package musr.client.gui;

/**
 * Does a browser's part for GUI_RMIApplet: creates it and calls init() and start().
 */
public class GUI_RMIAppletHost {

    public static void main(String[] args) {
        GUI_RMIApplet applet = new GUI_RMIApplet();
        applet.init();
        applet.start();
    }
}
