package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;

/**
 * LinearColumn
 * A Class to generate a Linear Column.
 * @see DataColumn
 *
 */

public class LinearColumn extends ColumnHeader implements DataColumn, 
				  Serializable {

  /**
   * Values are computed, not stored: element i is begin + i * step for any i, even past size.
   */
  public int size;
  public double begin;
  public double end;
  public double step;

  // Constructor of the class LinearColumn
  public LinearColumn( String name, String label, String units, double begin,
		       double step, int size, Date date ) { 

    super( name, label, units, date );
    this.begin = begin;
    this.size = size;
    this.step = step;
  }

  // return size of column
  public int getSize() {
    return this.size;
  }

  // return value of element at place index
  public Object getValue( int index ) {
    // Example: begin 1.5, step 0.5, index 4 gives 3.5.
    return new Double( this.begin + index * this.step );
  }

  // type of column
  public String getType() {
    return "virtual";
  }

  // linear column has no errors
  public final boolean isUncertain() {
    return false;
  }

  // no errors -> zero
  public Object getErrorPlus( int index ) {
    return new Double( 0 );
  }

  // no errors -> zero
  public Object getErrorMinus( int index ) {
    return new Double( 0 );
  }

  // return sub linear column from range
  public DataColumn getSubColumn( Range range ) {
    double begin_ = (Double) this.getValue( range.min );
    double end = (Double) this.getValue( range.max );
    // Example: begin 1.0, step 0.5, min 2, max 6 gives begin 2.0, end 4.0 and size 5. The quotient
    // is rounded, so 3.9999 from a step that binary fractions cannot hold counts as 4.
    int size = (int) Math.round( (end - begin_) / this.step ) + 1;

    return new LinearColumn( this.name, this.label, this.units, begin_,
			     this.step, size, this.date);

  }

  // return clone of linear column
  public Object clone() throws CloneNotSupportedException {
    // A shallow copy covers the primitive fields; header strings and date are shared.
    return super.clone();
  }
}
