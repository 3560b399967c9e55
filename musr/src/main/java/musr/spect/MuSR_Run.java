package musr.spect;

import java.io.Serializable;

/**
 * One run as MuSR_Server.getRun reads it from a MUD file.
 */
public class MuSR_Run implements Serializable {
	public MuSR_RunHeader runHdr;
	public MuSR_Scaler[] sclr;
	public MuSR_IndVar[] indv;
	public MuSR_Histogram[] hist;
}
