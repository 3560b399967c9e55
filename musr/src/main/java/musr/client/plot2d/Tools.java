package musr.client.plot2d;

import java.io.Serializable;

/**
* Class defines some general functions. 
*/
public class Tools implements Serializable {

	final static long serialVersionUID = 0;

	/**
	* Base-10 logarithm; fails for non-positive values. 
	*/
	public static double log10(double value) throws Exception {
		double result;

		if (value <= 0) {
			fail("Error: use of Tool.log10 for non-positive value: " + value);
		}
		result = Math.log(value) / Math.log(10);
		return result;
	}

	public static double fraction(double dValue, int part) {
		// Rounds to part decimal places: fraction(3.14159, 2) = round(314.159) / 100 = 3.14.
		return Math.round(Math.pow(10, part) * dValue) / Math.pow(10, part);
	}

	// Object to double
	public static double objToDoub(Object value) {
		// Parses the string form, so null becomes "null" and throws NumberFormatException.
		return Double.valueOf(String.valueOf(value));
	}

	// double to Object
	public static Object doubToObj(double value) {
		return Double.toString(value);
	}

	// Object to integer
	public static int objToInt(Object value) {
		// Parsed as long, then truncated to int: "4294967297" gives 1.
		return Long.valueOf(String.valueOf(value)).intValue();
	}

	// integer to Object
	public static Object intToObj(int value) {
		return Long.toString(value);
	}

	public static void fail(String msg) throws Exception {
		throw new Exception(msg);
	}
}
