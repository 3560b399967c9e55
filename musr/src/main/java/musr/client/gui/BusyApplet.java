/*
 * A canvas that clears itself, draws the word "busy" and an image fetched from a fixed web address
 * through the default toolkit, then sizes itself to 55 by 20 and moves to (100, 200) each time it
 * paints.
 */
package musr.client.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.Serializable;
import java.net.URL;

public class BusyApplet extends Canvas implements Serializable {
	
    /**
     * AWT calls update for repaints, so clearing the whole area here keeps the previous frame from
     * showing through before paint runs.
     */
    public void update(Graphics g) {
	g.clearRect(0, 0, size().width, size().height);
	paint(g);
    }
	
    public void paint(Graphics g) {
		
	try {
	    setBackground(Color.white);
	    g.clearRect(0, 0, size().width, size().height);
	    g.drawString("busy", 30, 30);
	    
	    URL imageURL = new URL ("http://muview-host.example/muview/images/precess.gif");
	    Toolkit t = Toolkit.getDefaultToolkit();
	    Image img = t.getImage(imageURL);
	    g.drawImage(img, 0, 0, this);
	} catch (Exception e) {
	    System.err.println(e.getMessage());
	}
	// Size and location are set outside the try, so they are applied even when loading the image
	// fails.
	setSize(new Dimension(55,20));
	setLocation(100,200);
    }
}
