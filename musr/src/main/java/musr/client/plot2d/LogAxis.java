/*
 * Draws a logarithmic axis, horizontal or vertical, where each tic value acts as a power of ten: a
 * tic value w is labelled as 10 to the w, and the sub-tics after it sit at w + ticSpacing*log10(j)
 * for j = 2..9. drawAxis draws the border line, the major tic marks and sub-tic marks, and hands
 * every label to drawNumber, which writes either a plain decimal or a mantissa with a smaller
 * raised exponent. How many sub-tics also get labels depends on how many major labels fall inside
 * the visible pixel range pixMin..pixMax. Geometry and fonts come from inherited Axis fields and
 * from the PlotOptionsFrame.
 */
package musr.client.plot2d;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

/**
	* this class represents
	* an logarithmic axis.
	*/

public
class LogAxis extends Axis implements Serializable {

        static final long serialVersionUID = 0;

	/**
		* constructor.
		*/
	public LogAxis(double xMin, double xMax, int pixMin, int pixMax, int pixDist,
	 PlotOptionsFrame optionVariables)
	  throws Exception {
	     // Passes true for the flag that LinearAxis sets to false.
	     super(xMin, xMax, pixMin, pixMax, pixDist, true, optionVariables);
	  }
        /**
         * Sets nothing; orient, tics and optionVariables must be filled in before drawAxis is
         * used.
         */
        public LogAxis() {
        }

	/**
	 * Loops once over the major tics; for each it counts the visible labels, draws the tic mark,
	 * the sub-tics with their labels, and finally the tic's own label.
	 */
	public void drawAxis(Graphics g){

         // Any exception thrown while drawing stops the rest of the axis, and only its message
         // reaches System.err.
         try{

	// x-axis
	 if (orient.equals("horizontal")){
	        // set Font for tic numbers:
        	Font f = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, optionVariables.numbersFontSize);
		g.setFont(f);
		FontMetrics metrics = getFontMetrics(f);

		// axis border line:
	  	g.setColor(optionVariables.borderlineColor);
                // Only dash mode draws the border line.
                if(ticOutput.equals("dash")) {
		     g.drawLine(pixMin, appletHeight - pixDist, pixMax, appletHeight - pixDist);
                }
		for(int i=0; i<numTics; i++){
		   // For the horizontal axis pix's result is used directly as the screen x.
		   int pix = pix(tics[i].getValue(), true);
                   // count the visible labelled tics
                   int options = 0;
                   boolean labelExit = false;
                   for(int nn=0; nn<numTics; nn++) {
 		       int pix2 = pix(tics[nn].getValue(), true);
		       if(labelOutput && ticOutput.equals("dash") 
			    && pixMin <= pix2 && pix2 <= pixMax){
                            options = options + 1;
			    labelExit = true;
		       }
           	   }

		   // The first and last tics get no mark but may still be labelled below.
		   if(i != 0 && i != numTics-1 
		      && pixMin <= pix && pix <= pixMax){
		      if(ticOutput.equals("dash")){
			  if(ticSide.equals("up")) {
			      // The 5 px mark goes toward larger screen y for "up" and smaller y for "down".
			      g.drawLine(pix, appletHeight - (pixDist - 5), pix, appletHeight - pixDist);
                          } else if(ticSide.equals("down")) {
			      g.drawLine(pix, appletHeight - pixDist, pix, appletHeight - (pixDist + 5));
			  } else {
                              Tools.fail("Error in horizontal LogAxis: wrong String for ticSide: " + ticSide);
			  }
		      } else if(ticOutput.equals("dot")){
		             // Dot mode marks the tic with a 1x1 oval on the axis line.
		             g.drawOval(pix,  appletHeight - pixDist, 1, 1);
		      } else {
                      Tools.fail("Error in horizontal LogAxis: wrong String for ticOutput: " + ticOutput);
                      }
		   }
		                		      	    
				
		    // draw sub tics
		    if(appletWidth > 150 + pixMin - pixMax + appletWidth){	
	               if(ticOutput.equals("dash")){
	                   // Sub-tics start at j = 2 because j = 1 would fall on the tic itself. With
	                   // ticSpacing 1 and tic value 2, j = 3 lies at 2 + log10(3) = 2.477, and
	                   // drawNumber labels it 300.
	                   for(int j=2; j<10; j++){		
  		               int numPix = pix((tics[i].getValue() 
			        + ticSpacing*Tools.log10(j)), true);
		               if(pixMin <= numPix && numPix <= pixMax  && i != numTics-1){
                                   // With one visible major label all eight sub-tics are labelled,
                                   // with two only j = 2 and 5, with three only j = 3, and with
                                   // four or more none; with no visible label labelExit stays
                                   // false and nothing is added.
                                   if(labelExit && labelOutput){
					    if(options <= 1){           // all subtics with labels
                                                drawNumber(i,j,numPix,tics, orient, true, g);
                                            } else if(options == 2){  // only subtics 2 and 5 with labels
                                                if(j==2 || j==5) {
                                                   drawNumber(i,j,numPix,tics, orient, true, g);
						}
                                             } else if(options == 3){  // only subtic 3 with labels:
                                                 if(j==3) {
                                                     drawNumber(i,j,numPix,tics, orient, true, g);

						 }
                                             }
					      }
		                              // Sub-tic 5 gets a 3 px mark; the others get 2 px marks only
		                              // when the axis is longer than 250 px.
		                              if(j == 5){
                                                   if(ticSide.equals("up")) {
		                                         g.drawLine(numPix, appletHeight - (pixDist - 3), numPix, appletHeight - pixDist);
                                                   }
		                              	   if(ticSide.equals("down")) {
			                                 g.drawLine(numPix, appletHeight - pixDist, numPix, appletHeight - (pixDist +3));
						   }
	                                       } else if( appletWidth > 250 + pixMin - pixMax + appletWidth) {
                                                   if(ticSide.equals("up")) {
					                 g.drawLine(numPix, appletHeight - (pixDist - 2), numPix, appletHeight - pixDist);
                                                   }
		                              	   if(ticSide.equals("down")) {
			                                 g.drawLine(numPix, appletHeight - pixDist, numPix, appletHeight - (pixDist + 2));
                                                   }
					      }
					   
				      }
                               }
                          }
                    } 	
                    if(labelOutput && ticOutput.equals("dash") && pixMin <= pix && pix <= pixMax){ //x-labels
                        // A major tic is labelled with j = 1 and no factor, so it shows a plain
                        // value or 10 with an exponent.
                        drawNumber(i,1,pix(tics[i].getValue(), true),tics, orient, false, g);
                    } 
                }
	  
               // y-axis:
             } else if (orient.equals("vertical")){

               // set Font for tic numbers:
               Font f = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, optionVariables.numbersFontSize);
				 
	       g.setFont(f);
	       FontMetrics metrics = getFontMetrics(f);
                   
               // axis border line:
               g.setColor(optionVariables.borderlineColor);
               if(ticOutput.equals("dash")) {
	           g.drawLine(pixDist, pixMin, pixDist, pixMax);
               }
	       for(int i=0; i<numTics; i++){
	           // Subtracting from appletHeight turns pix's result into a screen y, and all range
	           // checks in this branch compare screen y.
	           int numPix = appletHeight - pix(tics[i].getValue(), false);
         
	           // count the visible labelled tics
	           int options = 0;
                   boolean labelExit = false;
                   // Same count of visible labels as in the horizontal branch, in screen y.
                   for(int nn=0; nn<numTics; nn++) {
 		       int pix2 = appletHeight - pix(tics[nn].getValue(), false);
		       if(labelOutput && ticOutput.equals("dash") 
			    && pixMin <= pix2 && pix2 <= pixMax){
                            options = options + 1;
			    labelExit = true;
		       }
           	   }

                   // First and last tics stay unmarked; the rest get a 5 px mark to the left or
                   // right of the axis line, or a dot.
                   if(i != 0 && i != numTics-1 && pixMin <= numPix && numPix <= pixMax) {
        	      if(ticOutput.equals("dash")){
		          if(ticSide.equals("left")) {
                              g.drawLine(pixDist - 5, numPix, pixDist, numPix);
                          } else if(ticSide.equals("right")){
		              g.drawLine(pixDist, numPix,pixDist + 5, numPix);
			  } else {
                              Tools.fail("Error in vertical LogAxis: wrong String for ticSide: " + ticSide);
			  }
		      } else if(ticOutput.equals("dot")){
      		          g.drawOval(pixDist, numPix, 1, 1);
		      } else {
                          Tools.fail("Error in vertical LogAxis: wrong String for ticOutput: " + ticOutput);
                      }
                   }
	  
	           // Reduces to pixMax - pixMin > 150.
	           if(appletHeight > 150 + pixMin - pixMax + appletHeight) {	//drawSubTics
		       if(ticOutput.equals("dash")){
                          for(int j=2; j<10; j++){
                 	       // subPix is the sub-tic's screen y; j runs from 2 to 9 at tic value +
                 	       // ticSpacing*log10(j).
                 	       int subPix = appletHeight - pix((tics[i].getValue() 
				             + ticSpacing*Tools.log10(j)), false);
                              if(pixMin <= subPix && subPix <= pixMax && i != numTics-1){
                                     // Same labelling rule as horizontally: one visible major
                                     // label labels every sub-tic, two label j = 2 and 5, three
                                     // label j = 3.
                                     if(labelExit && labelOutput){
					if(options <= 1){
                                             drawNumber(i,j,subPix,tics, orient, true, g) ;
                                        } else if(options == 2) {  // only subtics 2 and 5 with labels
                                             if(j==2 || j==5) {
							drawNumber(i,j,subPix, tics, orient, true, g);
						}
                                        } else if(options == 3){  // only subtic 3 with labels:
                                             if(j==3) {
							drawNumber(i,j,subPix, tics, orient, true, g);
						}
                                        }
                                   }
				   // The j = 5 sub-tic is 3 px long; the others are 2 px long and only drawn when
				   // the axis exceeds 250 px.
				   if(j == 5){
                                        if(ticSide.equals("left")) {
		                            g.drawLine(pixDist - 3, subPix, pixDist, subPix);
                                        }
                                        if(ticSide.equals("right")){ 
		                            g.drawLine(pixDist, subPix, pixDist + 3, subPix);
                                        }
		  		   } else if(appletHeight > 250 + pixMin - pixMax + appletHeight) {
	                                if(ticSide.equals("left")) {  
					    g.drawLine(pixDist - 2, subPix, pixDist, subPix);
                                        }  
                                        if(ticSide.equals("right")) {
				            g.drawLine(pixDist, subPix, pixDist + 2, subPix);
                                        }
			           }
	                       }
	                   }
		         }
		       }
	 	         // labels
		         if(labelOutput && ticOutput.equals("dash") && pixMin <=  numPix && numPix <= pixMax){
				  // The major label gets j = 1 and no factor, at the tic's screen y.
				  drawNumber(i, 1, appletHeight - pix(tics[i].getValue(), false), tics, orient, false, g);
                         } 
                     }
              } else {
		  // Any other orient draws nothing.
		  Tools.fail("Error in LogAxis: wrong String for orient: " + orient);
              }           	  	    	       
	  } catch(Exception ex) {System.err.println(ex.getMessage());}
      }

      /**
       * Writes the label for tic i multiplied by j at pixel numPix along the axis. Exponents from
       * -2 to 3 become a plain decimal; other exponents become "10" (or j + "x10" when drawFactor
       * is set) followed by the exponent in a smaller, raised font. The font is put back to full
       * size before returning.
       */
      public void drawNumber(int i, int j, int numPix, Tic[] tics, String orient, boolean drawFactor, Graphics g){
        Font f = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, optionVariables.numbersFontSize);
	g.setFont(f);
	FontMetrics metrics = getFontMetrics(f);
       
        // change double-value to integer-value of "wert":
	int wert = new Double(tics[i].getValue()).intValue();
        
        // change integer-value "wert" to corresponding String
	String exponent = Long.toString(wert); 

        // The plain value of the label. Below 1 it is j divided by a power of ten, which is as
        // near to j/10 as a double gets: j = 3, wert = -1 gives 0.3, not 0.30000000000000004.
        double value = wert < 0 ? j/Math.pow(10,-wert) : j*Math.pow(10,wert);
        
	// The exponent's font is 60 percent of the number size: 12 becomes round(7.2) = 7.
	float scaleFactor = (float)0.6;   // Faktor zum Verkleinern der Schriftart für den Exponentialbereich
       	if(orient.equals("horizontal")){
           
           // Exponents -2 to 3 give plain text: wert 3, j 1 gives "1000.0", cut to "1000"; wert 4
           // switches to "10" with a raised "4".
           if( (wert < 4) && (wert > -3)) {
	              
               String fvalue = new String();
	       fvalue = ((Double) value).toString(); // fvalue = tatsächlicher numerischer Wert
	       // Cuts a trailing ".0" so whole values show no decimal point.
	       if(fvalue.substring(fvalue.length()-2).equals(new String(".0"))) {
                   fvalue = fvalue.substring(0,fvalue.length()-2);
               }
	           // The plain label is centred on the tic with its baseline 28 px below the axis
	           // line.
	           g.drawString(fvalue, numPix - metrics.stringWidth(fvalue)/2, appletHeight - (pixDist - 28));
           } else {
                   
	       if(drawFactor){
	           // Centring uses the width of the sample text "Nx101" or "101" rather than the
	           // actual digits, so the offset depends only on the font.
	           g.drawString(j+"x10",  numPix  - metrics.stringWidth("Nx101")/2, appletHeight - (pixDist -28));
	         } else {
	             g.drawString("10", numPix  - metrics.stringWidth("101")/2, appletHeight - (pixDist - 28));
	         }
               
		  // Switches to the smaller exponent font.
		  Font f2 = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, Math.round(optionVariables.numbersFontSize*scaleFactor));	 
   		  g.setFont(f2);  
           	  metrics = getFontMetrics(f2);  // ab hier Schrift verkleinert
       			  
		  if(drawFactor){
		      // The exponent's baseline is raised by 40 percent of the small size: size 7 gives
		      // (int)2.8 = 2, so 23 px below the axis line against 28 px for the mantissa.
		      g.drawString(exponent, numPix + metrics.stringWidth("Nx10") - metrics.stringWidth("12"),
				appletHeight - (pixDist -25 + (int)(f2.getSize()*0.4F)));
	          } else {
		      g.drawString(exponent, numPix + metrics.stringWidth("10") - metrics.stringWidth("1"), 
				appletHeight - (pixDist -25 + (int)(f2.getSize()*0.4F)));
                  }
	          // Restores the full-size number font after the exponent.
	          f2 = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, Math.round(optionVariables.numbersFontSize));	 
 		  g.setFont(f2);  
            	  metrics = getFontMetrics(f2); 
	      }
          } else if(orient.equals("vertical")){
              // Same exponent range as horizontally, -2 to 3.
              if( (wert < 4) && (wert > -3)) {
	           
		   String fvalue = new String();
		   fvalue = ((Double) value).toString();      // fvalue = tatsächlicher numerischer Wert
                   if(fvalue.substring(fvalue.length()-2).equals(new String(".0"))) {
			  fvalue = fvalue.substring(0,fvalue.length()-2);
		   }
		   // The label is placed to the left of the axis, 7 px plus one digit width clear of it,
		   // and lowered by 3/8 of the ascent to sit on the tic.
		   g.drawString(fvalue, pixDist - metrics.stringWidth("1") - metrics.stringWidth(((Double) value).toString()) -7, 
					   numPix + metrics.getAscent()*3/8);
               } else {
                   if(drawFactor){
		       // The mantissa is shifted left by the exponent's width as well, leaving room for
		       // the exponent between it and the axis.
		       g.drawString(j+"x10",  pixDist - metrics.stringWidth("Nx10") - metrics.stringWidth(exponent) -7, numPix + metrics.getAscent()*3/8);
                    } else {
                        g.drawString("10", pixDist - metrics.stringWidth("10") - metrics.stringWidth(exponent) -7, numPix + metrics.getAscent()*3/8);
                    }
                 
                    // Switches to the smaller exponent font.
                    Font f2 = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, Math.round(optionVariables.numbersFontSize*scaleFactor));	 

	    	    g.setFont(f2);  
           	    metrics = getFontMetrics(f2); 

		    if(drawFactor){      	
			// The exponent ends 12 px (with factor) or 10 px left of the axis, raised by 40
			// percent of the small font size above the tic.
			g.drawString(exponent, pixDist - metrics.stringWidth(exponent) - 12, numPix - (int)(f2.getSize()*0.4F));
		    } else {
			g.drawString(exponent, pixDist - metrics.stringWidth(exponent) - 10, numPix - (int)(f2.getSize()*0.4F));
                    }
		    // Restores the full-size number font.
		    f = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, Math.round(optionVariables.numbersFontSize));	 

	            g.setFont(f);  
      	            metrics = getFontMetrics(f); 
                 }
		 // Sets the font saved in f again after either branch, so the Graphics leaves at full
		 // size.
		 g.setFont(f);  
      	         metrics = getFontMetrics(f); 
         }
      }
  }
