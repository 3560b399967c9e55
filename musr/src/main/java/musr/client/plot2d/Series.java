/*
 * Keeps parallel lists of X and Y data columns, one pair for each series, and reads names, units,
 * labels, sizes and numeric values from them by series index. LoadXY appends a pair, and every
 * getter looks up both lists with the same series number.
 */
package musr.client.plot2d;

import java.io.Serializable;
import java.util.Vector;

import musr.client.datacolumn.DataColumn;

public class Series implements Serializable {

	final static long serialVersionUID = 0;

	/**
	 * Element i of dataX and element i of dataY together form series i. LoadXY appends to both at
	 * once, so their positions stay aligned.
	 */
	public Vector dataX;
	public Vector dataY;

	public Series()
	{
		dataX = new Vector();
		dataY = new Vector();
	}

	public void LoadXY(DataColumn x, DataColumn y) 
	{
		try {
			// X
			if (x == null) {
				// A null column is still stored, so the next series keeps the same index in both
				// lists.
				dataX.addElement(null); 
			} 
			else {
				dataX.addElement(x); 
			}
			// Y
			if (y == null) {
				dataY.addElement(null); 
			} 
			else {
				dataY.addElement(y); 
			}
		}
		catch (Exception ex) {
			System.err.println("Error: can't clone dataX or dataY" );
		}
		return;
	}
	
	/**
	 * Returns null for a placeholder slot. An index outside the list throws
	 * ArrayIndexOutOfBoundsException from Vector.elementAt.
	 */
	public final DataColumn getDataX(int numOfSeries) {
		if (dataX.elementAt(numOfSeries) == null){ 
			return null; 
		}
		else { 
			return (DataColumn)dataX.elementAt(numOfSeries); 
		}
	}

	public final DataColumn getDataY(int numOfSeries) {
		if (dataY.elementAt(numOfSeries) == null) {
			return null;
		}
		else {
			return (DataColumn)dataY.elementAt(numOfSeries); 
		}
	}

	public final double getValueX(int numOfSeries, int index) {
		// Parses the string form of the stored value, so "2.5" gives 2.5 and a non-numeric value
		// throws NumberFormatException. The slot must hold a column, not a null placeholder.
		return Tools.objToDoub(((DataColumn)dataX.elementAt(numOfSeries)).getValue(index));
	}
	
	public final double getValueY(int numOfSeries, int index) {
		return Tools.objToDoub(((DataColumn)dataY.elementAt(numOfSeries)).getValue(index));
	}

	public final String getTitleX(int numOfSeries) {
		return ((DataColumn)dataX.elementAt(numOfSeries)).getName();
	}

	public final String getTitleY(int numOfSeries) {
		return ((DataColumn)dataY.elementAt(numOfSeries)).getName();
	}

	public final String getUnitsX(int numOfSeries) {
		return ((DataColumn)dataX.elementAt(numOfSeries)).getUnits();
	} 

	public final String getUnitsY(int numOfSeries) {
		return ((DataColumn)dataY.elementAt(numOfSeries)).getUnits(); 
	} 

	public final String getLabelX(int numOfSeries) {
		return ((DataColumn)dataX.elementAt(numOfSeries)).getLabel();
	}

	public final String getLabelY(int numOfSeries) {
		return ((DataColumn)dataY.elementAt(numOfSeries)).getLabel();
	}

	public final int getSizeX(int numOfSeries) {
		return ((DataColumn)dataX.elementAt(numOfSeries)).getSize();
	}

	public final int getSizeY(int numOfSeries) {
		return ((DataColumn)dataY.elementAt(numOfSeries)).getSize();
	}
}
