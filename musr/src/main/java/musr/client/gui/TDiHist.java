package musr.client.gui;

import java.io.Serializable;

/**
 * Entry of GUI.TDiHists, one per spectrum load.
 */
public class TDiHist implements Serializable {

    /*Version information*/
    static final long serialVersionUID = 0;

    public String graphTitle;
    public String uniqueKey;
}
