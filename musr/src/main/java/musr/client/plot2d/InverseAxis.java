package musr.client.plot2d;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * <p>
 * A class which draws an axis with values equal to the inverse of the values
 * along a linear axis.
 * </p>
 * 
 */
public class InverseAxis extends Axis implements Serializable {
    /** ID for serializable objects. */
    static final long serialVersionUID = 0L;

    /**
     * Constructor
     * 
     * @param min
     *                the value at the minumum coordinate (pixMin)
     * @param max
     *                the value at the maximum coordinate (pixMax)
     * @param numTics
     *                the number of tics
     * @param pixMin
     *                the pixel position of min
     * @param pixMax
     *                the pixel position of max
     */
    public InverseAxis(double min, double max, int numTics, int pixMin,
            int pixMax, PlotOptionsFrame optionVariables) {
        // The axis holds reciprocals, so 1/max becomes the lower limit and 1/min the upper. For
        // example, min 2 and max 10 give limits 0.1 to 0.5. Tic labels show these reciprocal
        // values, and a zero argument yields an infinite limit.
        super(1 / max, 1 / min, numTics, pixMin, pixMax, false, optionVariables);
    }

    /**
     * Default constructor.
     */
    public InverseAxis() {
    }

    /** Draws the axis. */
    public void drawAxis(Graphics g) {
        int xPix;
        int yPix;
        String tickStr;
        try {
            // This test reads the stored reciprocal limits, not the values passed to the
            // constructor, so a zero value passed in is an infinite limit here.
            if (Double.isInfinite(min) || Double.isInfinite(max)) {
                Tools.fail("Error in Inverse Axis: Use of zero value.");
            }
            if (orient.equals("horizontal")) {
                // draw axis labels for horizontal axis
                Font numbersFont = new Font(optionVariables.numbersFontType,
                        optionVariables.numbersFontStyle,
                        optionVariables.numbersFontSize);
                g.setFont(numbersFont);
                FontMetrics fm = getFontMetrics(numbersFont);
                g.setColor(optionVariables.borderlineColor);
                if (ticOutput.equals("dash")) {
                    // pixDist counts up from the bottom, so the line sits at appletHeight -
                    // pixDist in screen coordinates.
                    g.drawLine(pixMin, appletHeight - pixDist, pixMax,
                            appletHeight - pixDist);
                }
                // The first and last tics never get a mark, but they can still get a label, since
                // the label test skips only off-axis positions.
                for (int i = 0; i < numTics; i++) {
                    xPix = pix(tics[i].getValue(), true);
                    yPix = appletHeight - pixDist;
                    // draw tic marks for Axis
                    if (i != 0 && i != numTics - 1
                            && (pixMin <= xPix && xPix <= pixMax)) {
                        if (ticOutput.equals("dash")) {
                            if (ticSide.equals("up")) {
                                // Screen y grows downward, so "up" spans the 5 px below the line
                                // and "down" the 5 px above it.
                                g.drawLine(xPix, yPix + 5, xPix, yPix);
                            } else if (ticSide.equals("down")) {
                                g.drawLine(xPix, yPix, xPix, yPix - 5);
                            } else {
                                tickStr = new StringBuffer(
                                        "Error in horizontal InverseAxis: wrong String for ticSide: ")
                                        .append(ticSide).toString();
                                Tools.fail(tickStr);
                            }
                        } else if (ticOutput.equals("dot")) {
                            g.drawOval(xPix, yPix, 1, 1);
                        } else {
                            tickStr = new StringBuffer(
                                    "Error in horizontal InverseAxis: wrong String for ticOutput: ")
                                    .append(ticOutput).toString();
                            Tools.fail(tickStr);
                        }
                    }
                    // Labels and zero lines appear only with dash output. Dot output never draws
                    // them, whatever labelOutput is.
                    if (labelOutput && ticOutput.equals("dash")
                            && (pixMin <= xPix && xPix <= pixMax)) {
                        tickStr = Double.toString(Tools.fraction(tics[i]
                                .getValue(), numFraction));
                        // Tick mark labels need to be adjusted because
                        // drawString() refers to the bottom left, not the
                        // center of the label.
                        g.drawString(tickStr, xPix - fm.stringWidth(tickStr)
                                / 2, yPix + 25);
                        // Only an exact 0.0 draws the zero line. Tics built by repeated addition
                        // can miss it: -0.3 plus three steps of 0.1 gives about 5.6e-17.
                        if (tics[i].getValue() == 0.) {
                            if (optionVariables.yZeroAxisMenuItem.getState()) {
                                Graphics2D gg = (Graphics2D) g;
                                gg.setStroke(dashed);
                                gg.drawLine(xPix, appletHeight
                                        - optionVariables.downDistance, xPix,
                                        optionVariables.upDistance);
                                // Resets to the default solid stroke, so later drawing on g is not
                                // dashed. Any stroke set before drawAxis is not restored.
                                gg.setStroke(new BasicStroke());
                            }
                        }
                    }
                }
            }

            /*
             * Draw axis labels for vertical axis
             * ------------------------------------------------------------
             * These statements draw the vertical axis. Note that the tic
             * marks are also labeled in this part of the code.
             */
            else if (orient.equals("vertical")) {
                Font numbersFont = new Font(optionVariables.numbersFontType,
                        optionVariables.numbersFontStyle,
                        optionVariables.numbersFontSize);
                g.setFont(numbersFont);
                FontMetrics fm = getFontMetrics(numbersFont);
                g.setColor(optionVariables.borderlineColor);
                if (ticOutput.equals("dash")) {
                    // Screen graphics are measured down from the top, but plot
                    // graphics are measured up from the bottom, hence the need
                    // for the conversion to screen or awt coordinates. This
                    // statement draws a vertical dashed line for the axis.
                    g.drawLine(pixDist, pixMin, pixDist, pixMax);
                }
                for (int i = 0; i < numTics; i++) {
                    xPix = pixDist;
                    // pix counts up from the bottom including downDistance. Subtracting from
                    // appletHeight flips to screen y: with height 500, pix 120 gives y 380.
                    yPix = appletHeight - pix(tics[i].getValue(), false);
                    // The bounds check compares the flipped screen y against pixMin..pixMax.
                    if (i != 0 && i != numTics - 1
                            && (pixMin <= yPix && yPix <= pixMax)) // first and
                    // last tics get no mark
                    {
                        if (ticOutput.equals("dash")) {
                            if (ticSide.equals("left")) // draw to left of vert
                            // axis
                            {
                                g.drawLine(xPix - 5, yPix, xPix, yPix);
                            }
                            // draw to right of vert axis
                            else if (ticSide.equals("right")) {
                                g.drawLine(xPix, yPix, xPix + 5, yPix);
                            } else {
                                tickStr = new StringBuffer(
                                        "Error in vertical InverseAxis: wrong String for ticSide: ")
                                        .append(ticSide).toString();
                                Tools.fail(tickStr);
                            }
                        } else if (ticOutput.equals("dot")) {
                            g.drawOval(xPix, yPix, 1, 1);
                        } else {
                            tickStr = new StringBuffer(
                                    "Error in vertical InverseAxis: wrong String for ticOutput: ")
                                    .append(ticOutput).toString();
                            Tools.fail(tickStr);
                        }
                    }
                    if (labelOutput && ticOutput.equals("dash")
                            && (pixMin <= yPix && yPix <= pixMax)) {
                        tickStr = Double.toString(Tools.fraction(tics[i]
                                .getValue(), numFraction));
                        // Tick mark labels need to be adjusted because
                        // drawString() refers to the bottom left, not the
                        // center of the label.
                        // 15 is a fudge factor for unknown size of num

                        g.drawString(tickStr, xPix - fm.stringWidth(tickStr)
                                - 15, yPix + fm.getHeight() / 2 - 2);
                        if (tics[i].getValue() == 0.) {
                            if (optionVariables.xZeroAxisMenuItem.getState()) {
                                Graphics2D gg = (Graphics2D) g;
                                gg.setStroke(dashed);
                                // For a vertical axis the zero line runs horizontally between the
                                // left and right margins.
                                gg.drawLine(optionVariables.leftDistance, yPix,
                                        appletWidth
                                                - optionVariables.rightDistance,
                                        yPix);
                                gg.setStroke(new BasicStroke());
                            }
                        }
                    }
                }
            } else {
                tickStr = new StringBuffer(
                        "Error in InverseAxis: wrong String for orient: ")
                        .append(orient).toString();
                Tools.fail(tickStr);
            }
        } catch (Exception e) {
            // Any exception stops drawing at that point. Whatever was drawn so far stays on g.
            System.err.println(e.getMessage());
        }
    }
}
