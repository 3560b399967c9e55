/*
 * Checked exception whose text, prefixed with "MuSR Exception", is returned only by toString.
 */
package musr.spect;

// ===========================================================================
public class MuSR_Exception extends Exception {
	String errmsg;
	public MuSR_Exception() {
		errmsg = "MuSR Exception!";
	}
	public MuSR_Exception(String msg) {
		// The message is not passed to Exception, so getMessage() returns null.
		errmsg = "MuSR Exception: " + msg;
	}
	public String toString() {
		return errmsg;
	}
}
