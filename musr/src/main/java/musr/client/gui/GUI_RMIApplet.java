/*
 * An applet whose init opens the main GUI window, passing itself to it. Its own area only shows a
 * message saying the application will open in a separate window.
 */
package musr.client.gui;

import java.applet.Applet;
import java.awt.Graphics;

import musr.server.GUI_RMIServer;
import musr.server2.GUI_RMIServer2;

public class GUI_RMIApplet extends Applet {

    boolean isStandalone = false;
    String message = "The application \u00b5View will launch shortly in a separate window";
    GUI_RMIServer obj = null;
    GUI_RMIServer2 obj2 = null;
    
    /**
     * When standalone, the value comes from system properties; otherwise it comes from the applet
     * parameter. The default is used when the value is absent. isStandalone starts false, so the
     * applet parameter path is taken unless it is changed.
     */
    public String getParameter(String paramName, String defaultValue) {
        String paramValue;
        if (isStandalone) paramValue = System.getProperty(paramName, defaultValue);
        else paramValue = (getParameter(paramName) != null ? getParameter(paramName) : defaultValue);
        return paramValue;
    }

    /**
     * Errors while building the GUI are printed with their stack trace rather than thrown, so the
     * applet still loads and shows its message.
     */
    public void init() {
        try {
            jbInit();
        } catch(Exception e) {
            System.out.println("GUI_RMI exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void jbInit(){
        GUI gui=new GUI(this);
        gui.setVisible(true);
    }

    public static void main(String[] args){
        GUI_RMIApplet applet = new GUI_RMIApplet();
        System.out.println("Works!");
        applet.setVisible(true);
    }

    public void paint(Graphics g){
        g.drawString(message, 25, 50);
    }

    public String getAppletInfo(){
        return "Applet Information";
    }

    public String[][] getParameterInfo() {
        return null;
    }
}
