package musr.client.plot2d;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * <p>
 * This abstract class implements an axis for a plot (Abstract Factory design
 * pattern).
 * </p>
 * 
 */
public abstract class Axis extends Applet implements Serializable {
    /** The UID for this class. */
    static final long serialVersionUID = 0L;

    /** the value at the minimum coordinate */
    protected double min;

    /** the value at the maximum coordinate */
    protected double max;

    /** the number of tics for this axis */
    protected int numTics;

    /** The array of <code>Tic</code> objects for this axis. */
    protected Tic[] tics;

    /** The number of units in axis between tic marks. */
    protected double ticSpacing;

    /** conversion constant for pixel coordinate to axis units */
    protected double scale;

    /** pixel location for minimum value */
    protected int pixMin;

    /** pixel location for maximum value */
    protected int pixMax;

    /** pixel location for axis offset from left or bottom */
    protected int pixDist;

    /**
     * the orientation of the axis (either "horizontal" or 'vertical")
     */
    protected String orient;

    /**
     * The number of places to the right of the decimal point for tic labels.
     * For example, if <code>numFraction = 2</code> the label:
     * 
     * 0.002356
     * 
     * appears as
     * 
     * 0.00
     */
    protected int numFraction;

    /**
     * The style of display for tic marks. For example, a dash or a dot:e.g.
     * (|||||||||||) vs. (...)
     */
    protected String ticOutput;

    /**
     * If true, display the labels next to the tic marks
     */
    protected boolean labelOutput;

    /**
     * On which side of the axis should the tic marks be drawn, either up or
     * down, for horizontal plots and left or right for vertical plots.
     */
    protected String ticSide;

    /**
     * The height of the window containing the plot; it is used in awt
     * coordinates for drawing the axes.
     */
    protected int appletHeight;

    /** The width of the window containing the plot. */
    protected int appletWidth;

    /**
     * The <code>PlotOptionsFrame</code> storing the option settings.
     */
    protected PlotOptionsFrame optionVariables;

    /**
     * Constructor
     * 
     * @param min
     *                double, min value
     * @param max
     *                double, max value
     * @param numTics
     *                integer, number of tic marks
     * @param pixMin
     *                integer, pixel position of min
     * @param pixMax
     *                integer, pixel position of max
     * @param looseTics
     *                boolean, if true one tic is placed per unit starting at
     *                min; otherwise the tics are computed by
     *                <code>setTicsLooseLabel()</code>
     * @param optionVariables
     *                PlotOptionsFrame: the frame containing the option settings.
     */
    public Axis(double min, double max, int numTics, int pixMin, int pixMax,
            boolean looseTics, PlotOptionsFrame optionVariables) {
        this.min = min;
        this.max = max;
        this.numTics = numTics;
        this.pixMin = pixMin;
        this.pixMax = pixMax;
        this.optionVariables = optionVariables;
        // -1 marks "not set yet": setTicsLooseLabel then derives the decimal places from
        // ticSpacing. Any other value is kept as given.
        this.numFraction = -1;
        // Loose tics start at floor(min) and go up one unit each. For example, min 2.3 with
        // numTics 3 gives tics 2, 3, 4.
        if (!looseTics) {
            setTicsLooseLabel();
        } else {
            tics = new Tic[numTics];
            for (int i = 0; i < numTics; i++) {
                tics[i] = new Tic(Math.floor(min + i));
            }
            // TicSpacing is not strictly right.
            ticSpacing = 1.;
        }
        // Must run after tics is filled and optionVariables is set, because setScale reads both.
        setScale(pixMax - pixMin);
        pixDist = 0;
        orient = new String("horizontal");
        appletWidth = 500;
        appletHeight = 500;
        ticOutput = new String("dash");
        labelOutput = true;
        // drawAxis accepts "up"/"down" only for horizontal axes and "left"/"right" only for
        // vertical ones. Changing orient therefore also needs a matching ticSide.
        ticSide = new String("up");
        // A one-element dash array gives equal 4-unit opaque and transparent segments.
        final float[] k = { 4f };
        dashed = new DashedStroke(this, 1f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10f, k, 0f);
    }

    /**
     * Default constructor.
     */
    public Axis() {
        // With min equal to max, strict-limits scale becomes distPixel / 0.0, which is Infinity in
        // double arithmetic rather than an exception.
        this(0.0, 0.0, 0, 100, 500, false, new PlotOptionsFrame());
    }

    /** Draws the axis. */
    public abstract void drawAxis(Graphics g);

    /**
     * Sets the min and max values of the axis to the nearest full axis label
     * units and sets the intervening tic marks.
     */
    public void setTicsLooseLabel() {
        // The requested numTics only sets the spacing and is then replaced by the real count.
        // Example: min 0.3, max 7.2, numTics 5. The range 6.9 is ceiled to 10, and 10/4 = 2.5
        // rounds to spacing 2. Limits become 0 and 8, numFraction 0, giving tics 0, 2, 4, 6, 8 and
        // numTics 5.
        try {
            // ticSpacing = minimum spacing between tics
            ticSpacing = niceNum(niceNum(Math.abs(max - min), false)
                    / (numTics - 1), true);

            // new axis limits: make graph bounded.
            double min1 = Math.floor(min / ticSpacing) * ticSpacing;
            double max1 = Math.ceil(max / ticSpacing) * ticSpacing;

            // if numFraction is not set yet, set it to the number of decimal
            // places of ticSpacing
            if (numFraction == -1) {
                // Spacing 0.05 gives floor(log10) = -2, so 2 decimals. Spacing 20 gives -1, which
                // is clamped to 0.
                numFraction = (int) Math
                        .max(-Math.floor(Tools.log10(ticSpacing)), 0.0);
            }
            double tmpy = min1;
            numTics = 0;
            // Comparing against max1 plus half a step includes max1 exactly once, even when
            // repeated addition lands slightly above or below it.
            while (tmpy < max1 + 0.5 * ticSpacing) {
                tmpy += ticSpacing;
                numTics += 1;
            }
            tics = new Tic[numTics];
            double tmpx = min1;
            int i = 0;
            while (tmpx < max1 + 0.5 * ticSpacing) {
                if (i < numTics + 1) {
                    tics[i] = new Tic(tmpx);
                }
                tmpx += ticSpacing;
                i += 1;
            }
        } catch (Exception e) {
            // The exception is only printed. Fields assigned before the failure keep their new
            // values.
            System.err.println(e.getMessage());
        }
    }

    /**
     * Returns a "nice" number approximately equal to range Rounds the number if
     * round = true, takes ceiling if round = false
     * 
     * @param number
     *                the value that needs normalizing
     * @param isRound
     *                whether to round the number
     */
    public double niceNum(double number, boolean isRound) throws Exception {
        // With isRound the fraction goes to the nearest of 1, 2, 5, 10 (cut-offs 1.5, 3, 7).
        // Otherwise it goes to the smallest of these not below it. Example: 2.5 rounds to 2 but
        // ceils to 5, and 0.034 becomes 0.05 either way.
        double base = 10.;
        double niceFraction;

        // returns number to the base 10
        int exponent = (int) Math.floor(Tools.log10(number));
        // For a positive number the fraction lies in [1, 10). For example, 6.9 gives exponent 0
        // and fraction 6.9.
        double fraction = number / Math.pow(base, exponent);

        if (isRound) {
            if (fraction < 1.5) {
                niceFraction = 1.;
            } else if (fraction < 3.) {
                niceFraction = 2.;
            } else if (fraction < 7.) {
                niceFraction = 5.;
            } else {
                niceFraction = 10.;
            }
        } else {
            if (fraction <= 1.) {
                niceFraction = 1.;
            } else if (fraction <= 2.) {
                niceFraction = 2.;
            } else if (fraction <= 5.) {
                niceFraction = 5.;
            } else {
                niceFraction = 10.;
            }
        }
        return niceFraction * Math.pow(base, exponent);
    }

    /**
     * Returns the pixel location for value. This method takes into account the
     * difference between "Loose Tics" and "Strict Limits".
     * 
     * @param value
     *                the value that need to be converted
     * @param horizontal
     *                <code> true </code> if X-Axis <code> false </code> if
     *                Y-Axis
     */
    public int pix(double value, boolean horizontal) {
        // Strict limits put min at the margin. Otherwise tics[0], which can lie below min, sits at
        // the margin. Example: tics[0] 0, min 0.3, scale 50: value 0.3 lands 15 px past the margin
        // in loose mode. The cast truncates, and the result counts up from the left or bottom.
        if (optionVariables.strictLimitsMenuItem.getState()) {
            if (horizontal) {
                return (int) ((value - min) * scale + optionVariables.leftDistance);
            }
            return (int) ((value - min) * scale + optionVariables.downDistance);
        }
        if (horizontal) {
            return (int) ((value - tics[0].getValue()) * scale + optionVariables.leftDistance);
        }
        return (int) ((value - tics[0].getValue()) * scale + optionVariables.downDistance);
    }

    /**
     * Returns the plot value for pixel location pix. This method takes into
     * account the difference between "Loose Tics" and "Strict Limits".
     * 
     * @param pixel
     *                the value that need to be converted
     * @param horizontal
     *                <code> true </code> if X-Axis <code> false </code> if
     *                Y-Axis
     */
    public double value(int pixel, boolean horizontal) {
        // Inverse of pix, but not an exact round trip, since pix truncates to whole pixels.
        if (optionVariables.strictLimitsMenuItem.getState()) {
            if (horizontal) {
                return (pixel - optionVariables.leftDistance) / scale + min;
            }
            return (pixel - optionVariables.downDistance) / scale + min;
        }
        if (horizontal) {
            return (pixel - optionVariables.leftDistance) / scale
                    + tics[0].getValue();
        }
        return (pixel - optionVariables.downDistance) / scale
                + tics[0].getValue();

    }

    /**
     * This inner class creates a stroke to be displayed like dashes when
     * displaying the axis through value 0
     */
    private static class DashedStroke extends BasicStroke implements
            Serializable {
        private final Axis owner;

        public DashedStroke(Axis owner, float width, int cap, int join,
                float miterlimit, float[] dash, float dash_phase) {
            super(width, cap, join, miterlimit, dash, dash_phase);
            this.owner = owner;
        }
    }

    /** create a dashed stroke */
    DashedStroke dashed;

    /**
     * Return <code> min </code>
     * 
     * @return the value of min
     */
    public final double getMin() {
        return min;
    }

    /**
     * Sets <code> min </code>
     * 
     * @param min
     *                The value of min
     */
    public final void setMin(double min) {
        // Only the field changes. Scale and tics keep the values computed from the old limits
        // until setScale or setTicsLooseLabel is called.
        this.min = min;
    }

    /**
     * Return <code> max </code>
     * 
     * @return the value of max
     */
    public final double getMax() {
        return max;
    }

    /**
     * Sets <code> max </code>
     * 
     * @param max
     *                The value of max
     */
    public final void setMax(double max) {
        this.max = max;
    }

    /**
     * @return Returns the numTics.
     */
    public final int getNumTics() {
        return numTics;
    }

    /**
     * @param numTics
     *                The numTics to set.
     */
    public final void setNumTics(int numTics) {
        // The tics array is not resized. Loops over numTics read tics[i], so the count must not
        // exceed tics.length.
        this.numTics = numTics;
    }

    /**
     * @param i
     *                the index of the tic
     * @return Returns the tic corresponding to the parameter.
     */
    public final Tic getTic(int i) {
        return tics[i];
    }

    /**
     * @return Returns the scale.
     */
    public final double getScale() {
        return scale;
    }

    /**
     * @param distPixel
     *                The pixel distance spanned by the axis.
     */
    public final void setScale(int distPixel) {
        // Scale is pixels per axis unit. Example: 400 px over tics 0 to 8 gives 50. Non-strict
        // mode needs at least one tic, and equal end values give an infinite scale.
        if (optionVariables.strictLimitsMenuItem.getState()) {
            scale = distPixel / (max - min);
        } else {
            scale = distPixel
                    / (tics[numTics - 1].getValue() - tics[0].getValue());
        }
    }

    /**
     * @return Returns the pixMin.
     */
    public final int getPixMin() {
        return pixMin;
    }

    /**
     * @param pixMin
     *                The pixMin to set.
     */
    public final void setPixMin(int pixMin) {
        // Changing either pixel end recomputes the scale right away, unlike setMin and setMax.
        this.pixMin = pixMin; // min pixel
        // new scale for axis
        setScale(pixMax - this.pixMin);
    }

    /**
     * Returns the pixel location for value, rounded to the nearest pixel. This
     * method takes into account the difference between "Loose Tics" and
     * "Strict Limits".
     * 
     * @param value
     *                the value that need to be converted
     * @param horizontal
     *                <code> true </code> if X-Axis <code> false </code> if
     *                Y-Axis
     */
    public int pixel(double value, boolean horizontal) {
        // Same mapping as pix, but computed in float and rounded with Math.round instead of
        // truncated. For example, 2.6 gives 3 here and 2 in pix. The margin reaches float through
        // its decimal text.
        if (optionVariables.strictLimitsMenuItem.getState()) {
            if (horizontal) {
                return Math.round(((float) value - (float) min)
                        * (float) scale
                        + Float.parseFloat(Long
                                .toString(optionVariables.leftDistance)));
            }
            return Math.round(((float) value - (float) min)
                    * (float) scale
                    + Float.parseFloat(Long
                            .toString(optionVariables.downDistance)));
        }
        if (horizontal) {
            return Math
                    .round(((float) value - (float) tics[0].getValue())
                            * (float) scale
                            + Float.parseFloat(Long
                                    .toString(optionVariables.leftDistance)));
        }
        return Math
                .round(((float) value - (float) tics[0].getValue())
                        * (float) scale
                        + Float.parseFloat(Long
                                .toString(optionVariables.downDistance)));
    }

    /**
     * @return Returns the pixMax.
     */
    public final int getPixMax() {
        return pixMax;
    }

    /**
     * @param pixMax
     *                The pixMax to set.
     */
    public final void setPixMax(int pixMax) {
        this.pixMax = pixMax; // max pixel

        // new scale for axis
        setScale(this.pixMax - pixMin);
    }

    /**
     * If orient string equals "horizontal" or "vertical", the pixel location
     * will be the bottom or left of the axis, respectively.
     * 
     * @param pixDist
     *                The pixDist to set.
     */
    public final void setPixDist(int pixDist) {
        this.pixDist = pixDist;
    }

    /**
     * @param orient
     *                The orient to set.
     */
    public final void setOrient(String orient) {
        this.orient = orient;
    }

    /**
     * @param numFraction
     *                The numFraction to set.
     */
    public final void setNumFraction(int numFraction) {
        // A constructor that computes tics already fixes numFraction. Later setTicsLooseLabel
        // calls keep it, so only this setter changes it afterwards.
        this.numFraction = numFraction;
    }

    /**
     * @param ticOutput
     *                The ticOutput to set.
     */
    public final void setTicOutput(String ticOutput) {
        this.ticOutput = ticOutput;
    }

    /**
     * @param labelOutput
     *                The labelOutput to set.
     */
    public final void setLabelOutput(boolean labelOutput) {
        this.labelOutput = labelOutput;
    }

    /**
     * @param ticSide
     *                The ticSide to set.
     */
    public final void setTicSide(String ticSide) {
        this.ticSide = ticSide;
    }

    /**
     * Sets the applet height and width from which the pixel coordinates of the
     * plot are drawn.
     */
    public final void setAppletWidthAndHeight(Dimension dim) {
        // appletHeight is what vertical drawing subtracts pixel values from to reach screen
        // coordinates.
        appletHeight = dim.height;
        appletWidth = dim.width;
    }

}
