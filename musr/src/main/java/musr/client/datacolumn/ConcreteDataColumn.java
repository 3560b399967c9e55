package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * ConcreteDataColumn
 * A class to store a column of actual values.
 * @see DataColumn
 *
 */

public class ConcreteDataColumn extends ColumnHeader 
				implements Cloneable, DataColumn, 
				Serializable {

  // For serializability
  static final long serialVersionUID = 0;

  /**
   * Elements are untyped Objects. Nothing here requires them to be numbers.
   */
  private Vector values = new Vector(); //type can be different

  // Constructor generating default data column with empty column
  public ConcreteDataColumn() {
    this( "", "", "", new Date() );
  }

  // Constructor generating data column with a header
  public ConcreteDataColumn( String name, String label, String units,
			     Date date ) {
    super( name, label, units, date );
  }

  // Add object to the column
  public void addElement( Object obj ) {
    this.values.addElement( obj );
  }
      
  // remove object from the column
  public void removElement( Object obj ) {
    // Removes only the first element equal to obj, by Vector.removeElement. Nothing changes if no
    // element matches.
    this.values.removeElement( obj );
  }

  // remove object at place index
  public void removeElementAt( int index ) {
    this.values.removeElementAt( index );
  }

  // remove all elements of column
  public void removeAllElements() {
    this.values.removeAllElements();
  }

  // change object at place index
  public void setElementAt( Object obj, int index ) {
    this.values.setElementAt( obj, index );
  }

  // check if column has data
  public boolean isEmpty() {
    return this.values.isEmpty();
  }

  // get length of column
  public int getSize() {
    return this.values.size();
  }

  // return the value stored in position index
  public Object getValue( int index ) {
    return this.values.elementAt( index );
  }

  // return the type of column
  public String getType() {
    return "real";
  }

  // initial error Plus of column
  public Object getErrorPlus( int index ) {
    // A plain column reports zero error at every index, and the index is not checked against the
    // size.
    return new Double( 0 );
  }

  // initial error Minus of column
  public Object getErrorMinus( int index ) {
    return new Double( 0 );
  }

  // get subcolumn from range
  public DataColumn getSubColumn( Range range ) {
    int i;
    // Range bounds are inclusive: min 2, max 4 copies elements 2, 3 and 4. An index outside
    // 0..size-1 throws ArrayIndexOutOfBoundsException. The new column shares element objects and
    // the header Date with this one.
    ConcreteDataColumn sub = new ConcreteDataColumn( this.name, this.label, 
						     this.units, this.date );
    for ( i = range.min; i <= range.max; i++ ) 
      sub.addElement( this.getValue( i ) );

    return sub ;
  }

  // return clone of column
  public Object clone() throws CloneNotSupportedException {
    ConcreteDataColumn col =
      (ConcreteDataColumn) super.clone();
    // The vector is copied, so adding to or removing from the clone leaves this column unchanged.
    // The elements themselves stay shared.
    col.values = (Vector) this.values.clone();

    String[] strarray = new String[ 3 ];

    strarray[0] = this.label;
    strarray[1] = this.name;
    String[] strarray1 = strarray.clone();
    col.label = strarray1[ 0 ];
    col.name = strarray1[ 1 ];
    return col;
  }

  // debug output
  public String toString() {
    StringBuffer 
      sb = new StringBuffer();

    sb.append( "Name: " + this.getName() + '\n');
    sb.append( "Column: ");
    sb.append( "\n" );
    return sb.toString();

  }
}
