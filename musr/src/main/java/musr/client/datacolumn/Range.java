package musr.client.datacolumn;

/**
 * A range of row indices; both min and max are included.
 */
public class Range {

  public int min;
  public int max;

  public Range( int min, int max ) {
    this.min = min;
    this.max = max;
  }
}
