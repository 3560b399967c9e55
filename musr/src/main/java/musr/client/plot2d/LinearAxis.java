/*
 * Draws one linear plot axis, horizontal or vertical according to orient, onto a Graphics: the
 * border line, major tics, sub-tics, numeric labels and an optional dashed zero line. Geometry
 * comes from fields inherited from Axis (tic array, pixel range pixMin..pixMax, distance pixDist
 * from the edge, applet size), and fonts and colors come from the PlotOptionsFrame given to the
 * constructor. Each tic value is turned into a pixel position by pix, and marks and labels are
 * drawn only when that position lies inside pixMin..pixMax.
 */
package musr.client.plot2d;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * this class represents
 * an linear axis.
 */
public
class LinearAxis extends Axis implements Serializable {

    static final long serialVersionUID = 0;

    /**
     * constructor.
     */
    public LinearAxis(double xMin, double xMax, int pixMin, int pixMax, int pixDist,
            PlotOptionsFrame optionVariables) {
        // Passes false for the flag that LogAxis sets to true; everything else is handed to Axis
        // unchanged.
        super(xMin, xMax, pixMin, pixMax, pixDist, false, optionVariables);
    }
    
    /**
     * Sets no fields itself; drawAxis reads orient, tics and optionVariables, so these must be
     * filled in before the axis is drawn.
     */
    public LinearAxis() {
    }

    /**
     * Sets the number font and border color, then loops once over the major tics, drawing each
     * tic's mark, its nine sub-tics and its label in that order.
     */
    public void drawAxis(Graphics g){		
     // Any exception thrown while drawing ends the rest of this axis; only its message is printed
     // to System.err.
     try{
         // x-axis
         if (orient.equals("horizontal")) {
         // set Font for tic numbers:
         Font f = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, optionVariables.numbersFontSize);
             
	 g.setFont(f);
	 // The metrics are used below to centre each label on its tic.
	 FontMetrics metrics = getFontMetrics(f);
          
	 // axis border line: 
	 g.setColor(optionVariables.borderlineColor);
         // The border line is drawn only in dash mode; in dot mode the axis consists of the tic
         // dots alone.
         if(ticOutput.equals("dash")){
	 g.drawLine(pixMin, appletHeight - pixDist, pixMax, appletHeight - pixDist);
         }
	 for(int i=0; i<numTics; i++){
	    int numPix = pix(tics[i].getValue(), true);
	    int pix = numPix;
	    // The first and last tics never get a mark, but they can still be labelled further down in
	    // the loop.
	    if(i != 0 && i != numTics-1 && pixMin <= numPix && numPix <= pixMax)	{	    
		if(ticOutput.equals("dash")){
                    if(ticSide.equals("up")) {
		        // The 5 px mark runs from the axis line toward larger screen y for "up" and toward
		        // smaller y for "down".
		        g.drawLine(pix, appletHeight - (pixDist - 5), pix, appletHeight - pixDist);
                    } else if(ticSide.equals("down")) {
                        g.drawLine(pix, appletHeight - pixDist, pix, appletHeight - (pixDist + 5));
		    } else {
                        Tools.fail("Error in horizontal LinearAxis: wrong String for ticSide: " + ticSide);
		    }
                } else if(ticOutput.equals("dot")){
                    // Dot mode marks a tic with a 1x1 oval on the axis line.
                    g.drawOval(pix,  appletHeight - pixDist, 1, 1);
                } else {
                    Tools.fail("Error in horizontal LinearAxis: wrong String for ticOutput: " + ticOutput);
                }
	    }
	                		      	    
	    // draw sub tics
	    if(appletWidth > 150 + pixMin - pixMax + appletWidth ){	//drawSubTics
	       if(ticOutput.equals("dash")){
	            for(int j=1; j<10; j++){		
  		        // Sub-tic j sits a tenth of the spacing further on per step: tic 2 with ticSpacing
  		        // 1 gives sub-tics at 2.1 up to 2.9.
  		        numPix = pix((tics[i].getValue() + ticSpacing*j/10.), true);
		        // The last tic gets no sub-tics, and any sub-tic outside the pixel range is
		        // skipped.
		        if(pixMin <= numPix && numPix <= pixMax && i != numTics-1 ){
		            // The middle sub-tic (j = 5) is 3 px long; the other eight, 2 px long, need an
		            // axis longer than 250 px.
		            if(j == 5){
                                if(ticSide.equals("up")) {
		                    g.drawLine(numPix, appletHeight - (pixDist - 3), numPix, appletHeight - pixDist);
                                }
                                if(ticSide.equals("down")) {
		                    g.drawLine(numPix, appletHeight - pixDist, numPix, appletHeight - (pixDist + 3));
                                }

			    } else if(appletWidth > 250 + pixMin - pixMax + appletWidth ){
                                if(ticSide.equals("up")) {
			            g.drawLine(numPix, appletHeight - (pixDist - 2), numPix, appletHeight - pixDist);
                                }
                                if(ticSide.equals("down")){
                                    g.drawLine(numPix, appletHeight - pixDist, numPix, appletHeight - (pixDist + 2));
                                }
		            }
			}
		    }
	    }
	}
	// labels        
	if(labelOutput && ticOutput.equals("dash") && pixMin <= pix && pix <= pixMax){// horizontal
	    // A trailing ".0" is cut off, so a value printed as "2.0" is labelled "2" while "2.5"
	    // stays as it is.
	    String num = Double.toString(Tools.fraction(tics[i].getValue(), numFraction));
	    if(num.substring(num.length()-2).equals(new String(".0"))) {
	        num = num.substring(0,num.length()-2);
	    }
	    // The label is centred on the tic with its baseline 25 px below the axis line.
	    g.drawString(num, pix - metrics.stringWidth(num)/2 , appletHeight - (pixDist - 25));
            // possibly draw zero axis:
            if(tics[i].getValue() == 0 && optionVariables.yZeroAxisMenuItem.getState()) {
	       Graphics2D g2 = (Graphics2D) g;
               g2.setStroke(dashed); // make line dashed
               g2.drawLine(pix, appletHeight - optionVariables.downDistance, pix, optionVariables.upDistance);
               // Resets to a default solid stroke so that later drawing on the same Graphics is
               // not dashed.
               g2.setStroke(new BasicStroke()); // make line solid
            }
	} 
      }
    // y-axis
    } else if (orient.equals("vertical")){
      // set Font for tic numbers:
      Font f = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, optionVariables.numbersFontSize);
	 g.setFont(f);
	 FontMetrics metrics = getFontMetrics(f);
                   
      // axis border line:
      g.setColor(optionVariables.borderlineColor);
      if(ticOutput.equals("dash")){
	  g.drawLine(pixDist, pixMin, pixDist, pixMax);
      }
      for(int i=0; i<numTics; i++){
	  int numPix = pix(tics[i].getValue(), false);
	  // Subtracting from appletHeight turns pix's result into a screen y, which grows downward;
	  // the range checks below compare that screen y.
	  int pix = appletHeight - numPix;
          if(i != 0 && i != numTics-1 && pixMin <= pix && pix <= pixMax) {
	     if(ticOutput.equals("dash")){
		if(ticSide.equals("left")) {
		    g.drawLine(pixDist-5, pix, pixDist, pix);
		} else if(ticSide.equals("right")) {
		    g.drawLine(pixDist, pix, pixDist+5, pix);
		} else {
                    Tools.fail("Error in vertical LinearAxis: wrong String for ticSide: " + ticSide);
		}
	     } else if(ticOutput.equals("dot")){
	            g.drawOval(pixDist,  pix,1, 1);
	     } else {
                 Tools.fail("Error in vertical LinearAxis: wrong String for ticOutput: " + ticOutput);
             }
	  }
	  
          // As for the horizontal axis, this reduces to pixMax - pixMin > 150.
          if(appletHeight > 150 + pixMin - pixMax + appletHeight ){//drawSubTics
            if(ticOutput.equals("dash")){
            for(int j=1; j<10; j++){
   	        // numPix is already a screen y here, unlike the horizontal branch.
   	        numPix = appletHeight - pix((tics[i].getValue() + ticSpacing*j/10.), false);
                if(pixMin <= numPix && numPix <= pixMax && i!=numTics-1) {
	           if(j == 5){
	                if(ticSide.equals("left")) {  
		            g.drawLine(pixDist-3, numPix, pixDist, numPix);
                        }
		        if(ticSide.equals("right")){	  
                            g.drawLine(pixDist, numPix, pixDist+3, numPix);
			}
	            } else if( appletHeight > 250 + pixMin - pixMax + appletHeight) {    
		       if(ticSide.equals("left")) {
		            g.drawLine(pixDist-2, numPix, pixDist, numPix);
		       }  
                       if(ticSide.equals("right")) {  
		           g.drawLine(pixDist, numPix, pixDist+2, numPix);
                       }
		    }
		 }
	  
	    }
	  }
        }
	  // labels
	  if(labelOutput && ticOutput.equals("dash") && pixMin <= pix && pix <= pixMax){  // vertical dash
	      String num = Double.toString(Tools.fraction(tics[i].getValue(), numFraction));
              if(num.substring(num.length()-2).equals(new String(".0"))) {
		  num = num.substring(0,num.length()-2);
              }
              // The label ends 15 px left of the axis, and its baseline is lowered by half the
              // ascent so the digits sit centred on the tic.
              g.drawString(num, pixDist - metrics.stringWidth(num) - 15, pix + metrics.getMaxAscent()/2);
              // possibly zero axis:
              if(tics[i].getValue()==0 && optionVariables.xZeroAxisMenuItem.getState()){
	          Graphics2D g2 = (Graphics2D) g;
                  g2.setStroke(dashed); // make line dashed
                  // The dashed zero line runs across the plot from leftDistance to rightDistance
                  // short of the right edge.
                  g2.drawLine(optionVariables.leftDistance, pix, appletWidth   - optionVariables.rightDistance, pix);
                  g2.setStroke(new BasicStroke()); // make line solid
              }
	 } 	
       }
     } else {
        // An orient other than "horizontal" or "vertical" draws nothing.
        Tools.fail("Error in LinearAxis: wrong String for orient: " + orient);
     }
     } catch(Exception ex) {System.err.println(ex.getMessage());}
 
  }
}
