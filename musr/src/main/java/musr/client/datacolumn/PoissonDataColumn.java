package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Class PoissonDataColumn
 * Generates a Vector based on given data Values.
 * contains values, inherited from ColumnHeader 'name', 'label'
 * @see ColumnHeader
 */

public class PoissonDataColumn extends ColumnHeader implements DataColumn, 
			       Serializable {


  /**
   * Holds counts as Number objects. getErrorPlus and getErrorMinus cast each element to Number, so
   * a non-numeric element added through addElement makes them throw ClassCastException.
   */
  private Vector values = new Vector();

  // Constructor -> PoissonDataColumn with empty header
  public PoissonDataColumn() {
    this( "", "", "", new Date() );
  }

  // Constructor -> PoissonDataColumn
  public PoissonDataColumn( String name, String label, String units, Date date) {    
    super( name, label, units, date );
  }

  // Constructor -> PoissonDataColumn 
  public PoissonDataColumn( String name, String label, String units, 
			    int size, int[] val, Date date ) {
    // Copies the first size entries of val. A size larger than val.length throws
    // ArrayIndexOutOfBoundsException; a smaller one ignores the rest.
    super( name, label, units, date ); 	    	
    // Stores the values in vector
    for ( int i = 0; i < size; i++ )
      this.values.addElement( new Integer( val[ i ] ) );	
  }

  // add element to vector
  public void addElement( Object obj ) {
    this.values.addElement( obj );
  }
    
  // set new data for element in vector at place index
  public void setElementAt( Object obj, int index ) {
    this.values.setElementAt( obj, index );
  }

  // return size of vector
  public int getSize() {
    return this.values.size();
  }

  // return sub vector from range
  public DataColumn getSubColumn( Range range ) {
    int i;

    PoissonDataColumn sub = new PoissonDataColumn( this.name, this.label, 
						   this.units, this.date);
	
    // Inclusive bounds: min 0, max 2 copies three elements, which are shared with this column.
    for ( i = range.min; i <= range.max; i++ ) 
      sub.addElement( this.getValue( i ) );

    return sub;
  }

  // return value of vector at place index
  public Object getValue( int index ) {
    return this.values.elementAt( index );
  }

  // type of vector
  public String getType() {
    return "poisson";
  }

  //(statistical) errors for the values are uncertain
  public boolean isUncertain() {
    return true;
  }

  // return errorPlus for the value: sqrt(|val|), or 1 for zero
  public Object getErrorPlus( int index ) {
    // Error is the square root of the count's magnitude: 16 gives 4.0, -9 gives 3.0. A zero count
    // gives 1, so it still carries a nonzero error.
    Double sqrt = new Double( 1 );
    Number val = ( Number ) this.values.elementAt( index );

    if ( val.doubleValue() != 0.0 )
      sqrt = new Double( Math.sqrt( Math.abs( val.doubleValue() ) ) );
    return sqrt;
  }

  // return errorMinus for the value: sqrt(|val|), or 1 for zero
  public Object getErrorMinus( int index ) {
    // Same rule as getErrorPlus, so the error is symmetric.
    Double sqrt = new Double( 1 );
    Number val = ( Number ) this.values.elementAt( index );

    if ( val.doubleValue() != 0.0 )
      sqrt = new Double( Math.sqrt( Math.abs( val.doubleValue() ) ) );
    return sqrt;
  }

  // returns true if vector is empty
  public boolean isEmpty() {
    return this.values.isEmpty();
  }

  // remove all elements of vector
  public void removeAllElements() {
    this.values.removeAllElements();
  }

  // return clone
  public Object clone() throws CloneNotSupportedException {
    // The vector is copied, so changing the clone's values leaves this column unchanged.
    PoissonDataColumn col = (PoissonDataColumn) super.clone();
    col.values = (Vector) this.values.clone();
    return col;
  }

}
