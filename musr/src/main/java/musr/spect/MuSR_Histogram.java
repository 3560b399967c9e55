/*
 * Holds one histogram's header fields and its bin counts. getHdr copies the header into a
 * MuSR_HistHdr. The print methods write the header, or a range of bins, to System.out in several
 * layouts. unPack decodes raw bytes into bin in one of four packings, chosen by bytesPerBin, with
 * little-endian values read by Byte2Short and Byte2Int. bin must already hold at least nBins
 * elements, because unPack only fills it and never allocates it.
 */
package musr.spect;

import java.io.Serializable;

// ===========================================================================
//
public class MuSR_Histogram implements Serializable{
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// Histogram Info
	//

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
	// Actual Histogram Data (the bins)
	//
	public int bin[];

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	//
	public MuSR_Histogram() {
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public MuSR_HistHdr getHdr() {
		// Copies every header field but leaves out bin; title is shared as the same String.
		MuSR_HistHdr hdr = new MuSR_HistHdr();
		hdr.histNumber = histNumber;
		hdr.histType   = histType;
		hdr.nBytes     = nBytes;
		hdr.nBins      = nBins;
		hdr.bytesPerBin = bytesPerBin;
		hdr.nsPerBin   = nsPerBin;
		hdr.t0_ns      = t0_ns;
		hdr.t0_bin     = t0_bin;
		hdr.goodBin1   = goodBin1;
		hdr.goodBin2   = goodBin2;
		hdr.bkgd1      = bkgd1;
		hdr.bkgd2      = bkgd2;
		hdr.nEvents    = nEvents;
		hdr.title      = title;
		return hdr;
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
		// Nothing past the count line is printed when nsPerBin is 0.
		if(nsPerBin != 0.0d) {
			System.out.print(nsPerBin + " ns/bin; ");
			System.out.print("t=0 in bin " + t0_bin + " ");
			System.out.print("[" + t0_ns + " ns past left edge of bin 1]" + "\n");
			System.out.print("t<0 background in bins " + bkgd1);
			System.out.print(" to " + bkgd2 + "; ");
			System.out.print("good data in bins " + goodBin1);
			System.out.print(" to " + goodBin2 + "\n");
		}
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	public void printHdr() {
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
	public void flexdbHdr() {
		// One key=value line per field, keyed by "H" and the number, e.g. histNumber 3 gives
		// "H3nBins=…".
		System.out.print("H" + histNumber +"title="  + title     + "\n");
		System.out.print("H" + histNumber +"evts="   + nEvents   + "\n");
		System.out.print("H" + histNumber +"nBins="  + nBins     + "\n");
		System.out.print("H" + histNumber +"ns_bin=" + nsPerBin  + "\n");
		System.out.print("H" + histNumber +"t0ns="   + t0_ns     + "\n");
		System.out.print("H" + histNumber +"t0bin="  + t0_bin    + "\n");
		System.out.print("H" + histNumber +"good1="  + goodBin1  + "\n");
		System.out.print("H" + histNumber +"good2="  + goodBin2  + "\n");
		System.out.print("H" + histNumber +"bkgd1="  + bkgd1     + "\n");
		System.out.print("H" + histNumber +"bkgd2="  + bkgd2     + "\n");
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	public void csvHdr() {
		// One CSV row in which each value is quoted, starting "[HIST]","3",… for histogram 3.
		System.out.print("\""     + "[HIST]"     + "\",\"");
		System.out.print(histNumber + "\",");
		System.out.print("\""     + title        + "\",");
		System.out.print("\""     + nEvents      + "\",");
		System.out.print("\""     + nBins        + "\",");
		System.out.print("\""     + nsPerBin     + "\",");
		System.out.print("\""     + t0_ns        + "\",");
		System.out.print("\""     + t0_bin       + "\",");
		System.out.print("\""     + goodBin1     + "\",");
		System.out.print("\""     + goodBin2     + "\",");
		System.out.print("\""     + bkgd1        + "\",");
		System.out.print("\""     + bkgd2        + "\"");
		System.out.print("\n");
	}
 
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public void printBins(int idx1, int idx2) {
		// A negative index means the good range, turned from 1-based to 0-based: goodBin1 = 10
		// gives idx1 = 9.
		if(idx1 < 0) idx1 = goodBin1 - 1;
		if(idx2 < 0) idx2 = goodBin2 - 1;
		// Clamps the range to the array and raises idx2 to idx1. Example: goodBin1 = 0 gives -1,
		// which becomes 0.
		if(idx1 < 0) idx1 = 0;
		if(idx1 >= bin.length) idx1 = bin.length - 1;
		if(idx2 >= bin.length) idx2 = bin.length - 1;
		if(idx2 < idx1) idx2 = idx1;

		System.out.print("\n Histogram " + histNumber + ", bins ");
		System.out.print((idx1+1) + " to " + (idx2+1) + ":");
		if(idx1%10 != 1) {
			Format.print(System.out,"\n % 6d: ", idx1+1);
		}
		for(int jz=idx1; jz<=idx2; jz++) {
			// A new row starts at each jz ending in 1 and is labeled jz+1. Starting from idx1 = 9,
			// the first label is 10 and the next row starts at jz = 11, labeled 12.
			if(jz % 10 == 1) {
            			Format.print(System.out,"\n % 6d: ", jz+1);
			}
			// Each count takes seven columns.
			Format.print(System.out, "% 7d", bin[jz]);
		}
		System.out.print("\n");
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	* Unpack a histogram
	* There are two different packing methods, depending on whether
	* the hist was packed 'smart' (fewest bytes/bin) or was packed with
	* some maximum bytes/bin [1, 2 or 4].
	*/
	public void unPack(int bstart, byte[] b ) throws MuSR_PackingException {
		// i counts bins filled so far; i_byte is the next byte to read in b.
		int i = 0;
		int i_byte = bstart;

		if (bytesPerBin == 0) { // smart packing, so figure out how many
		//=========================================================
			int packSize = Byte2Int(i_byte, b); i_byte += 4;
			if(packSize != nBytes) {
				System.out.print(packSize + " bytes doesn't match " 
							+ nBytes + "." + "\n");
				// A stored size that differs from nBytes stops decoding before any bin is written.
				throw new MuSR_PackingException(packSize, nBytes);
			}
			// each block: bin count (2 bytes), bytes per bin (1 byte), then the bins
			while (i_byte < bstart+nBytes  && i < nBins) { 
				int full = 0;
				int nbins = Byte2Short(i_byte, b); i_byte += 2;
				// The count is read as unsigned: a raw -1 becomes 65535.
				if (nbins < 0) nbins += 65536;
				int bytes_per_full = 0;
				bytes_per_full = b[i_byte]; i_byte += 1;
				if (bytes_per_full < 0) bytes_per_full += 256;

				// Trims a block to the bins still free: with nBins = 100 and i = 90, a count of 20
				// becomes 10.
				if (nbins > nBins-i) nbins = nBins-i;
				switch(bytes_per_full) {
					// A width-0 block writes zeros and uses no data bytes.
					case 0:
						full = 0;
						for(int k=0; k<nbins; k++) { 
							this.bin[i]= full;
							i++;
						}
						break;
					case 1:
						for(int k=0; k<nbins; k++) { 
							this.bin[i]= b[i_byte];
							// A single byte is read as unsigned, 0..255.
							if(this.bin[i] < 0) this.bin[i] += 256;
							i++;
							i_byte++;
						}
						break;
					case 2:
						for(int k=0; k<nbins; k++) { 
							this.bin[i]= Byte2Short(i_byte, b);
							// Two bytes are read as unsigned, 0..65535.
							if(this.bin[i] < 0) this.bin[i] += 65536;
							i++;
							i_byte += 2;
						}
						break;
					case 4:
						for(int k=0; k<nbins; k++) { 
							this.bin[i]= Byte2Int(i_byte, b);
							i++;
							i_byte += 4;
						}
						break;
					default:
						System.out.print("*** " + bytes_per_full
									+ " bytes per bin??!!" + "\n");
						// Widths other than 0, 1, 2 or 4 end decoding with an exception.
						throw new MuSR_PackingException(histNumber);
				}
			}
		/*  simpler packing possibilities ... */
		} else if (bytesPerBin == 1) { // one signed byte per bin
		//=========================================================
			for(int i_bin=0; i_bin<nBins; i_bin++) {
				// Here the byte is kept signed, so values run -128..127.
				this.bin[i_bin] = b[i_byte];
				i_byte++;
			}
		} else if (bytesPerBin == 2) { // msb1,lsb0 in bytes 0,1
		//=========================================================
			for(int i_bin=0; i_bin<nBins; i_bin++) {
				// Unlike the smart case, the short is not made unsigned here.
				this.bin[i_bin] = Byte2Short(i_byte, b);
				i_byte += 2;
			}
		} else if (bytesPerBin == 4) { // msb3,...lsb0 in bytes 0,1,2,3
		//=========================================================
			for(int i_bin=0; i_bin<nBins; i_bin++) {
				// Fixed 4-byte packing: each bin is one little-endian int from Byte2Int.
				this.bin[i_bin] = Byte2Int(i_byte, b);
				i_byte += 4;
			}
		} else {
			System.out.print("*** " + bytesPerBin 
							+ " bytesPerBin ?? !!" + "\n");
			throw new MuSR_PackingException(histNumber);
		}
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// Convert byte's to a short
	// little-endian: b[ib] is the low byte, b[ib+1] the high byte
	//
	short Byte2Short(int ib, byte[] b) {
		// Each byte is turned into 0..255 before combining; bytes 0x34, 0x12 give 0x1234 = 4660.
		short s_lsb0 = (short)b[ib];
		if(s_lsb0 < 0) s_lsb0 += 256;

		short s_lsb1 = (short)b[ib+1];
		if(s_lsb1 < 0) s_lsb1 += 256;

		// The cast wraps sums of 32768 and above to negative values; 0xFF, 0xFF gives -1.
		return (short)( s_lsb1 * 256 + s_lsb0 );
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// Convert byte's to an int
	// little-endian: b[ib] is the lowest byte, b[ib+3] the highest
	//
	int Byte2Int(int ib, byte[] b) {
		// Reads b[ib] to b[ib+3], so b must hold at least four bytes from ib.
		int lsb0 = (int)b[ib];
		if(lsb0 < 0) lsb0 += 256;

		int lsb1 = (int)b[ib+1];
		if(lsb1 < 0) lsb1 += 256;

		int lsb2 = (int)b[ib+2];
		if(lsb2 < 0) lsb2 += 256;

		int lsb3 = (int)b[ib+3];
		if(lsb3 < 0) lsb3 += 256;
		// When lsb3 is 128 or more, the int sum overflows to a negative value, which reads the
		// four bytes as a signed two's-complement int.
		return lsb3 *256*256*256 + lsb2 *256*256 + lsb1*256 + lsb0;
	}

}
