package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;

 /**
 * Class ColumnHeader
 * holds name, label, units, and date of a column
 * @see musr.client.datacolumn.DataColumn
 */

public class ColumnHeader implements Serializable {

    // For serializability
    static final long serialVersionUID = 0;

    /** A short name for the column. */
    public String name;

    /** A longer label to display above the column in
     * data tables. */
    public String label;

    /** The units of the column. (For user-data,
     * typically nanoseconds, kelvins, tesla, etc.) */
    public String units;

    /** The date for the column. */
    public java.util.Date date;
    
    /** Create new column header. */

    public ColumnHeader() {
	// Defaults are empty strings and the current time, so the copying constructor never receives a
	// null string from here.
	this("", "", "", new Date());
    }

    /** Create a new column with given characteristics. */

    public ColumnHeader(String name, String label, String units,
			java.util.Date date) {
	// new String(...) throws NullPointerException for a null name, label or units. The setters
	// below accept null without any check. The date is kept by reference, so later changes to the
	// caller's Date show through getDate.
	this.name = new String(name);
	this.label = new String(label);
	this.units = new String(units);
	this.date = date;
    }

    public final String getName() {
	return this.name;
    }

    public final String getLabel() {
	return this.label;
    }

    public final String getUnits() {
	return this.units;
    }

    public final java.util.Date getDate() {
	return this.date;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final void setLabel(String label) {
	this.label = label;
    }

    public final void setUnits(String units) {
	this.units = units;
    }

    public final void setDate(java.util.Date date) {
	this.date = date;
    }
}
