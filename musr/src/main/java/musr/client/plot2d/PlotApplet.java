package musr.client.plot2d;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.Sort;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

public class PlotApplet extends Applet 
	implements ActionListener,MouseListener, MouseMotionListener, KeyListener,Serializable
{
	static final long serialVersionUID = 0;
	private PlotOptionsFrame optionVariables;		//Various settings of the program (colour, size, etc.)
	public Frame parent; //Keeps track of the GUIframe that created the applet
	public Plot2D plot2D; //Has to be accessible for mouse pointer coordinate changes
	
	/**
	 * minPixY and maxPixY count up from the bottom edge (downDistance and height-upDistance).
	 * Screen rows are dimens.height minus these values. All four are recomputed from the options
	 * on every paint.
	 */
	private int minPixX, maxPixX, minPixY, maxPixY;       	//Pixel information
	private Vector graphPoints; //Contains the total number of points in each Graph, for looping
	private int countGraphs;					//Keeps track of the total number of graphs on a pane
	private Vector minX, maxX; //Vector of all the minimum and maximumX/Y values in each series (graph on a particular pane)
	private Vector minY, maxY;
	private String plotTitle; 				//String containing the title of the plot ONLY for display (i.e. in the frame)
	private Series ser;					//The key variable in the Plot2D - here all the series of points is kept
	Dialog printPageFormatDialog;			//Dialog box to choose the page format for printing
	CheckboxGroup pageFormatGroup =	new CheckboxGroup();
	Checkbox portraitCheckbox = new Checkbox("PORTRAIT", pageFormatGroup, true);
	Checkbox landscapeCheckbox = new Checkbox("LANDSCAPE", pageFormatGroup, false);
	Checkbox revLandscapeCheckbox = new Checkbox("REVERSE LANDSCAPE", pageFormatGroup, false);
	Button pageFormatButton = new Button("Choose Format");
	private Axis X, Y;						//The X, Y axis of the plot
	/**
	 * Combined data range of every series loaded so far; used for any axis limit whose text field
	 * is empty.
	 */
	private double absMinY, absMaxY, absMinX, absMaxX;
	private int numTicsX, numTicsY;			//Number of Tics to be drawn on the axis
	private Dimension dimens;				//Contains the sizes in pixels of the Applet itself
	private Font font;						//The current font used to draw text on the graph
	private FontMetrics fMetric;				//This is returned by the getFontMetrics() method for text size-related operation
	
	//Variables used for the Zoom function
	private boolean zoomOn; 				//Flag that indicates whether the Zoom function is functional on the current (focused) Applet
	/**
	 * False between the first and second release of a zoom; the limits are recomputed only on the
	 * second release.
	 */
	private boolean mouseReleasedSecond; 
	/**
	 * Corners of the last zoom box in screen pixels, with the origin at the top left.
	 */
	int zoomBoxX1 = 0, zoomBoxY1 = 0, zoomBoxX2 = 0, zoomBoxY2 = 0; //Contains x and y coordinates for the ZOOM function
	/**
	 * Axis values of the zoom corners. After the second release, min <= max on each axis. On a log
	 * axis these are exponents.
	 */
	private double zoomAbsMinX, zoomAbsMaxX, zoomAbsMinY, zoomAbsMaxY; //Contains min and max values for ACTUAL data for the corner coordinates of zoom box	

	/**A new Plot needs a new PlotOptionsFrame object which it can directly get the various data(formatting) from
	 * such as:Graph Color,Background color, etc....
	 * @param parent GUIFrame object
	 * @param pcv  PlotOptionsFrame object
	 */
	public PlotApplet(Frame parent, PlotOptionsFrame pcv, Plot2D plot2D1)
	{
		minX = new Vector();
		maxX = new Vector();
		minY = new Vector();
		maxY = new Vector();
		ser = new Series();
		plotTitle = "";
		graphPoints = new Vector();
		// Starting bounds only; drawInfo replaces all four on every paint from the options and the
		// applet size.
		minPixX = 100;
		maxPixX = 650; 
		minPixY = 50;
		maxPixY = 500;				
		countGraphs = 0;
		optionVariables = pcv;
		this.parent = parent;
		zoomOn = false;
		mouseReleasedSecond = false;
		plot2D = plot2D1; 
		
		//PRINT
		pageFormatButton.addActionListener(this);
		addMouseMotionListener(this);
		// Needed so the applet can take key focus and receive the Z key.
		this.setFocusable(true); //for captions application
		addKeyListener(this);
	}
	
	public void init()
	{}
	
	/** Default method called by AWT to refresh the applets screen
	 * @param Graphics 
	 */
	public void update(Graphics g)
	{
		// Clears the whole applet first, which also removes the zoom box and pointer markers drawn
		// directly through getGraphics.
		g.clearRect(0,0,this.getSize().width, this.getSize().height);
		paint(g);
	}
	
	/** Default method called by AWT to display the applet
	 * @param Graphics 
	 */
	public void paint(Graphics g)
	{
		// Order matters here. drawInfo sets dimens and the pixel bounds the axes use, and the axes
		// build X and Y, which drawGraph and drawCaption read. Each step catches its own
		// exceptions, so a failure in one still lets the later ones run on whatever state they
		// find.
		try
		{
			setBackground( optionVariables.backgroundColor );
			drawInfo(g);
			drawXAxis(g);
			drawYAxis(g);
			drawGraph(g);
			drawCaption(g);
		}
		catch(Exception e){
			System.err.println(e.getMessage());
		}
		
	} //end paint
	
	
	
	/** Draws the title and the axis labels of the plot
	 * 
	 * @param Graphics g
	 */
	public void drawInfo(Graphics g)
	{
		try
		{
			//Update pixel information
			dimens = new Dimension(this.getSize());
			// Example: a 500-pixel-high applet with downDistance 50 and upDistance 40 gives
			// minPixY 50 and maxPixY 460.
			minPixX = optionVariables.leftDistance;
			maxPixX = dimens.width - optionVariables.rightDistance;
			minPixY = optionVariables.downDistance;
			maxPixY = dimens.height - optionVariables.upDistance;
			//Check title, its length, and adjust font size accordingly if Adjust font to fit title is on...
			font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
			g.setFont(font);
			fMetric = this.getFontMetrics(font); //Find the length of the string in pixels at current FontSize and adjust if necessary and possible
			g.setColor(optionVariables.borderlineColor);			
			String label = "";
			if (optionVariables.titleText.getText().equals(""))
				label = this.plotTitle;
			else 
				label = optionVariables.titleText.getText();
			int maxWidth;
			maxWidth = getStringWidth(label,g,"title");
			if ((optionVariables.adjustToFitMenuItem.getState()))
			{
				if (maxWidth!=0) 
				{
					// Scales the title font so the title comes out about 420 pixels wide, capped
					// at 24. Example: size 20 and a 600-pixel title give round(420*20/600) = 14.
					// The new size is written back to the options and their labels, so it carries
					// into later paints.
					int newSize = Math.round(420.0f * optionVariables.titleFontSize / maxWidth);
					if (newSize>24) newSize = 24;
					optionVariables.titleFontSize = newSize;
					optionVariables.titleSizeLabel.setText(String.valueOf(newSize));
					optionVariables.titleSizeMenu.setLabel("Title Font Size ("+String.valueOf(newSize)+")");
				}
				// Measure again at the new size so the centring below uses the adjusted width.
				maxWidth = getStringWidth(label,g,"title");
			} 
			
			//Draw Title
			g.setColor(optionVariables.backgroundColor);
			// Blanks the band in the top margin where the title is drawn.
			g.fillRect(minPixX/2,(dimens.height-maxPixY)/4,maxPixX,(dimens.height-maxPixY)/2);
			g.setColor(optionVariables.borderlineColor);
			// The title is centred over the plot area, with its baseline at 3/5 of the top margin.
			drawString(label, Math.round(minPixX+(maxPixX-minPixX)/2-maxWidth/2), (optionVariables.upDistance*3)/5, g,"title");
			
			//Draw the X axis label
			font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
			g.setFont(font); 
			fMetric = this.getFontMetrics(font);
			label = "";
			// When the text field is empty, the axis label comes from the most recently loaded
			// series.
			int valIndex=ser.dataX.size()-1; //Index of the X dataColumn to be used for the label of the X axis, the last one is used by default
			if (optionVariables.xLabelText.getText().equals(""))
				label = ser.getLabelX(valIndex);
			else
				label = optionVariables.xLabelText.getText();
			maxWidth = getStringWidth(label,g,"label");
			// The X label is centred under the plot, with its baseline one sixth of the bottom
			// margin above the lower edge.
			drawString(label,Math.round(minPixX+(maxPixX-minPixX)/2-maxWidth/2), dimens.height-(optionVariables.downDistance*1)/6, g,"label");
			
			//Draw the Y axis label
			g.setFont(font);
			fMetric = this.getFontMetrics(font);
			label = "";
			valIndex=ser.dataY.size()-1; //Index of the Y dataColumn to be used for the label of the Y axis, the last one is used by default
			if (optionVariables.yLabelText.getText().equals(""))
				label = ser.getLabelY(valIndex);
			else
				label = optionVariables.yLabelText.getText();
			maxWidth = getStringWidth(label,g,"label");
				
			//Draw the Y-axis label vertically
			Graphics2D g2dLab=(Graphics2D)g; 
			// Rotating by -90 degrees makes user x run upward on screen. The translate then puts
			// the origin leftDistance/2 from the left edge, at the lower end of the label's span,
			// so the text is centred on the plot height. Here (dimens.height-maxPixY) is the top
			// margin and (maxPixY-minPixY) is the plot height.
			g2dLab.rotate(-0.5*Math.PI);
			g2dLab.translate(Math.round(-(dimens.height-maxPixY)-(maxPixY-minPixY)/2-maxWidth/2),optionVariables.leftDistance/2);
			drawString(label,0,0,g2dLab, "label");
			// Undo the translate before the rotation, in exactly reverse order, because the same
			// Graphics goes on to drawXAxis and the rest of paint.
			g2dLab.translate(Math.round((dimens.height-maxPixY)+(maxPixY-minPixY)/2+maxWidth/2),-optionVariables.leftDistance/2);
			g2dLab.rotate(0.5*Math.PI);
		} catch (Exception e) { System.err.println(e.getMessage());}
	} //End drawInfo
	
	/** calculate the width in pixels of a string of text including getting rid of ESCAPE sequences
	 * @param st String
	 * @return width
	 */
	public int getStringWidth(String st, Graphics g, String fontDesignation)
	{
		// Must stay in step with drawString: same tokens, and the same 60% size for \U and \D
		// runs. It leaves the full-size font on g and in the font and fMetric fields. A
		// designation other than "title" or "label" measures with whatever font the field already
		// holds.
		int calculatedStringLength = 0; //Width of current word or digit
		boolean isSuperScript=false; //Indicates the current "word" is displayed in the Superscript mode
		boolean isSubScript=false; //Indicates the current "word" is displayed in the Subscript mode
		int wd=0;	 
		// StringTokenizer never returns empty tokens, so substring(0,1) below always finds a
		// character, although the text left after the marker may be empty.
		StringTokenizer st2 = new StringTokenizer(st,"\\",false);
		String str = "";
		if (fontDesignation.equals("title"))
		{
			font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
		}
		else if (fontDesignation.equals("label"))
		{
			font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
		}
		g.setFont(font);
		fMetric = this.getFontMetrics(font);
		// The first token is always plain text, even if it starts with U or D; only text after a
		// backslash can open a script.
		if (st2.hasMoreTokens())
		{
 			str = st2.nextToken();
			calculatedStringLength = calculatedStringLength+fMetric.stringWidth(str);
		}
		// Scripts use 60% of the base size, rounded. Example: 15 gives 9.
		float fontMultiplier=0.60f;
		while (st2.hasMoreTokens()){
			str=st2.nextToken();

			if (str.substring(0,1).equals("U")){ // it is being set to superscript
				str=str.substring(1); 
				isSuperScript=true;
				isSubScript=false;
			}	
			else if (str.substring(0,1).equals("D")){ // it is being set to subscript
				str=str.substring(1); 			
				isSubScript=true;
				isSuperScript=false;   
			}		
			else{   //if there is no more Escape Sequences required
				isSuperScript=false;
				isSubScript=false;
			}
					
			//If we encounter subscript or superscript commands adjust lengths in pixels accordingly
			//Increments by Superscript...
			if (isSuperScript){ //measure the superscript in the smaller font and return to current font 
				if (fontDesignation.equals("title"))
				{
					font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, Math.round(optionVariables.titleFontSize*fontMultiplier));
				}
				else if (fontDesignation.equals("label"))
				{
					font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, Math.round(optionVariables.labelFontSize*fontMultiplier));
				}
				g.setFont(font); //Switch to smaller font to mirror superscript
				fMetric = this.getFontMetrics(font);
				wd=fMetric.stringWidth(str);
				//Return...
				calculatedStringLength  = calculatedStringLength + wd;
				//Now measure the word itself which follows superscript text
				if (st2.hasMoreTokens()){ //add the word itself
 					// The token after a script is the text that resumes at full size. Its first
 					// character is dropped, so the single character after that backslash only
 					// closes the script. drawString consumes tokens the same way, which keeps the
 					// measured width equal to the drawn width.
 					str = st2.nextToken();
 					str = str.substring(1);
				}
				if (fontDesignation.equals("title"))
				{
					font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
				}
				else if (fontDesignation.equals("label"))
				{
					font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
				}
				g.setFont(font);
				fMetric = this.getFontMetrics(font);
				calculatedStringLength = calculatedStringLength + fMetric.stringWidth(str);
			}
			//Increments for Subscript...
			else if (isSubScript){ //measure the subscript in the smaller font and go back to current font size
				if (fontDesignation.equals("title")){
					font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, Math.round(optionVariables.titleFontSize*fontMultiplier));
				}
				else if (fontDesignation.equals("label")){
					font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, Math.round(optionVariables.labelFontSize*fontMultiplier));
				}
				g.setFont(font);
				fMetric = this.getFontMetrics(font);
				calculatedStringLength = calculatedStringLength + fMetric.stringWidth(str);
				//Now measure the word itself which follows subscript text
				if (st2.hasMoreTokens()){ //add the word itself
 					str= st2.nextToken();
 					str = str.substring(1);
				}
				if (fontDesignation.equals("title")){
					font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
				}
				else if (fontDesignation.equals("label")){
					font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
				}
				g.setFont(font);
				fMetric = this.getFontMetrics(font);
				calculatedStringLength = calculatedStringLength + fMetric.stringWidth(str);
			}
			else { //if normal string
				calculatedStringLength = calculatedStringLength + fMetric.stringWidth(str);	
			}
		} //Finish While Loop: rebuilding string, checking for super or subscripts
		return calculatedStringLength;
	} //end getStringWidth

	
	/**Draws text containing the \U (superscript) and \D (subscript) escape sequences; works in conjunction with getStringWidth
	 * @param str text, x and y position, Graphics g, font designation ("title" or "label")
	 */
	public void drawString(String str, int x, int y, Graphics g, String fontDesignation)
	{
		// Draws left to right, advancing x by the width of each run. The baseline is restored
		// after every script, and on return g holds the full-size font. Must tokenise exactly as
		// getStringWidth does, or centring by that width goes off.
		int wd=0; //Width of current word or digit
		boolean subscript=false;    //Indicates subscript is being used
		boolean superscript=false;  //Indicates superscript is being used
		StringTokenizer st2 = new StringTokenizer(str,"\\",false);
		String st = "";
		if (fontDesignation.equals("title"))
		{
			font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
		}
		else if (fontDesignation.equals("label"))
		{
			font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
		}
		g.setFont(font);
		fMetric = this.getFontMetrics(font);
		if(st2.hasMoreTokens()){
 			st = st2.nextToken();
			g.drawString(st, x, y);
			x += fMetric.stringWidth(st);
		}
		float fontMultiplier=0.60f;
		while(st2.hasMoreTokens()) {
			st=st2.nextToken();
			if (st.substring(0,1).equals("U")){ // it is being set to superscript
				st=st.substring(1); 
				superscript=true;
				subscript=false;
			}	
			else if (st.substring(0,1).equals("D")){ // it is being set to subscript
				st=st.substring(1); 			
				subscript=true;
				superscript=false;   
			}		
			else{   //if there is no more Escape Sequences required
				subscript=false;
				superscript=false;
			}
					
			//If we encounter subscript or superscript commands adjust lengths in pixels accordingly
			//Increments by Superscript...			
			if (superscript) { //make the font smaller, draw the string above and return to current font 
				// The superscript rise is half the full-size font, taken before the font shrinks;
				// the subscript drop is half the reduced font. Example: label size 20 gives a
				// 12-point script, raised by 10 pixels or lowered by 6.
				int translYup=(int)(font.getSize()*0.5f); //How high to elevate superscript
				int y1=y-translYup;
				if (fontDesignation.equals("title")) {
					font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, Math.round(optionVariables.titleFontSize*fontMultiplier));
				}				
				else if (fontDesignation.equals("label")) {
					font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, Math.round(optionVariables.labelFontSize*fontMultiplier));
				}
				g.setFont(font); //Switch to smaller font to mirror superscript
				fMetric = this.getFontMetrics(font);
				g.drawString(st, x, y1);
				wd=fMetric.stringWidth(st);
				//Return...
				x = x + wd;
				//Now display the word itself which follows superscript text
				if (st2.hasMoreTokens()) { //add the word itself
 					st=st2.nextToken();
 					st=st.substring(1);
				}
				y=y1+translYup; //Bring back to previous value
				if (fontDesignation.equals("title")) {
					font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
				}				
				else if (fontDesignation.equals("label")) {
					font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
				}
				g.setFont(font);
				fMetric = this.getFontMetrics(font);
				g.drawString(st, x, y);
				wd=fMetric.stringWidth(st);				
				x = x + wd;
			}  
			//Increments for Subscript...
			else if (subscript) { //if a subscript is required then draw the string below and go back to current font size
				if (fontDesignation.equals("title")) {
					font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, Math.round(optionVariables.titleFontSize*fontMultiplier));
				}				
				else if (fontDesignation.equals("label")) {
					font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, Math.round(optionVariables.labelFontSize*fontMultiplier));
				}
				int translYdown=font.getSize()/2; //How low to depress subscript
				int y1=y+translYdown;
				g.setFont(font);
				fMetric = this.getFontMetrics(font);
				g.drawString(st, x,y1);
				wd=fMetric.stringWidth(st);
				//Return...
				x = x+wd;
				//Now display the word itself which follows subscript text
				if(st2.hasMoreTokens()){ //add the word itself
 					st=st2.nextToken();
 					st=st.substring(1);
				}
				if (fontDesignation.equals("title")) {
					font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
				}				
				else if (fontDesignation.equals("label")) {
					font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
				}
				y=y1-translYdown; //Return vertically to the previous value
				g.setFont(font);
				fMetric = this.getFontMetrics(font);
				g.drawString(st, x, y);
				wd=fMetric.stringWidth(st);
				x = x + wd;		
			}
			else { //if normal string
				g.drawString(st, x, y);
				wd=fMetric.stringWidth(st);
				x = x+wd;
			}
		}	
	} //end drawString
	
	
	/** Constructs and draws the x Axis
	 * 
	 * @param Graphics g
	 */
	public void drawXAxis(Graphics g) 
	{
		try {
			double xmin=0, xmax=0; //minimim and maximum values on x axis
			double xmintemp, xmaxtemp; //temporary values used for Log Axis
			if (optionVariables.xMinText.getText().trim().equals("")) xmin=absMinX;
			else xmin = Double.parseDouble(optionVariables.xMinText.getText().trim());
			if (optionVariables.xMaxText.getText().trim().equals("")) xmax=absMaxX;
			else xmax = Double.parseDouble(optionVariables.xMaxText.getText().trim());
			
			xmintemp=1.0;xmaxtemp=1.0;
			// The tic count grows with the share of the applet given to the plot: 3 plus the plot
			// width over the summed left and right margins, in integer division. Example: width
			// 750 and margins of 100 each give 550/200 = 2, so 5 tics. If the plot has no width,
			// the previous count is kept. If both margins are 0, the division throws and the catch
			// below leaves this paint without an X axis.
			if ((optionVariables.axisTypeX.equals("LinearAxis"))||(optionVariables.axisTypeX.equals("InverseAxis")))
			{if (maxPixX>minPixX) numTicsX=3+(maxPixX-minPixX)/(minPixX-maxPixX+dimens.width);} //the pixX constraints to add proportionally more tics as window becomes larger therefore preventing overcrouding of the tic marks if the user resizes his applet
			else if (optionVariables.axisTypeX.equals("LogAxis"))
			{
				// Only limits taken from the data are lifted to 1e-7 when they are not positive;
				// typed limits are passed on as entered.
				if (optionVariables.xMinText.getText().trim().equals(""))//If no minimum was entered
				{if (xmin<=0) xmin=0.00000010;}
				if (optionVariables.xMaxText.getText().trim().equals("")) //If no maximum was entered
				{if (xmax<=0) xmax=0.00000010;}
				// One tic per decade spanned, both ends included. Example: limits 0.5 and 2000
				// give ceil(3.30) - floor(-0.30) = 4 - (-1) = 5, plus 1, so 6 tics.
				numTicsX= (new Double(Math.abs(Math.ceil(Tools.log10(xmax))-Math.floor(Tools.log10(xmin))))).intValue()+1;
			
				// A LogAxis is built from the exponents of the limits, while linear and inverse
				// axes take the raw values. drawGraph matches this by passing log10 of each value
				// to a log axis.
				xmintemp=Tools.log10(xmin); xmaxtemp=Tools.log10(xmax);	
			}

			if (optionVariables.axisTypeX.equals("LinearAxis"))
			{X = new LinearAxis(xmin, xmax, numTicsX, minPixX, maxPixX, optionVariables);}
			else if (optionVariables.axisTypeX.equals("LogAxis"))
			{X = new LogAxis(xmintemp, xmaxtemp, numTicsX, minPixX, maxPixX, optionVariables);}
			else if (optionVariables.axisTypeX.equals("InverseAxis"))
			{X = new InverseAxis(xmin, xmax, numTicsX, minPixX, maxPixX, optionVariables);}
			else {Tools.fail("Error in Plot2D: wrong String for optionVariables.axisTypeX: "+optionVariables.axisTypeX);}
			// The same axis object is drawn twice: first at minPixY with labels, then along
			// maxPixY as the top border without labels. setLabelOutput(false) has to come after
			// the first draw.
			X.setAppletWidthAndHeight(dimens);
			X.setLabelOutput(true);
			X.setOrient("horizontal");						
			X.setTicSide("down");
			X.setPixDist(minPixY);
			X.drawAxis(g);
			//Draw the top border line
			X.setLabelOutput(false); //No labels on the top border
			X.setTicSide("up");
			X.setPixDist(maxPixY);
			X.drawAxis(g);
		} catch (Exception e) {System.err.println(e.getMessage()); }
	} //end drawXAxis
		
	/** Constructs and draws the y Axis
	 * 
	 * @param Graphics g
	 */
	public void drawYAxis(Graphics g) 
	{
		try {
			double ymin=0,ymax=0; 
			double ymintemp, ymaxtemp;
			if (optionVariables.yMinText.getText().trim().equals("")) ymin=absMinY;
			else ymin = Double.parseDouble(optionVariables.yMinText.getText().trim()); 
			if (optionVariables.yMaxText.getText().trim().equals("")) ymax=absMaxY;
			else ymax = Double.parseDouble(optionVariables.yMaxText.getText().trim()); 
			ymintemp=1;ymaxtemp=1;

			// Same scheme as the X axis, but starting from 4 tics and using the plot height over
			// the summed top and bottom margins.
			if ((optionVariables.axisTypeY.equals("LinearAxis"))||(optionVariables.axisTypeY.equals("InverseAxis")))
			{if (maxPixY>minPixY) numTicsY=4+(maxPixY-minPixY)/(minPixY-maxPixY+dimens.height);}
			else if (optionVariables.axisTypeY.equals("LogAxis"))
			{
				if (optionVariables.yMinText.getText().trim().equals("")) //If no minimum was entered
				{if (ymin<=0) ymin=0.00000010;}
				if (optionVariables.yMaxText.getText().trim().equals("")) //If no maximum was entered
				{if (ymax<=0) ymax=0.00000010;}
				numTicsY= (new Double(Math.abs(Math.ceil(Tools.log10(ymax))-Math.floor(Tools.log10(ymin))))).intValue()+1; 
				
				ymintemp=Tools.log10(ymin); ymaxtemp=Tools.log10(ymax);	
			}
			// Y gets pixel bounds counted from the top (height-maxPixY to height-minPixY).
			// drawGraph draws at dimens.height minus what Y.pix returns, so the result is mirrored
			// about the applet height.
			if (optionVariables.axisTypeY.equals("LinearAxis"))
			{Y = new LinearAxis(ymin, ymax, numTicsY, dimens.height-maxPixY, dimens.height-minPixY, optionVariables);}
			else if (optionVariables.axisTypeY.equals("LogAxis"))
			{Y = new LogAxis(ymintemp, ymaxtemp, numTicsY, dimens.height-maxPixY, dimens.height-minPixY, optionVariables);}
			else if (optionVariables.axisTypeY.equals("InverseAxis"))
			{Y = new InverseAxis(ymin, ymax, numTicsY, dimens.height-maxPixY, dimens.height-minPixY, optionVariables);}
			else {Tools.fail("Error in Plot2D: wrong String for optionVariables.axisTypeY: "+optionVariables.axisTypeY);}
			Y.setAppletWidthAndHeight(dimens);
			Y.setLabelOutput(true);
			Y.setOrient("vertical");
			Y.setTicSide("right");
			Y.setPixDist(minPixX);
			Y.drawAxis(g);
			//Draw the right border line
			Y.setLabelOutput(false); //No labels on the right border
			Y.setTicSide("left");
			Y.setPixDist(maxPixX);
			Y.drawAxis(g);
					
		} catch (Exception e) { System.err.println(e.getMessage());}
	} //end drawYAxis
	
	/** Constructs and draws the Graphs
	 * 
	 * @param Graphics g
	 */
	public void drawGraph(Graphics g) 
	{  
		try {
			// Each series is drawn as a line first, then its symbols and error bars on top, all
			// styled by the options at [j][i].
			for (int ni=0; ni<countGraphs; ni++) //countGraphs is the number of graphs on a particular focused pane (layout)
			{
				double[] xGp=null;
				double[] yGp=null;
				//Find the indices of the key corresponding to the graph in the DataTable
				//j identifies the column and i the graph within that column
				int i = 0; //Also counts the graphs passed while searching
				int j = 0; 
				// Walks the selected layout's tables in order, each X column and then the Y
				// columns paired with it, counting Y columns until the ni-th. j ends as the X
				// column and i as the Y index within it. Example: 2 Y columns under X column 0 and
				// 3 under column 1, with ni = 3, give j = 1 and i = 1. Series have to be loaded
				// through loadXY in this same order, because ser and graphPoints are indexed by ni
				// while the option vectors are indexed [j][i].
				externalloop: for (int col=0;col<(((DataTable)((GUI)parent).xAxisDataTable.elementAt(((GUI)parent).layoutChoice.getSelectedIndex()))).columnCount(); col++)
				{
					for (int row=0;row<(((DataTable)(((Vector)(((GUI)parent).yAxisDataTable.elementAt(((GUI)parent).layoutChoice.getSelectedIndex())))).elementAt(col))).columnCount(); row++)
					{ 
						if (i==ni) 
						{
							j = col;
							i = row;
							break externalloop;
						}
						i++;
					}
				} //end external loop

				//Set Line Graph
				if ((Boolean)((Vector)optionVariables.graphTypeLine.elementAt(j)).elementAt(i))
				{
					// Line mode joins point k-1 to point k, so n points give n-1 segments and a
					// single point draws no line.
					xGp = new double[(Tools.objToInt((graphPoints.elementAt(ni))))];
					yGp = new double[(Tools.objToInt((graphPoints.elementAt(ni))))];
					xGp[0]=ser.getValueX(ni, 0); //Initialize with the first point for ni-th data series
					yGp[0]=ser.getValueY(ni, 0); 
					int xGp1 = 0, yGp1 = 0, xGp2 = 0, yGp2 = 0;
 					for (int k=1; k<Tools.objToInt((graphPoints.elementAt(ni))); k++) //Number of points in the graph
					{
						// Any exception ends the remaining points of this series through the
						// break; the other series are still drawn.
						try {
							int xGp1temp=0, yGp1temp=0, xGp2temp=0, yGp2temp=0;
							xGp[k] = ser.getValueX(ni, k);
 							yGp[k] = ser.getValueY(ni, k); 
							// xGp1 to yGp2 live outside the k loop, so when a log axis skips a
							// non-positive point they keep the previous segment's pixels. The
							// positivity test before drawLine is what stops that old segment from
							// being drawn a second time.
							if (optionVariables.axisTypeX.equals("LinearAxis"))
							{
								xGp1 = X.pix(xGp[k-1],true);
								xGp2 = X.pix(xGp[k],true);
							}
							else if (optionVariables.axisTypeX.equals("LogAxis"))
							{
								if ((xGp[k-1]>0)&&(xGp[k]>0))
								{
									xGp1 = X.pix(Tools.log10(xGp[k-1]),true);
									xGp2 = X.pix(Tools.log10(xGp[k]),true);
								}
							}
							else if (optionVariables.axisTypeX.equals("InverseAxis"))
							{
								// On an inverse axis the pixel pair is taken in reverse point
								// order; a segment's ends can be swapped without changing the
								// line.
								if (xGp[k]!=0) 
								{
									if (xGp[k-1]!=0) 
									{
										xGp1 = X.pix(1.0/xGp[k],true);
										xGp2 = X.pix(1.0/xGp[k-1],true);
									}
									else {System.out.println("Error: attempt to use inverse axis with a zero data value");}
								}
							}
 						
							//Now change values to screen values (using Y left axis)
							if (optionVariables.axisTypeY.equals("LinearAxis"))
							{	
								yGp1 = Y.pix(yGp[k-1],false); 
								yGp2 = Y.pix(yGp[k],false); 
							}
							else if (optionVariables.axisTypeY.equals("LogAxis"))
							{
								if ((yGp[k-1]>0)&&(yGp[k]>0))
								{	
									yGp1 = Y.pix(Tools.log10(yGp[k-1]),false); 
									yGp2 = Y.pix(Tools.log10(yGp[k]),false); 
								}
							}
							else if (optionVariables.axisTypeY.equals("InverseAxis"))
							{
								if ((yGp[k]==0)&&(yGp[k-1]==0)) {System.out.println("Error: attempt to use inverse axis with a zero data value");}
								else 
								{	
									yGp1 = Y.pix(1.0/yGp[k],false); 
									yGp2 = Y.pix(1.0/yGp[k-1],false); 
								}
							}
							//Checking if the current data point is visible on the graph
							if ((xGp1>=minPixX)&&(xGp1<=maxPixX)&&(xGp2>=minPixX)&&(xGp2<=maxPixX)&&(yGp1>=minPixY)&&(yGp1<=maxPixY)&&(yGp2>=minPixY)&&(yGp2<=maxPixY)) //if condition is satisfies the coordinate values of the graph data must be within this range
							{			
								
								// Reached only when both ends of the segment lie inside the plot
								// box. A segment crossing the border is dropped whole, not
								// clipped.
								g.setColor((Color)((Vector)optionVariables.graphColor.elementAt(j)).elementAt(i));  
								
								//Program must not connect points if one of them is not positive, because log axes don't show such data
								if (((optionVariables.axisTypeX.equals("LogAxis"))&&((xGp[k-1]<=0)||(xGp[k]<=0)))||((optionVariables.axisTypeY.equals("LogAxis"))&&((yGp[k-1]<=0)||(yGp[k]<=0))))
								{}
								else g.drawLine(xGp1, dimens.height-yGp1, xGp2, dimens.height-yGp2);
							}
						}catch (Exception e) {break;}
					} //End the k loop
				} //End of the Line Graph
					
					
				//Setting Graph Type
				String otherG = (String) ((Vector)this.optionVariables.graphTypeOther.elementAt(j)).elementAt(i);							
				// Any other graphTypeOther value skips this series' symbols and goes to
				// Tools.fail.
				if (otherG.equals("dot")||otherG.equals("plus")||otherG.equals("cross")||otherG.equals("star")||otherG.equals("circle")||otherG.equals("square")||otherG.equals("triangle")||otherG.equals("nabla")||otherG.equals("diamond")||otherG.equals("heart")||otherG.equals("none"))
				{
					//Draw the symbols and error bars of every point
					xGp = new double[(Tools.objToInt((graphPoints.elementAt(ni))))];
					yGp = new double[(Tools.objToInt((graphPoints.elementAt(ni))))];
 					for (int k=0; k< Tools.objToInt((graphPoints.elementAt(ni))); k++)//Number of points in the graph
					{
						try {
							// Symbol pixels restart at 0 for each point. A point skipped on an
							// inverse axis therefore stays at 0, and it fails the box test unless
							// a margin is 0.
							int xGp1 = 0, yGp1 = 0, xGp1temp = 0, yGp1temp = 0;
							xGp[k] = ser.getValueX(ni, k); 
							yGp[k] = ser.getValueY(ni, k); 
								
							if (((optionVariables.axisTypeX.equals("LogAxis"))&&(xGp[k]<=0))||((optionVariables.axisTypeY.equals("LogAxis"))&&(yGp[k]<=0))) {} //a Log axis only displays positive numbers so points on the graph will not be drawn where they are not positive
							else 
							{
								//In Java, (0,0) point of the screen is at the top left corner, so point has to be mirrored
								if (optionVariables.axisTypeX.equals("LinearAxis")) 
								xGp1 = X.pix(xGp[k],true);
								else if (optionVariables.axisTypeX.equals("LogAxis")) 
								xGp1 = X.pix(Tools.log10(xGp[k]),true);
								else if (optionVariables.axisTypeX.equals("InverseAxis")) 
								if (xGp[k]!=0) xGp1 = X.pix(1.0/xGp[k],true);
								else {System.out.println("Error: attempt to use inverse axis with a zero data value");}
										
								if (optionVariables.axisTypeY.equals("LinearAxis")) 
								yGp1 = Y.pix(yGp[k],false);
								else if (optionVariables.axisTypeY.equals("LogAxis")) 
								yGp1 = Y.pix(Tools.log10(yGp[k]),false);
								else if (optionVariables.axisTypeY.equals("InverseAxis")) 
								if (yGp[k]!=0) yGp1 = Y.pix(1.0/yGp[k],false);
								else {System.out.println("Error: attempt to use inverse axis with a zero data value");}
									
								//Checking if the current data point is visible on the graph
								if ((xGp1>=minPixX)&&(xGp1<=maxPixX)&&(yGp1>=minPixY)&&(yGp1<=maxPixY)) //if condition is satisfies the coordinate values of the graph data must be within this range
 								{
									if(!otherG.equals("none")) //if the graphType is none then just draw errorBars later
									{
										//Set dot Size
										int dotSize = Integer.parseInt((String) ((Vector)optionVariables.graphSymbolSize.elementAt(j)).elementAt(i));
										g.setColor((Color)((Vector)optionVariables.graphColor.elementAt(j)).elementAt(i));
										//Now check the type of symbol and draw it accordingly				
										if (otherG.equals("dot")) {g.drawOval(xGp1, dimens.height - yGp1, 1,1);}
										//For all other symbols, draw with the given dotSize
										else if (otherG.equals("plus")) {
											g.drawLine(xGp1 - dotSize, dimens.height-yGp1, xGp1 + dotSize, dimens.height-yGp1);
											g.drawLine(xGp1, dimens.height-yGp1 - dotSize, xGp1, dimens.height-yGp1 + dotSize);
											}
										else if (otherG.equals("cross")) {
											dotSize = (dotSize*3)/4;
											g.drawLine(xGp1 - dotSize, dimens.height-yGp1 - dotSize, xGp1 + dotSize, dimens.height-yGp1 + dotSize);
											g.drawLine(xGp1 - dotSize, dimens.height-yGp1 + dotSize, xGp1 + dotSize, dimens.height-yGp1 - dotSize);
											}								
										else if (otherG.equals("star")) {
											//Offsets of the star outline scaled by dotSize
											double theta1 = 0.726543*dotSize; 	//tan36<deg>*dotSize
											double theta2 = 0.449028*dotSize;
											double theta3 = 0.363271*dotSize; 	//theta1/2
											double theta4 = 0.587786*dotSize; 	//sin 36<deg>*dotSize
											double theta5 = 0.309017*dotSize; 	//sin 18<deg>*dotSize
											double theta6 = 0.381965*dotSize;
											double theta7 = 0.427051*dotSize;
											double theta8 = 0.118033*dotSize;
											// Ten-point star outline that starts and ends at the
											// top tip, dotSize above the point; the closing vertex
											// repeats the first.
											int[] starX = new int[] {xGp1,
												                 xGp1+(int)Math.round(theta2/2.0),
												                 xGp1+(int)Math.round(theta2/2.0+theta1),
												                 xGp1+(int)Math.round(theta3),
												                 xGp1+(int)Math.round(theta4),
												                 xGp1,
												                 xGp1+(int)Math.round(-theta4),
												                 xGp1+(int)Math.round(-theta3),
												                 xGp1+(int)Math.round(-theta2/2.0-theta1),
												                 xGp1+(int)Math.round(-theta2/2.0),
												                 xGp1};
											int[] starY = new int[] {dimens.height-yGp1-dotSize,
												                 dimens.height-yGp1-(int)Math.round(theta5),
												                 dimens.height-yGp1-(int)Math.round(theta5),
												                 dimens.height-yGp1-(int)Math.round(-theta8),
												                 dimens.height-yGp1-(int)Math.round(-theta6-theta7),
												                 dimens.height-yGp1-(int)Math.round(-theta6),
												                 dimens.height-yGp1-(int)Math.round(-theta6-theta7),
												                 dimens.height-yGp1-(int)Math.round(-theta8),
												                 dimens.height-yGp1-(int)Math.round(theta5),
												                 dimens.height-yGp1-(int)Math.round(theta5),
												                 dimens.height-yGp1-dotSize};
											if (((Boolean)((Vector)this.optionVariables.graphSymbolFilled.elementAt(j)).elementAt(i)).booleanValue())
												g.fillPolygon(starX, starY, starX.length);
											else
												g.drawPolygon(starX, starY, starX.length);
										}
										else if (otherG.equals("circle")) {
											if (((Boolean)((Vector)this.optionVariables.graphSymbolFilled.elementAt(j)).elementAt(i)).booleanValue()) {
												// Circles get diameter dotSize+3, centred on the
												// point. Example: size 5 gives an 8-pixel circle
												// offset by 4.
												dotSize=dotSize+2;
												g.fillOval(xGp1-(dotSize+1)/2, dimens.height-yGp1-(dotSize+1)/2, dotSize+1, dotSize+1);
											}
											else {
												dotSize=dotSize+2;
												g.drawOval(xGp1-(dotSize+1)/2, dimens.height-yGp1-(dotSize+1)/2, dotSize+1, dotSize+1);
											}
										}
										else if (otherG.equals("square")) {
											// The square side is dotSize+1. Example: size 5 gives
											// 6 pixels, offset by 3.
											if (((Boolean)((Vector)this.optionVariables.graphSymbolFilled.elementAt(j)).elementAt(i)).booleanValue())
												g.fillRect(xGp1-(dotSize+1)/2, dimens.height-yGp1-(dotSize+1)/2, dotSize+1, dotSize+1);
											else
												g.drawRect(xGp1-(dotSize+1)/2, dimens.height-yGp1-(dotSize+1)/2, dotSize+1, dotSize+1);
										}
										else if (otherG.equals("triangle")) {
											// Half-width is ceil(0.65*dotSize), with the apex
											// dotSize above the point and the base dotSize/2
											// below. Example: size 6 gives half-width 4 and a base
											// 3 pixels below.
											Double xReal = new Double(Math.ceil(0.65*dotSize));
											int[] lineX = new int[] {xGp1 - xReal.intValue(), xGp1 + xReal.intValue(), xGp1, xGp1 - xReal.intValue()};
											int[] lineY = new int[] {dimens.height-yGp1 + dotSize/2, dimens.height-yGp1 + dotSize/2, dimens.height-yGp1 - dotSize, dimens.height-yGp1 + dotSize/2};
											if (((Boolean)((Vector)this.optionVariables.graphSymbolFilled.elementAt(j)).elementAt(i)).booleanValue())
												g.fillPolygon(lineX, lineY, lineX.length);
											else
												g.drawPolygon(lineX, lineY, lineX.length);
										}
										// Nabla mirrors the triangle vertically: the base is above
										// and the apex dotSize below.
										if (otherG.equals("nabla")) {
											Double xReal = new Double(Math.ceil(0.65*dotSize));
											int[] lineX = new int[] {xGp1 - xReal.intValue(), xGp1 + xReal.intValue(), xGp1, xGp1 - xReal.intValue()};
											int[] lineY = new int[] {dimens.height-yGp1 - dotSize/2, dimens.height-yGp1 - dotSize/2, dimens.height-yGp1 + dotSize, dimens.height-yGp1 - dotSize/2};
											if (((Boolean)((Vector)this.optionVariables.graphSymbolFilled.elementAt(j)).elementAt(i)).booleanValue())
												g.fillPolygon(lineX, lineY, lineX.length);
											else
												g.drawPolygon(lineX, lineY, lineX.length);
										}								
										if (otherG.equals("diamond")) {
											// The diamond's radius is dotSize-2, and dotSize is
											// restored afterwards.
											dotSize=dotSize-2;
											int[] diamX = new int[] {xGp1-dotSize, xGp1, xGp1+dotSize, xGp1, xGp1-dotSize};
											int[] diamY = new int[] {dimens.height-yGp1, dimens.height-yGp1-dotSize, dimens.height-yGp1, dimens.height-yGp1+dotSize, dimens.height-yGp1};
											if (((Boolean)((Vector)this.optionVariables.graphSymbolFilled.elementAt(j)).elementAt(i)).booleanValue())
												g.fillPolygon(diamX, diamY, diamX.length);
											else
												g.drawPolygon(diamX, diamY, diamX.length);
											dotSize=dotSize+2;
										}								  
										else if (otherG.equals("heart")) {
											// The heart uses dotSize-4 as its unit and restores it
											// at once. Sizes below 4 give a negative unit, which
											// mirrors the outline.
											dotSize=dotSize-4;
											int[] heartX = new int[] {xGp1, xGp1-dotSize, xGp1-3*dotSize/2, xGp1-dotSize, xGp1-dotSize/2,  xGp1, xGp1+dotSize/2,xGp1+dotSize, xGp1+3*dotSize/2, xGp1+dotSize, xGp1};
											int[] heartY = new int[] {dimens.height-yGp1+dotSize, dimens.height-yGp1, dimens.height-yGp1-dotSize/2, dimens.height-yGp1-dotSize,  dimens.height-yGp1-dotSize, dimens.height-yGp1-dotSize/2,  dimens.height-yGp1-dotSize, dimens.height-yGp1-dotSize, dimens.height-yGp1-dotSize/2, dimens.height-yGp1, dimens.height-yGp1+dotSize};
											dotSize=dotSize+4;
											if (((Boolean)((Vector)this.optionVariables.graphSymbolFilled.elementAt(j)).elementAt(i)).booleanValue())
												g.fillPolygon(heartX, heartY, heartX.length);
											else
												g.drawPolygon(heartX, heartY, heartX.length);
										}
									}
									// Error bars are drawn when they are enabled and the series
									// shows either a line or a symbol. A series with neither draws
									// no bars, even though it reaches this point.
									if ((optionVariables.errorBarsMenuItem.getState())&&  ( ((Boolean)(((Vector)optionVariables.graphTypeLine.elementAt(j)).elementAt(i))).booleanValue()  ||   !(otherG.equals("none")) ) )
									{
										double errLf = 0.0;
										errLf = Tools.objToDoub(ser.getDataX(ni).getErrorMinus(k));
										if (optionVariables.axisTypeX.equals("LinearAxis")) 
										{   xGp1temp=X.pix(xGp[k]-errLf,true);  } else if (optionVariables.axisTypeX.equals("LogAxis"))
										{   if ((xGp[k]-errLf)>0) xGp1temp=X.pix(Tools.log10(xGp[k]-errLf),true); //a non-positive value cannot be shown on a log axis
											else xGp1temp=0;}
										else if (optionVariables.axisTypeX.equals("InverseAxis"))
										{   if (xGp[k]-errLf!=0) xGp1temp=X.pix(1.0/(xGp[k]-errLf),true); 
											else {System.out.println("Error: attempt to use inverse axis with a zero data value"); xGp1temp=dimens.width;}
										}									
										// Left bar: an end left of minPixX is clamped to the
										// border and drawn without its 3-pixel end tic. A
										// non-positive end on a log axis is set to pixel 0, so it
										// is clamped the same way whenever minPixX is above 0.
										if (xGp1temp>=minPixX) {g.drawLine(xGp1temp, dimens.height-yGp1, xGp1,dimens.height-yGp1); //draw the error bar horizontally
										if (((Boolean)optionVariables.errorBarTicsMenuItem.getState()).booleanValue()) g.drawLine(xGp1temp, dimens.height-yGp1-1, xGp1temp,dimens.height-yGp1+1);}
										else g.drawLine(minPixX, dimens.height-yGp1, xGp1,dimens.height-yGp1);
										
										errLf = Tools.objToDoub(ser.getDataX(ni).getErrorPlus(k));
										if (optionVariables.axisTypeX.equals("LinearAxis")) 
										{   xGp1temp=X.pix(xGp[k]+errLf,true); } else if (optionVariables.axisTypeX.equals("LogAxis"))
										{   if ((xGp[k]+errLf)>0) xGp1temp=X.pix(Tools.log10(xGp[k]+errLf),true); else xGp1temp=0;}
										else if (optionVariables.axisTypeX.equals("InverseAxis"))
										{   if (xGp[k]+errLf!=0) xGp1temp=X.pix(1.0/(xGp[k]+errLf),true); 
											else {System.out.println("Error: attempt to use inverse axis with a zero data value"); xGp1temp=dimens.width;}
										}									
										// Right bar: an end beyond maxPixX is clamped to the right
										// border, again without a tic.
										if (xGp1temp<=maxPixX) {g.drawLine(xGp1temp, dimens.height-yGp1, xGp1,dimens.height-yGp1);
										if (((Boolean)optionVariables.errorBarTicsMenuItem.getState()).booleanValue()) g.drawLine(xGp1temp, dimens.height-yGp1-1, xGp1temp,dimens.height-yGp1+1);}
										else g.drawLine(maxPixX, dimens.height-yGp1, xGp1,dimens.height-yGp1);
										
										errLf = Tools.objToDoub(ser.getDataY(ni).getErrorPlus(k));
										if (optionVariables.axisTypeY.equals("LinearAxis")) 
										{   yGp1temp=Y.pix(yGp[k]+errLf,false); } else if (optionVariables.axisTypeY.equals("LogAxis"))
										{   if ((yGp[k]+errLf)>0) yGp1temp=Y.pix(Tools.log10(yGp[k]+errLf),false); else yGp1temp=0;} //if negative, it cannot be shown on the log graph, that is why it must be made to equal 0 instead of negative values
										else if  (optionVariables.axisTypeY.equals("InverseAxis"))
										{   if (yGp[k]+errLf!=0) yGp1temp=Y.pix(1.0/(yGp[k]+errLf),false); 
											else {System.out.println("Error: attempt to use inverse axis with a zero data value"); yGp1temp=dimens.height;}
										} 
										// Upper bar: an end above maxPixY is clamped to the top
										// border. Pixels here count up from the bottom, hence
										// dimens.height minus each value.
										if (yGp1temp<=maxPixY) {g.drawLine(xGp1, dimens.height-yGp1temp, xGp1, dimens.height-yGp1); //draw the error bar vertically
										if (((Boolean)optionVariables.errorBarTicsMenuItem.getState()).booleanValue()) g.drawLine(xGp1-1, dimens.height-yGp1temp, xGp1+1, dimens.height-yGp1temp);}
										else g.drawLine(xGp1, dimens.height-maxPixY, xGp1, dimens.height-yGp1);
										
										errLf = Tools.objToDoub(ser.getDataY(ni).getErrorMinus(k));
										if (optionVariables.axisTypeY.equals("LinearAxis")) 
										{   yGp1temp=Y.pix(yGp[k]-errLf,false); } else if (optionVariables.axisTypeY.equals("LogAxis"))
										{   if ((yGp[k]-errLf)>0) yGp1temp=Y.pix(Tools.log10(yGp[k]-errLf),false); else yGp1temp=0;}
										else if (optionVariables.axisTypeY.equals("InverseAxis"))
										{   if (yGp[k]-errLf!=0) yGp1temp=Y.pix(1.0/(yGp[k]-errLf),false); 
											else {System.out.println("Error: attempt to use inverse axis with a zero data value"); yGp1temp=dimens.height;}
										}									
										// Lower bar: an end below minPixY is clamped to the bottom
										// border, and that includes pixel 0 from a non-positive
										// log value.
										if (yGp1temp>=minPixY) {g.drawLine(xGp1, dimens.height - yGp1temp, xGp1, dimens.height - yGp1);
										if (((Boolean)optionVariables.errorBarTicsMenuItem.getState()).booleanValue()) g.drawLine(xGp1 - 1, dimens.height - yGp1temp, xGp1 + 1, dimens.height - yGp1temp);}
										else g.drawLine(xGp1, dimens.height - minPixY, xGp1, dimens.height - yGp1);
									}
								}
							}
						} catch (Exception e) {break;}
					} //end for 
				} //end if symbol type is valid
				else { Tools.fail("Error in Plot2D: wrong String for graphTypeOther. "); }
 			} //end for 
		
		} catch (Exception e) {System.err.println(e.getMessage());}
	} //end drawGraph
	
	
	/**
	 * Each line of the captions text is one caption of nine ';'-separated fields: text; x; y;
	 * show; angle; size; colour; font name; style. Example: "peak; 2.5; 100; true; 45; 15; red;
	 * Serif; bold". x and y are in data units and pass through the axes, so X and Y must already
	 * be built for this paint.
	 */
	public void drawCaption(Graphics g){
		try {
			String captions = optionVariables.captionsTextArea.getText();
			if(captions.equalsIgnoreCase("")) { }
			else 
			{
				StringTokenizer st1 = new StringTokenizer (captions, "\n", false);
				while (st1.hasMoreTokens()) 
				{
					String temp = st1.nextToken();
					StringTokenizer st2 = new StringTokenizer (temp, ";", false);
						
						// The text field keeps its spaces; only the other fields are trimmed. A
						// line with fewer than nine fields throws here or below, and the catch at
						// the end then skips that line and every line after it.
						String strTxt = st2.nextToken();
						double strXcoord = Double.parseDouble(st2.nextToken().trim());
						double strYcoord = Double.parseDouble(st2.nextToken().trim());
						
						// new Boolean(String) is true only for "true" in any letter case. Anything
						// else hides the caption, but the line is still parsed.
						boolean strPlot = new Boolean (st2.nextToken().trim());
						
						double strAngle =Double.parseDouble(st2.nextToken().trim());
						int strSize = Integer.parseInt(st2.nextToken().trim());
						String strColor = st2.nextToken().trim();
						// Colour names are matched against COLORS ignoring case. No match keeps
						// COLOR[0], and since the loop does not stop early, the last match wins.
						Color inColor = PlotOptionConstants.COLOR[0];
						for (int i=0; i< PlotOptionConstants.COLOR.length; i++)
						{
							if(optionVariables.COLORS[i].toUpperCase().equals(strColor.toUpperCase().trim()))
							{
								inColor = PlotOptionConstants.COLOR[i];
							}//if
						}//end for
						String strFontType = st2.nextToken().trim();
						String strFontStyle  = st2.nextToken().trim();
						// The style is upper-cased before it is compared with FONT_STYLES, so only
						// upper-case entries there can match; otherwise FONT_STYLE[0] is used.
						int findFontStyleFrom =PlotOptionConstants.FONT_STYLE[0];

						for (int i=0; i< PlotOptionConstants.FONT_STYLE.length; i++){
							if(optionVariables.FONT_STYLES[i].equals(strFontStyle.toUpperCase().trim())){
								findFontStyleFrom = PlotOptionConstants.FONT_STYLE[i];
							}//if
						}//end for
						
						if(strPlot){
							g.setColor(inColor);
							Font f2 = new Font(strFontType, findFontStyleFrom, strSize);
							g.setFont(f2);
							this.getFontMetrics(f2);
							
							// Translate to the caption's point, then rotate by the angle in
							// degrees, which turns clockwise on screen. Both are undone in reverse
							// order because g is shared with the rest of paint.
							Graphics2D g2Rotate=(Graphics2D)g; 
							g2Rotate.translate(X.pixel(strXcoord,true), dimens.height-Y.pixel(strYcoord,false));
							g2Rotate.rotate(Math.toRadians(strAngle));	
							g2Rotate.drawString(strTxt, 0, 0);
							g2Rotate.rotate(-Math.toRadians(strAngle));
							g2Rotate.translate(-X.pixel(strXcoord,true), -dimens.height+Y.pixel(strYcoord,false));
 						
						}//end if
			
					}
				 }
			} catch(Exception e) {System.err.println("Error: Plot Caption settings (drawCaption Method):"+e.getMessage());}
	} //drawCaption
	

        /** 
	FindGraphError    a method that will get the value of the errorbar on the side of a point
	@param  str is a String of what part of the errorbar you want to find (options are xLeft, xRight, yUp, or yDown
	@param  graph is the distinct graph number on the current pane that the user which it is the errorbar of
	@param  point1 is the point on that data series of which the user wishes to know the errorbar of
	*/
	public double FindGraphError(String str, int graph, int point1) throws Exception
	{
		// xLeft and yDown return the minus errors and xRight and yUp the plus errors, matching how
		// drawGraph draws the bars.
		if (str.equals("xLeft")) {return Tools.objToDoub(ser.getDataX(graph).getErrorMinus(point1));}
		else if (str.equals("xRight")) {return Tools.objToDoub(ser.getDataX(graph).getErrorPlus(point1));}
		else if (str.equals("yUp")) {return Tools.objToDoub(ser.getDataY(graph).getErrorPlus(point1));}
		else if (str.equals("yDown")) {return Tools.objToDoub(ser.getDataY(graph).getErrorMinus(point1));}
		else {Tools.fail("Error in Plot2D method FindGraphError: wrong String for str: "+str); return 666.0;}
	}
		 
	public void setPlotTitle(String str)
	{
		plotTitle = new String(str);
	}
	
	public String getPlotTitle()
	{
		return plotTitle;
	}
	  
	/** 
	Adds a list of X/Y values to the plotter.
	@param  xTable contains all the X values in a right column (i.e. a column of one of the 1D DataColumn from some dataTable)
	@param  yTable contains all the Y values in a right column
	*/	
	
	public void loadXY(DataColumn xTable, DataColumn yTable) 
	{	
		try{
			 
		// With the monotonic option on, both columns are sorted together by x before anything is
		// recorded, so lines join the points in x order.
		if (optionVariables.monotonicMenuItem.getState())
		{
			DataTable xyTable=new DataTable("foopath");
			xyTable.addColumn(xTable);
			xyTable.addColumn(yTable);
			Sort srt=new Sort(xyTable,0); //Sort according to the first column, i.e. x values
			xyTable=srt.sortAll();  //Sort all columns according to the first and return sorted DataTable
			xTable=xyTable.getColumn(0);
			yTable=xyTable.getColumn(1);
		}
		// searchMin and searchMax read element 0, so both columns need at least one value.
		if ((xTable.getSize()==0)||(yTable.getSize()==0)) {Tools.fail("Error: in plot2D, DataColumns sent is empty");}
		// graphPoints, minX/maxX and minY/maxY each grow by one entry per call, in load order, and
		// drawGraph indexes them by series number.
		countGraphs++;
		graphPoints.addElement(Tools.intToObj(xTable.getSize()));
		Object min = searchMin(xTable);
		minX.addElement(min);
		// The first series sets the range outright, since countGraphs is already 1 here; later
		// series only widen it.
		if ((absMinX>Tools.objToDoub(min))||(countGraphs==1)) absMinX=Tools.objToDoub(min);
		Object max = searchMax(xTable);
		maxX.addElement(max);
		if ((absMaxX<Tools.objToDoub(max))||(countGraphs==1)) absMaxX=Tools.objToDoub(max);
		// Widens a zero-width combined range: max goes up by 1, and a min with min-1 <= 0 becomes
		// (min+1)/10. Example: all x = 0 gives 0.1 to 1; all x = 5 gives 5 to 6.
		if (absMinX==absMaxX) //widen a zero-width range so the axis can be drawn
		{
			absMaxX=absMaxX+1.0;
			if (absMinX-1.0<=0) {absMinX=absMinX+1.0; absMinX=absMinX/10.0;}
		}
		min = searchMin(yTable);
		minY.addElement(min);
		if ((absMinY>Tools.objToDoub(min))||(countGraphs==1)) absMinY=Tools.objToDoub(min);
		max = searchMax(yTable);
		maxY.addElement(max);
		if ((absMaxY<Tools.objToDoub(max))||(countGraphs==1)) absMaxY=Tools.objToDoub(max);
		if (absMinY==absMaxY) //widen a zero-width range so the axis can be drawn
		{
			absMaxY=absMaxY+1.0;
			if (absMinY-1.0<=0) {absMinY=absMinY+1.0; absMinY=absMinY/10.0;}
		}
		ser.LoadXY(xTable, yTable);
		} catch (Exception e) {System.err.println(e.getMessage());}
	}
	
	public boolean isEmpty()
	{
		return countGraphs==0;
	}

	//the following methods are used in loadXY for each dimension
	/**
	 * Find the minimum value of a DataColumn
	 */
		public Object searchMin(DataColumn col) //Finds minimum value of the Table
	{
		// Reads element 0 without a check, so col must not be empty. If a comparison throws, the
		// minimum found up to that point is returned.
		Object min = col.getValue(0);
		for (int i = 1; i < col.getSize(); i++) //First element is taken by default, so search starts from the next one
		{
			try {
				if(Tools.objToDoub(min) > Tools.objToDoub(col.getValue(i))) min = col.getValue(i);
				} catch (Exception e) {return min;} 
		}
		return min;
	} 

	/**
	 * Find the Maximum value of a DataColumn
	 */
	public Object searchMax(DataColumn col)
	{
		// Same rules as searchMin: col must not be empty, and the maximum so far is returned if a
		// comparison throws.
		Object max = col.getValue(0);
		for (int i=1; i<col.getSize(); i++) 
		{
			try{
				if (Tools.objToDoub(max) < Tools.objToDoub(col.getValue(i))) max = col.getValue(i);} catch(Exception e){return max;}         
		}
		
		return max;
	} 

 
	/**"Z" key to transform mouse pointer coordinates into a caption box ("typewriter" entry mode)
	Coordinates in PlotOptionVariables contain real values which will be transformed into pixel coordinates
	 later for drawing.Escape (special) characters, (backslash "\") will be used to represent superscript and subscripts
	
	*/
	public void keyPressed(KeyEvent kEvt) 
	{	 
		if (kEvt.getKeyCode()==KeyEvent.VK_Z) {
			if(!(optionVariables.captionsTextArea.getText().endsWith("\n"))) { if(!(optionVariables.captionsTextArea.getText().trim().equals(""))) optionVariables.captionsTextArea.append("\n"); }
			// Appends a caption line in drawCaption's nine-field format at the pointer's current
			// readout. Defaults: shown, angle 0, size 15, black, the label font, plain style. A
			// newline goes first unless the text is blank or already ends with one.
			optionVariables.captionsTextArea.append("Enter_Caption_Here"+"; "+plot2D.xCoordinate.getText()+"; "+plot2D.yCoordinate.getText()+"; "+"true"+"; "+"0"+"; "+"15"+"; "+"black"+"; "+optionVariables.labelFontType+"; "+"plain;"+"\n");
			((GUI)parent).captionsFrameDisplay();
			System.out.println("optionVariables.labelFontStyle "+optionVariables.labelFontStyle);
		}
	}
	
	public void keyReleased(KeyEvent kEvt) {} 
	public void keyTyped(KeyEvent kEvt) {}
	
	/**This method is activated while mouse key is pressed over the graph (data) area of the plot. Used for ZOOM function 
	 Method deletes the previous user drawn box on the GraphicsContext screen and initializes coordinates 1.
	
	*/
	public void mousePressed(MouseEvent evt) 
	{
		//Draw over the previous box in background color to "overwrite" the old version
		Graphics g = this.getGraphics(); 
		// Erases the previous box by redrawing its four sides in the background colour, then
		// records the new first corner in screen pixels and in axis values. Y.value gets the row
		// mirrored so it counts up from the bottom. Relies on X, Y and dimens from an earlier
		// paint.
		g.setColor(optionVariables.backgroundColor); 
		g.drawLine(zoomBoxX2, zoomBoxY2, zoomBoxX2, zoomBoxY1);
		g.drawLine(zoomBoxX2, zoomBoxY2, zoomBoxX1, zoomBoxY2);
		g.drawLine(zoomBoxX2, zoomBoxY1, zoomBoxX1, zoomBoxY1);
		g.drawLine(zoomBoxX1, zoomBoxY2, zoomBoxX1, zoomBoxY1);
		zoomBoxX1 = evt.getX(); //Now set a new box position
		zoomBoxY1 = evt.getY();		
		g.setColor(optionVariables.borderlineColor); 
		zoomAbsMinX = X.value(zoomBoxX1, true);
		zoomAbsMinY = Y.value(dimens.height - zoomBoxY1, false);
	}
	

	/**This method is activated when mouse key is released over the graph (data) area of the plot. Used for ZOOM function 
	 It draws the user box and initializes coordinates 2; on every second release the zoom borders are recalculated.
	
	*/	
	
	public void mouseReleased(MouseEvent evt) 
	{
		// Every release draws the box out to the release point; only every second release turns
		// the two corners into zoom limits.
		zoomOn = true;
		Graphics g = this.getGraphics();
		zoomBoxX2 = evt.getX();	//Apply new coordinates for x,y accordingly
		zoomBoxY2 = evt.getY();
		g.drawLine(zoomBoxX2, zoomBoxY2, zoomBoxX2, zoomBoxY1); //draw box
		g.drawLine(zoomBoxX2, zoomBoxY2, zoomBoxX1, zoomBoxY2);
		g.drawLine(zoomBoxX2, zoomBoxY1, zoomBoxX1, zoomBoxY1);
		g.drawLine(zoomBoxX1, zoomBoxY2, zoomBoxX1, zoomBoxY1);
		if (!mouseReleasedSecond) mouseReleasedSecond=true; 
		else 
		{       //Order the corner values so that min is below max
			// Orders the corners so min <= max on each axis, whichever way the box was dragged.
			// zoomAbsMinX and zoomAbsMinY still hold the first corner recorded in mousePressed.
			double xVal = X.value(zoomBoxX2,true);
			double yVal = Y.value(dimens.height - zoomBoxY2,false);
			if (xVal>zoomAbsMinX) 
			{
				zoomAbsMaxX = xVal;
			}
			else
			{
				zoomAbsMaxX = zoomAbsMinX;
				zoomAbsMinX = xVal;
			}
			if (yVal>zoomAbsMinY)
			{
				zoomAbsMaxY = yVal;
			}
			else
			{
				zoomAbsMaxY = zoomAbsMinY;
				zoomAbsMinY = yVal;
			}
			mouseReleasedSecond=false; //reset value
		}
	}

	public void mouseExited(MouseEvent evt) {}

	public void mouseEntered(MouseEvent evt) {}

	public void mouseClicked(MouseEvent evt) {}

	public void mouseDragged(MouseEvent evt) 
	{
   		Graphics g= this.getGraphics();
		// Acts only inside the plot box, meaning screen rows between height-maxPixY and
		// height-minPixY. It shows the pointer's axis values cut to 8 characters; on a log axis
		// the value is an exponent shown after "10e". It then clears the 6-7 pixel strips just
		// outside each side of the box and draws a short marker in each one at the pointer's row
		// or column.
		if ((evt.getX()>minPixX)&&(evt.getX()<maxPixX)&&(evt.getY()<(int)dimens.getHeight()-minPixY)&&(evt.getY()>((int)dimens.getHeight()-maxPixY)))
		{
			double xVal = X.value(evt.getX(), true);
			double yVal = Y.value(((int)dimens.getHeight()-evt.getY()), false);
			String xValStr = "";
			String yValStr = "";
			if (optionVariables.axisTypeX.equals("LogAxis"))
			{ xValStr = "10e"+String.valueOf(xVal);}
			else xValStr = String.valueOf(xVal);
			if (xValStr.length()>8) xValStr = xValStr.substring(0,8);
			plot2D.xCoordinate.setText(xValStr);			
			if (optionVariables.axisTypeY.equals("LogAxis"))
			{ yValStr = "10e"+String.valueOf(yVal);}
			else yValStr = String.valueOf(yVal);
			if (yValStr.length()>8) yValStr = yValStr.substring(0,8);
			plot2D.yCoordinate.setText(yValStr);
			
			g.setColor(optionVariables.backgroundColor); 
			g.fillRect(minPixX,((int)dimens.getHeight() - maxPixY) - 7,maxPixX-minPixX, 6); //Top rect 	    
			g.fillRect(minPixX,((int)dimens.getHeight() - minPixY) + 1,maxPixX-minPixX, 7); //Bot rect 
			g.fillRect(minPixX - 7, (int)dimens.getHeight() - maxPixY,6,maxPixY - minPixY); //Left rect 
			g.fillRect(maxPixX + 1, (int)dimens.getHeight() - maxPixY,7,maxPixY - minPixY); //Right rect
			g.setColor(optionVariables.borderlineColor); 
			g.drawLine(evt.getX(), ((int)dimens.getHeight() - maxPixY) - 7, evt.getX(),  (int)dimens.getHeight() - maxPixY - 2);
			g.drawLine(evt.getX(), ((int)dimens.getHeight() - minPixY) + 2, evt.getX(),  (int)dimens.getHeight() - minPixY + 7);
			g.drawLine(minPixX - 7, evt.getY(),minPixX - 2, evt.getY());
			g.drawLine(maxPixX + 2, evt.getY(), maxPixX + 7, evt.getY());			
		}
	}

	public void mouseMoved(MouseEvent evt) 
	{
   		Graphics g= this.getGraphics();
		// Same readout and border markers as mouseDragged, for moves with no button held.
		if ((evt.getX()>minPixX)&&(evt.getX()<maxPixX)&&(evt.getY()<(int)dimens.getHeight()-minPixY)&&(evt.getY()>((int)dimens.getHeight()-maxPixY)))
		{
			double xVal = X.value(evt.getX(), true);
			double yVal = Y.value(((int)dimens.getHeight()-evt.getY()), false);
			String xValStr = "";
			String yValStr = "";
			if (optionVariables.axisTypeX.equals("LogAxis"))
			{ xValStr = "10e"+String.valueOf(xVal);}
			else xValStr = String.valueOf(xVal);
			if (xValStr.length()>8) xValStr = xValStr.substring(0,8);
			plot2D.xCoordinate.setText(xValStr);			
			if (optionVariables.axisTypeY.equals("LogAxis"))
			{ yValStr = "10e"+String.valueOf(yVal);}
			else yValStr = String.valueOf(yVal);
			if (yValStr.length()>8) yValStr = yValStr.substring(0,8);
			plot2D.yCoordinate.setText(yValStr);
			
			g.setColor(optionVariables.backgroundColor); 
			g.fillRect(minPixX,((int)dimens.getHeight() - maxPixY) - 7,maxPixX-minPixX, 6); //Top rect 	    
			g.fillRect(minPixX,((int)dimens.getHeight() - minPixY) + 1,maxPixX-minPixX, 7); //Bot rect 
			g.fillRect(minPixX - 7, (int)dimens.getHeight() - maxPixY,6,maxPixY - minPixY); //Left rect 
			g.fillRect(maxPixX + 1, (int)dimens.getHeight() - maxPixY,7,maxPixY - minPixY); //Right rect
			g.setColor(optionVariables.borderlineColor); 
			g.drawLine(evt.getX(), ((int)dimens.getHeight() - maxPixY) - 7, evt.getX(),  (int)dimens.getHeight() - maxPixY - 2);
			g.drawLine(evt.getX(), ((int)dimens.getHeight() - minPixY) + 2, evt.getX(),  (int)dimens.getHeight() - minPixY + 7);
			g.drawLine(minPixX - 7, evt.getY(),minPixX - 2, evt.getY());
			g.drawLine(maxPixX + 2, evt.getY(), maxPixX + 7, evt.getY());			
		}
		// A context is taken on every move, so it is let go here.
		if (g != null) g.dispose();
	} 
	
	public void actionPerformed(ActionEvent evt) 
	{ 
		// Every event source here is cast to Button, and the label picks the action. Labels other
		// than "Zoom In" and "Zoom Back" do nothing.
		String arg = ((Button)evt.getSource()).getLabel(); 	
		Graphics g0 = this.getGraphics();
		if (arg.equals("Zoom In")) {
			if (zoomOn) {		//if the Zoom function is turned on...
				// The current limit texts, where empty means automatic, are pushed before being
				// overwritten so Zoom Back can restore them exactly.
				optionVariables.stack.push(new PlotBorders(optionVariables.xMinText.getText().trim(), optionVariables.xMaxText.getText().trim(), optionVariables.yMinText.getText().trim(), optionVariables.yMaxText.getText().trim()));
				if (optionVariables.axisTypeX.equals("LinearAxis")) {
					optionVariables.xMinText.setText(String.valueOf(zoomAbsMinX));
					optionVariables.xMaxText.setText(String.valueOf(zoomAbsMaxX));
				}
				else if (optionVariables.axisTypeX.equals("LogAxis"))
				{                      
					// On a log axis the zoom values are exponents and are turned back into data
					// values here. An inverse axis has no branch, so its limits stay unchanged.
					optionVariables.xMinText.setText(String.valueOf(java.lang.Math.pow(10,zoomAbsMinX)));
					optionVariables.xMaxText.setText(String.valueOf(java.lang.Math.pow(10,zoomAbsMaxX)));
				}
				if (optionVariables.axisTypeY.equals("LinearAxis")) {
					optionVariables.yMinText.setText(String.valueOf(zoomAbsMinY));
					optionVariables.yMaxText.setText(String.valueOf(zoomAbsMaxY));
				}
				else if (optionVariables.axisTypeY.equals("LogAxis"))
				{
					optionVariables.yMinText.setText(String.valueOf(java.lang.Math.pow(10,zoomAbsMinY)));
					optionVariables.yMaxText.setText(String.valueOf(java.lang.Math.pow(10,zoomAbsMaxY)));
				}
				zoomAbsMaxY=0; //reset these values so they do not affect the zoom function to do something with the new min and max
				zoomAbsMinY=0;	     
				zoomAbsMaxX=0;
				zoomAbsMinX=0;
				update(g0);
				zoomOn=false;
			}
		}
		else if (arg.equals("Zoom Back")) {
			// Restores the most recently saved limits and then drops them, one level per press.
			if (optionVariables.stack.size()!=0) { //if the stack is not empty
				PlotBorders pb = (PlotBorders) optionVariables.stack.peek(); //at this point the record over Graph Borders coordinates is taken
				optionVariables.xMinText.setText(pb.getXMin()); 
				optionVariables.xMaxText.setText(pb.getXMax());
				optionVariables.yMinText.setText(pb.getYMin());
				optionVariables.yMaxText.setText(pb.getYMax());						
				optionVariables.stack.pop(); //remove the restored borders from the stack
				zoomAbsMaxY=0;	     
				zoomAbsMinY=0;	
				zoomAbsMaxX=0;
				zoomAbsMinX=0;
				update(g0);
			}//if
		} 
	}
	
}// end PlotApplet
