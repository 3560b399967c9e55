package musr.spect;

import java.io.PrintStream;

/**
 * C-style formatting of one integer, as "0x%08x" or "% 6d".
 */
public class Format {

	public static void print(PrintStream out, String fmt, int value) {
		out.print(get(out, fmt, value));
	}

	/** Returns the text print would write; the stream is not written to. */
	public static String get(PrintStream out, String fmt, int value) {
		return String.format(fmt, value);
	}
}
