package musr.spect;

import java.io.Serializable;

/**
 * The headers of a run without its histogram bins.
 */
public class MuSR_Headers implements Serializable {
	public MuSR_RunHeader runHdr;
	public MuSR_Scaler[] sclr;
	public MuSR_HistHdr[] histHdr;
}
