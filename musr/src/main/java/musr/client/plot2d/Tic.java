package musr.client.plot2d;

import java.io.Serializable;

/**
 * One tic mark of an axis, at an axis value.
 */
public class Tic implements Serializable {

  static final long serialVersionUID = 0;

  private double value;

  public Tic(double value) {
    this.value = value;
  }

  public double getValue() {
    return value;
  }
}
