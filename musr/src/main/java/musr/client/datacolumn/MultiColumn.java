package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;

/**
 * Class MultiColumn
 * Generates a three column vector based on ConcreteDataColumns
 */

public class MultiColumn implements Cloneable, DataColumn, Serializable  {

  // For serializability
  static final long serialVersionUID = 0;

  /**
   * Three parallel columns: values, upper errors and lower errors, where index i of each describes
   * the same point. Their lengths are never compared; getSize and isEmpty look only at the value
   * column.
   */
  private ConcreteDataColumn ValueColumn;
  private ConcreteDataColumn ErrorPlusColumn;
  private ConcreteDataColumn ErrorMinusColumn;

  // return Value column
  public final DataColumn getValueColumn() {
    return this.ValueColumn;
  }

  // return ErrorPlus column
  public final DataColumn getErrorPlusColumn() {
    return this.ErrorPlusColumn;
  }

  // return ErrorMinus column
  public final DataColumn getErrorMinusColumn() {
    return this.ErrorMinusColumn;
  }

  // set new Value Column
  public final void setValueColumn( ConcreteDataColumn column ) {
    this.ValueColumn = column;
  }

  // set new ErrorPlus column
  public final void setErrorPlusColumn( ConcreteDataColumn column ) {
    this.ErrorPlusColumn = column;
  }

  // set new ErrorPlus column data
  public final void setErrorPlusColumn( Object newobj, int place ) {
    // place must already exist in the error column. setElementAt does not grow it, and an
    // out-of-range place throws ArrayIndexOutOfBoundsException.
    this.ErrorPlusColumn.setElementAt( newobj, place );
  }

  // set new ErrorMinus column
  public final void setErrorMinusColumn( ConcreteDataColumn column ) {
    this.ErrorMinusColumn = column;
  }

  // set new ErrorMinus column data
  public final void setErrorMinusColumn( Object newobj, int place ) {
    this.ErrorMinusColumn.setElementAt( newobj, place );
  }

  //	Constructor for MultiColumn
  public MultiColumn( ConcreteDataColumn valuecolum, 
		      ConcreteDataColumn errorplus,
		      ConcreteDataColumn errorminus) {

    // Columns are kept by reference, not copied, so later changes by the caller show here. A null
    // value column makes size, value and header methods throw NullPointerException.
    this.ValueColumn = valuecolum;
    this.ErrorPlusColumn = errorplus;
    this.ErrorMinusColumn = errorminus;
  }


  //   Return true if this column has no data
  public boolean isEmpty() {
    if ( this.ValueColumn.getSize() > 0 )
      return false;
    return true;
  }

  // get size of Value column
  public int getSize() {
    return this.ValueColumn.getSize();
  }

  // get data from position place of ValueColumn
  public Object getValue( int place ) {
    return this.ValueColumn.getValue( place );
  }

  // Type of ValueColumn
  public String getType() {
    return "real";
  }

  // return sub ValueColumn from range 
  public DataColumn getSubColumn( Range range ) {
    // Only the value column is cut, and a ConcreteDataColumn reports zero error everywhere. Use
    // getErrorPlusSubColumn and getErrorMinusSubColumn with the same range to keep the errors.
    return this.ValueColumn.getSubColumn( range );
  }

  // return name of ValueColumn
  public String getName() {
    // Header data live only in the value column; the error columns keep their own separate
    // headers.
    return this.ValueColumn.getName();
  }

  // return label of ValueColumn
  public String getLabel() {
    return this.ValueColumn.getLabel();
  }

  // return units of ValueColumn
  public String getUnits() {
    return this.ValueColumn.getUnits();
  }

  // return date of ValueColumn
  public Date getDate() {
    return this.ValueColumn.getDate();
  }

  // set new name of ValueColumn
  public void setName( String name ) {
    this.ValueColumn.setName( name );
  }

  // set new label of ValueColumn
  public void setLabel( String label ) {
    this.ValueColumn.setLabel( label );
  }

  // set new units of ValueColumn
  public void setUnits( String units ) {
    this.ValueColumn.setUnits( units );
  }

  // set new date of ValueColumn
  public void setDate( Date date ) {
    this.ValueColumn.setDate( date );
  }

  // get size of ErrorPlus column
  public int getErrorPlusSize() {
    return this.ErrorPlusColumn.getSize();
  }

  // get value from position place of ErrorPlus column
  public Object getErrorPlus( int place ) {
    return this.ErrorPlusColumn.getValue( place );
  }

  // return sub errorplus column from range
  public DataColumn getErrorPlusSubColumn( Range range ) {
    return this.ErrorPlusColumn.getSubColumn( range );
  }

  // get size of ErrorMinus column
  public int getErrorMinusSize() {
    return this.ErrorMinusColumn.getSize();
  }

  // get value from position place of ErrorMinus column
  public Object getErrorMinus( int place ) {
    return this.ErrorMinusColumn.getValue( place );
  }

  // return sub errorminus column from range
  public DataColumn getErrorMinusSubColumn( Range range ) {
    return this.ErrorMinusColumn.getSubColumn( range );
  }

  // return clone of DataColumn
  public Object clone() throws CloneNotSupportedException {
    
    // All three columns are cloned, so the copy has independent vectors. A null column throws
    // NullPointerException here.
    MultiColumn clonecol = (MultiColumn) super.clone();
    clonecol.ErrorMinusColumn = ( ConcreteDataColumn )this.ErrorMinusColumn.clone();
    clonecol.ErrorPlusColumn = ( ConcreteDataColumn ) this.ErrorPlusColumn.clone();
    clonecol.ValueColumn = ( ConcreteDataColumn ) this.ValueColumn.clone();
    return clonecol;
  }

  // debug output
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append( this.getValueColumn() );
    sb.append( "Plus Error column: ");
    // Prints only whether each error column is present, not its contents.
    sb.append( this.getErrorPlusColumn() != null );
    sb.append( "\n" );
    sb.append( "Minus Error column: ");
    sb.append( this.getErrorMinusColumn() != null );
    sb.append( "\n" );
    return sb.toString();
  }
}
