/*
 * Turns the items of an AWT List into a histogram request and sends it to server.getHistogram. The
 * items are area, year and run, then optional histogram number, first bin, last bin and packing.
 * Any failure is printed and rethrown as MuSR_Exception.
 */
package musr.spect;

import java.awt.Frame;
import java.awt.List;
import java.util.Date;

import musr.client.gui.MUDSpectrumFrame;

// ===========================================================================
//
public class LoadHistogram {

	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	public static MuSR_TDiHist main(MUDSpectrumFrame mdf, List files, 
									MuSR_Server server,
									Date date, Frame frame) 
										throws MuSR_Exception 
	{
		MuSR_TDhistRequest rqst = new MuSR_TDhistRequest();
		MuSR_TDiHist h = new MuSR_TDiHist();
		try{
			int n = files.getItemCount();
			// With three items or fewer, only a usage text is printed and the new, empty h is
			// returned.
			if(n <= 3) {
				System.out.print("\n\n\tUsage:");
				System.out.print("\n\n \"java com.anm.musr.TestTDiH area year run jH i1 i2 np \""
								+ "\n\t to see Hist# jH bins i1-i2 packed by np");
				System.out.print("\n\n");
			} else {


				String area  = files.getItem(0);
				int iyr      = Integer.parseInt(files.getItem(1));
				int irun     = Integer.parseInt(files.getItem(2));
				int jH       = 0;
				if(n > 3) {
					// Items are 1-based and the request is 0-based: the item "2" becomes histogram
					// 1.
					jH = Integer.parseInt(files.getItem(3)) - 1;
				}

				// -1 stays in place when the item is missing; for example, four items give i1 = i2
				// = -1 and n_pack = 0.
				int i1 = -1;
				if(n > 4) {
					i1 = Integer.parseInt(files.getItem(4)) - 1;
				}

				int i2        = -1;
				if(n > 5) {
					i2 = Integer.parseInt(files.getItem(5)) - 1;
				}

				int n_pack    = 0;
				if(n > 6) {
					n_pack = Integer.parseInt(files.getItem(6));
				}

				rqst.area     = area;
				rqst.year     = iyr;
				rqst.run      = irun;
				rqst.number   = jH;
				rqst.firstBin = i1;
				rqst.lastBin  = i2;
				rqst.packing  = n_pack;
				// Replaces the empty h built above with the server's histogram.
				h = server.getHistogram(rqst, mdf, date, frame);
			}
		} catch(Exception e) {
			System.out.println("TestTDiH exception: " + e.getMessage());
			e.printStackTrace();
			// The caller is told, instead of getting an empty histogram.
			throw (e instanceof MuSR_Exception) ? (MuSR_Exception) e : new MuSR_Exception(e.toString());
		}
		return h;
	}
}
