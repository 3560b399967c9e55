package musr.client.datacolumn;

import java.util.Date;

/**
 * A column of a DataTable: a header (name, label, units, date) and values with plus and minus
 * errors, read by row index from 0.
 * @see ColumnHeader
 */
public interface DataColumn {

  String getName();

  String getLabel();

  String getUnits();

  Date getDate();

  void setName( String name );

  void setLabel( String label );

  void setUnits( String units );

  int getSize();

  Object getValue( int index );

  Object getErrorPlus( int index );

  Object getErrorMinus( int index );

  // "real", "virtual" or "poisson"
  String getType();

  DataColumn getSubColumn( Range range );

  Object clone() throws CloneNotSupportedException;
}
