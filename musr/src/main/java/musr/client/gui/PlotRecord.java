/*
 * Settings for one plot: its layout position, title, and whether it is inverted and visible. The
 * fields are public, so callers can bypass the accessors.
 */
package musr.client.gui;

import java.io.Serializable;

public class PlotRecord implements Cloneable, Serializable {

    /*Version information*/
    static final long serialVersionUID = 0;
    
    //this class contains information needed for plotting individual plots
    public int layoutPosition;
    /**
     * title has no accessor and is read and written directly.
     */
    public String title;
    public boolean inverted;
    public boolean visible;
    
    public PlotRecord(boolean inverted, boolean visible, int layoutPosition, String title){
	this.inverted = inverted;
	this.visible = visible;
	this.layoutPosition =  layoutPosition;
	this.title = title;
    }
    
    /**
     * Gives a visible, non-inverted plot at the given position.
     */
    public PlotRecord(int layoutPosition, String title){this(false,true,layoutPosition,title);}
    
    public final int getLayoutPosition(){
        return this.layoutPosition;
    }
    public final void setLayoutPosition(int layoutPosition){
		this.layoutPosition = layoutPosition;
	}
	public final boolean isInverted(){
		return this.inverted;
	}
	public final boolean isVisible(){
		return this.visible;
	}
	public final void setInverted(boolean inverted){
		this.inverted = inverted;
	}
	public final void setVisible(boolean visible){
		this.visible = visible;
	}

    /**
     * super.clone already copies every field, title included. The three assignments only set the
     * same values again, so the clone shares nothing mutable with the original.
     */
    public Object clone() throws CloneNotSupportedException{
        PlotRecord pr = (PlotRecord)super.clone();
        pr.inverted = inverted;
        pr.layoutPosition = layoutPosition;
        pr.visible = visible;
        return pr;
    }
}
