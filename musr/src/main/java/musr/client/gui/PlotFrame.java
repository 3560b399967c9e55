/*
 * A fixed-size titled frame for plots that disposes itself when closed. While autoGrid is true,
 * the default, every resize installs a 2 by 2 grid layout with 10-pixel gaps. After
 * setAutoGrid(false), resizes keep whatever layout was last set. clearPlotFrame removes all
 * children.
 */
package musr.client.gui;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class 
PlotFrame 
extends Frame
{
boolean
autoGrid;
public 
PlotFrame()
	{
	super("Plotting Frame");
	setSize(1470, 950);
	autoGrid = true;
	this.addWindowListener
	 (new WindowAdapter()
	  {
	  public void windowClosing(WindowEvent e)
	  {dispose();}
	  });
	addComponentListener
	 (new ComponentAdapter()
	  {
	  public void componentResized(ComponentEvent ae)
	  {
	  if (autoGrid)
	   {
	   setLayout(new GridLayout(2,2,10,10));
	   }
	  }
	  });
	}
public void
clearPlotFrame()
	{
	removeAll();
	}
public void
setAutoGrid
 (boolean autoGrid)
	{
	this.autoGrid = autoGrid;
	}
}
