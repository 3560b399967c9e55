package musr.client.datacolumn;

import java.util.Date;
import java.util.Vector;

import musr.client.gui.DataTable;
import musr.client.plot2d.Tools;

/**
 * Class Sort
 * A class to Sort DataTables.
 *
*/
public class Sort {

  /**
   * Class Value stores a double and an int
   */ 
  public class Value {
    /**
     * Pairs a sort key with the 1-based row it came from, so that one row order can be applied to
     * every column.
     */
    double  value;
    int counter;
  }

  public DataTable sortedDataTable;
  public Vector  helperColumn = new Vector();
  public DataTable sortDataTable;

  // Constructor 
  public Sort( DataTable sort, int selectedColumn ){

    this.sortDataTable = sort;

    // Any exception, including a null table, is printed and swallowed, leaving helperColumn partly
    // filled or empty.
    try {
      // Initialize the Column which is used as helper column
      //  get the selected column
      DataColumn column = sortDataTable.getColumn( selectedColumn );
      
      // With a null column helperColumn stays empty, and sortAll then stops at the first nonempty
      // column.
      if( column != null ) {
	// initializes value and counter in helper column
	for ( int i = 1 ; i <= column.getSize( ) ;  i++ ) {
	  Value helpVal = new Value(); // create new Value

	  helpVal.value = Tools.objToDoub( column.getValue( i - 1 ));

	  // Row i-1 gets counter i; sortAll subtracts 1 again.
	  helpVal.counter = i;
	  this.helperColumn.add( helpVal );
	}
      } 
      // sort helperColumn
      quickSort( this.helperColumn );
    }
    catch ( Exception e ) {
      System.out.println( "Exception in Sort Class Constructor: " + e );
    }

  }

  // sort all columns for selected column
  public DataTable sortAll( ){
   
    // All sorted columns share this one new Date instead of their original dates.
    Date datevalue = new Date( );
    this.sortedDataTable = new DataTable( this.sortDataTable.filepath );

    try {
      // get all columns
      for ( int j = 0; j < sortDataTable.columnCount() ; j++ ) {
	DataColumn column = sortDataTable.getColumn( j );

	// create new column values errorplus and errorminus 
	ConcreteDataColumn sortedColumn 
	  = new ConcreteDataColumn( column.getName(), 
				    column.getLabel(),
				    column.getUnits(), 
				    datevalue ); 
	// Error columns get empty headers and take their values from the source column's getErrorPlus
	// and getErrorMinus.
	ConcreteDataColumn sortedErrorPlus = 
	  new ConcreteDataColumn( );
	
	ConcreteDataColumn sortedErrorMinus =
	  new ConcreteDataColumn( );

	// fill columns with values from columns accordingly to helperColumn
	for ( int i = 0	; i  < column.getSize( ) ; i++ ) {
	  
	  // Every column is reordered by the same permutation. A column longer than helperColumn
	  // throws here, and the exception is caught below, leaving the table partial.
	  int counter = ( ( Value ) helperColumn.get( i ) ).counter;
	  sortedColumn.addElement( column.getValue( counter - 1 ) );
	  sortedErrorPlus.addElement( column.getErrorPlus( counter - 1 ) );	  		
	  sortedErrorMinus.addElement( column.getErrorMinus( counter - 1 ) );
	}
	// add columns to sorted datatable
	sortedDataTable.addColumn(new MultiColumn ( sortedColumn,
						    sortedErrorPlus,
						    sortedErrorMinus ));
      }
      // set values in sorted table accordings to original table
      sortedDataTable.setAbstract( sortDataTable.getAbstract() );
      sortedDataTable.setComment( sortDataTable.getComment() );
      sortedDataTable.setTitle( sortDataTable.getTitle() );
    }
    catch ( Exception e ) {
      System.out.println( "Exception in Sort Class sortAll() Method: " + e );
    }
    return sortedDataTable;
  }

  // helper method for quicksort
  public void quickSort( Vector vec ) { 
    if(!vec.isEmpty())
      quickSort( vec, 0, ( vec.size() - 1) );
  }

  // quicksort algorithm
  private  void quickSort( Vector vec, int l, int r ) {
    try{
      int i = l, j = r;
      // The middle element is the pivot. Indices up to lower hold values at most the pivot, and
      // indices from upper on hold values at least the pivot. The loop ends when the two meet,
      // then l..lower and upper..r are sorted recursively.
      double pivot = ( ( Value )vec.elementAt( ( i + j ) / 2 ) ).value;
      // bounds of the already partitioned parts
      int upper = r + 1;
      int lower = l - 1;
      while ( lower + 1 < upper ) {
	double leftValue = ( ( Value )vec.elementAt( i ) ).value;
	int leftCounter = ( ( Value )vec.elementAt( i ) ).counter;
	while( i < upper & leftValue < pivot ) {
	  lower = i;
	  i++;
	  leftValue = ( ( Value )vec.elementAt( i ) ).value;
	  leftCounter = ( ( Value )vec.elementAt( i ) ).counter;
	}
	double rightValue = ( ( Value )vec.elementAt( j ) ).value;
	int rightCounter = ( ( Value )vec.elementAt( j ) ).counter;
	while( lower <= j & rightValue > pivot ) {
	  upper = j;
	  j--;
	  rightValue = ( ( Value )vec.elementAt( j ) ).value;
	  rightCounter = ( ( Value )vec.elementAt( j ) ).counter;
	}
	if( i == j ){
	  lower = i;
	  continue;
	}
	// The swap rewrites the fields of the existing Value objects rather than exchanging them in
	// the vector.
	if( i < j && leftValue >= rightValue ){
	  double tmpValue = leftValue;
	  int tmpCounter = leftCounter;
	  ((  Value ) vec.get(i)).value = rightValue;
	  ((  Value ) vec.get(i)).counter = rightCounter;
	  ((  Value ) vec.get(j)).value = tmpValue;
	  ((  Value ) vec.get(j)).counter = tmpCounter;
	  upper = j;
	  lower = i;
	  i++;
	  j--;
	}
      }
      if( l < lower )
	quickSort( vec, l, lower );
      if( upper < r )
	quickSort( vec, upper, r ); 
    }catch( Exception e ) {
      // The exception is printed and this range stays partly sorted.
      System.out.println( "Exception in quicksort method of Sort Class: " + e );
    }
  }
}
