package musr.client.plot2d;

import java.io.Serializable;

/**
 * The texts of the four limit fields, kept so that Zoom Back can put them back as they were.
 */
public class PlotBorders implements Serializable {

  static final long serialVersionUID = 0;

  private String xMin, xMax, yMin, yMax;

  public PlotBorders(String xMin, String xMax, String yMin, String yMax) {
    this.xMin = xMin;
    this.xMax = xMax;
    this.yMin = yMin;
    this.yMax = yMax;
  }

  public String getXMin() { return xMin; }

  public String getXMax() { return xMax; }

  public String getYMin() { return yMin; }

  public String getYMax() { return yMax; }
}
