/*
 * Builds the plot panel: a white row of controls at the top (Zoom In and Zoom Back buttons and two
 * eight-column text fields labelled x and y) and a PlotApplet that fills the rest. The PlotApplet
 * is created with the owning frame, the plot options and this panel. It is registered as mouse
 * listener on itself and as action listener for both buttons.
 */
package musr.client.plot2d;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.Serializable;

/**
* panel holding the zoom buttons, the coordinate
* fields and the plot area.
*/


public
class Plot2D extends Panel implements Serializable {

      static final long serialVersionUID = 0;
      Panel buttonsPanel;
      Button zoomButton, backButton;
      /**
       * The coordinate fields are package-visible, and PlotApplet receives this panel when it is
       * created.
       */
      TextField xCoordinate, yCoordinate;

      public PlotApplet plotApplet;     // Applet for plotting

      public Plot2D(Frame musrclient, PlotOptionsFrame optionVariables) {
	   
           setLayout(new BorderLayout());
           
           // build panel for buttons
            buttonsPanel = new Panel();
            
            buttonsPanel.setBackground(Color.white);
            buttonsPanel.setLayout(new GridBagLayout());
            // One constraints object is reused for every cell; GridBagLayout copies the
            // constraints on each add, so later changes do not move earlier components.
            GridBagConstraints constraints = new GridBagConstraints(); //manipulates the  layout position of the button
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(5, 5, 5,5);
            constraints.anchor = GridBagConstraints.CENTER;
            
            zoomButton = new Button("Zoom In");
            backButton = new Button("Zoom Back");

            // The six controls fill columns 0 to 5 of a single row.
            constraints.gridx = 0;
            constraints.gridy = 0;

             
	    buttonsPanel.add(zoomButton, constraints);
            constraints.gridx = 1;
            constraints.gridy = 0;
             
	    buttonsPanel.add(backButton, constraints);

	    xCoordinate = new TextField(8);
            yCoordinate = new TextField(8);
            
             // Labels for coordinate fields:
            constraints.gridx = 2;
            constraints.gridy = 0;
            buttonsPanel.add(new Label("        x:"), constraints);

            constraints.gridx = 3;
            constraints.gridy = 0;
             
	    buttonsPanel.add(xCoordinate, constraints);
            constraints.gridx = 4;
            constraints.gridy = 0;
            buttonsPanel.add(new Label("  y:"), constraints);
            constraints.gridx = 5;
            constraints.gridy = 0;
             
	    buttonsPanel.add(yCoordinate, constraints);

    	    // PlotApplet:
	    plotApplet = new PlotApplet(musrclient, optionVariables, this);
	   
            add(buttonsPanel, BorderLayout.NORTH);

            // Added without a constraint, PlotApplet goes to the BorderLayout centre and takes all
            // space below the buttons.
            add(plotApplet);

            plotApplet.addMouseListener(plotApplet);
            plotApplet.addMouseListener(plotApplet);     
            // Both buttons report to the same PlotApplet, which handles their action events.
            zoomButton.addActionListener(plotApplet);
            backButton.addActionListener(plotApplet);
	}
    }
