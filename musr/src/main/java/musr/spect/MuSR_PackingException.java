/*
 * Checked exception whose constructor picks the message, with or without a histogram number or two
 * byte counts; toString returns that message.
 */
package musr.spect;

public class MuSR_PackingException extends Exception {
	String errmsg;
	
	public MuSR_PackingException() {
		errmsg = "Histogram does not obey MuSR packing!";
	}
	public MuSR_PackingException(int histNum) {
		errmsg = "Histogram "+histNum+" does not obey MuSR packing!";
	}
  public MuSR_PackingException(int count1, int count2) {
    errmsg = "Inconsistent # of bytes in MuSR Histogram: "+count1+" != "+count2;
  }
	public String toString() { return errmsg; }
}
