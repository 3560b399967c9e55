package musr.spect;

import java.io.Serializable;

/**
 * MuSR_HistHdr is a subset of the MuSR_Histogram class:
 * We want to be able to get all a histogram's properties except
 * the data (the bins) themselves.
 */
// ===========================================================================
//
public class MuSR_HistHdr implements Serializable{

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// Histogram Header Info (Histogram Descriptor)
	//
	public int histNumber;  // number

	public int histType;       // hist type
	public int nBytes;
	public int nBins;
	public int bytesPerBin;  //=0 ==> 'smart' packing
	public double nsPerBin;
	public double t0_ns;
	public int t0_bin;       // bin containing t=0
	public int goodBin1;
	public int goodBin2;
	public int bkgd1;        // 1st background bin
	public int bkgd2;        // 2nd background bin [ background estimated from bkgd1..bkgd2 ]
	public int nEvents;      // total events
	public String title;

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	//
	public MuSR_HistHdr() {
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	public void print() {
		Format.print(System.out,"\ntype 0x%08x", histType);
		System.out.print(" Histogram #" + histNumber);
		System.out.print(":\t title \"" + title + "\"");
		System.out.print("\t nEvents= " + nEvents);
		System.out.print("\nnBins= " + nBins);
		System.out.print(", nsPerBin= " + nsPerBin);
		System.out.print("\t(t0_ns= " + t0_ns);
		System.out.print("; t0_bin= " + t0_bin + ")");
		System.out.print("\n(goodBin1= " + goodBin1);
		System.out.print(", goodBin2= " + goodBin2 + ")");
		System.out.print("\t(bkgd1= " + bkgd1);
		System.out.print(", bkgd2= " + bkgd2 + ")" + "\n");
	}
 
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	/** prettyPrint
	 * Print the Histogram's header 'prettily'
	 */
	public void prettyPrint() {
		System.out.print("\nHistogram #" + histNumber);
		System.out.print(" \"" + title + "\"");
		System.out.print("\t" + nEvents + " evts");
		System.out.print(" in " + nBins + " bins" + "\n");
		if(nsPerBin != 0.0d) {
			System.out.print(nsPerBin + " ns/bin; ");
		}
		if(t0_bin != 0) {
			System.out.print("t=0 in bin " + t0_bin + " ");
		}

		if(t0_ns != 0.0d) {
			System.out.print("[" + t0_ns + " ns past left edge of bin 1]" + "\n");
		}
		if(bkgd1 != 0) {
			System.out.print("t<0 background in bins " + bkgd1);
		}
		if(bkgd2 != 0) {
			System.out.print(" to " + bkgd2 + "; ");
		}
		System.out.print("good data in bins " + goodBin1);
		System.out.print(" to " + goodBin2 + ")" + "\n");
	}


}
