package musr.spect;

import java.io.Serializable;

import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.PoissonDataColumn;

/**
 * One packed histogram as MuSR_Server.getHistogram returns it: its counts per packed bin and the
 * matching time or bin axis.
 */
public class MuSR_TDiHist implements Serializable {
	public int runNumber, histNumber;
	public String title, label;
	public int nBins, nEvents, packing;
	public double bkgdPerBin, nsPerBin;
	public double t1_ns, t2_ns;
	public PoissonDataColumn counts;
	public LinearColumn xAxis;
}
