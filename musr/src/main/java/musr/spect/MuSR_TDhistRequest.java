package musr.spect;

import java.io.Serializable;

/**
 * Which histogram of which run MuSR_Server.getHistogram loads: the run by area, year and run
 * number (year and run 0: area is the file path), histogram number from 0, first and last bin from
 * 0 (negative: the default) and packing (0 or less: automatic).
 */
public class MuSR_TDhistRequest implements Serializable {
	public String area;
	public int year, run, number;
	public int firstBin, lastBin, packing;
}
