/*
 * Builds an AWT options window for a 2D plot and keeps the chosen settings in public fields.
 * Per-graph settings live in five parallel Vectors of Vectors indexed by group, then by graph:
 * line flag, symbol name, symbol size string, fill flag and Color. AddXOptions, AddYOptions,
 * removeXOptions and removeYOptions keep those five shapes aligned, then call
 * updateGraphTypesWindow to rebuild the group and graph choices from the parent GUI's tables for
 * the selected layout. Widget listeners write the selected graph's entry, while menu listeners set
 * colors, fonts, margins and global switches and then call parentGUI.display(); setParentGUI must
 * run before any of these paths.
 */
package musr.client.plot2d;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JTextArea;

import musr.client.gui.DataTable;
import musr.client.gui.GUI;

public class PlotOptionsFrame extends Frame implements Serializable, ActionListener, WindowListener {
  static final long serialVersionUID = 0;
  // constants 

  public static final String[] COLORS = { "Black", "Red", "Blue", "Green", "Orange",
    "Magenta", "Cyan", "Dark Gray", "Pink", "Gray", "White", "Light Gray" };
  /**
   * Symbol names in the order the graph type choice lists them after its two leading entries none
   * and dot, so choice index minus two is the index here. The type part of the type.color field
   * uses that same number, e.g. circle is choice index 3 and type 1.
   */
  public static final String[] POINT_TYPE = { "square", "circle", "triangle", "nabla", "diamond", "star", "cross", "heart" };
  /**
   * Names shown in the three font type menus; a pick at index i stores
   * PlotOptionConstants.FONT_TYPE[i], not this text, and the status label and menu title then show
   * the stored value.
   */
  public static final String[] FONT_TYPES = { "Serif (TimesRoman)", "SansSerif (Helvetica)", "Monospaced (Courier)", "Dialog", "DialogInput" };
  /**
   * Ordered to match the Font style constants 0, 1 and 2, so FONT_STYLES[Font.BOLD] is BOLD; a
   * style pick stores PlotOptionConstants.FONT_STYLE at the picked index.
   */
  public static final String[] FONT_STYLES = { "PLAIN", "BOLD", "ITALIC" };

  // variables

  public Vector graphTypeLine = new Vector();           // linning parameter
  /**
   * The outer Vectors here are indexed by group, the groups being the x-axis table's columns, and
   * the inner ones by graph within that group. All five must keep the same shape, since the widget
   * listeners index each of them with the two selected choice indices.
   */
  public Vector graphTypeOther = new Vector();       // other parameters (point type, etc) 
  public Vector graphSymbolSize = new Vector();       // symbol size parameter
  public Vector graphSymbolFilled = new Vector();      // symbol filled or not
  /**
   * Replaced from PlotOptionConstants.AXIS_TYPE when an axis type box is checked; the starting
   * text stays until then.
   */
  public String axisTypeX = "LinearAxis";
  public String axisTypeY = "LinearAxis";
  /**
   * Changed through the Color Options menu; AddYOptions compares it by identity with
   * PlotOptionConstants.COLOR when picking a new graph's color.
   */
  public Color backgroundColor = Color.white;
  public Color borderlineColor = Color.black;
  /**
   * Holds Color objects taken from PlotOptionConstants.COLOR; COLORS holds their names at the same
   * indices, which is how the color choice, the color menus and the identity lookups map between a
   * name and a Color.
   */
  public Vector graphColor = new Vector();
  public String labelFontType = "Helvetica";
  public int labelFontStyle = Font.PLAIN;
  public int labelFontSize = 24;
  public String titleFontType = "Helvetica";
  public int titleFontStyle = Font.BOLD;
  public int titleFontSize = 24;
  public String numbersFontType = "Helvetica";
  public int numbersFontStyle = Font.PLAIN;
  public int numbersFontSize = 18;
  /**
   * Plot margins in pixels; each value also appears in its Plot Setup (pix) menu item label and is
   * edited through a small modal dialog.
   */
  public int upDistance = 90;
  public int downDistance = 80;
  public int leftDistance = 130;
  public int rightDistance = 40;
  public Stack stack = new Stack();
  
  // widgets

  Button okay = new Button("OK");
  Button cancel = new Button("Cancel");
  CheckboxGroup xType = new CheckboxGroup();
  /**
   * Three boxes in one CheckboxGroup, so only one is checked at a time and the newly checked box's
   * label decides the axis type.
   */
  public Checkbox[] xTypes = new Checkbox[3];
  CheckboxGroup yType = new CheckboxGroup();
  public Checkbox[] yTypes = new Checkbox[3];
  public Checkbox gTypeLine = new Checkbox("Line", true);
  public Checkbox filledSymbol = new Checkbox("filled", true);
  /**
   * Filled by updateGraphTypesWindow; its selected index is the first index into every per-graph
   * Vector.
   */
  public Choice groupNumberChoice = new Choice();
  public Choice graphNumberChoice = new Choice();
  /**
   * Holds none, dot, then every POINT_TYPE name, ten items in all.
   */
  public Choice gTypeOtherChoice = new Choice();
  public Choice graphSymbolSizeChoice = new Choice();
  public Choice graphColorChoice = new Choice();
  /**
   * Status labels whose text is also part of the matching menu titles; the menu listener rebuilds
   * a title from this text to tell which menu fired, so each label and its menu title must change
   * together.
   */
  public Label backgroundColorLabel = new Label("White");
  public Label borderlineColorLabel = new Label("Black");
  public Label labelTypeLabel = new Label(labelFontType);
  public Label labelStyleLabel = new Label(FONT_STYLES[Font.PLAIN]);
  public Label labelSizeLabel = new Label(Long.toString(labelFontSize));
  public Label titleTypeLabel = new Label(titleFontType);
  public Label titleStyleLabel = new Label(FONT_STYLES[Font.BOLD]);
  public Label titleSizeLabel = new Label(Long.toString(titleFontSize));
  public Label numbersTypeLabel = new Label(numbersFontType);
  public Label numbersStyleLabel = new Label(FONT_STYLES[Font.PLAIN]);
  public Label numbersSizeLabel = new Label(Long.toString(numbersFontSize));
  public CheckboxMenuItem strictLimitsMenuItem = new CheckboxMenuItem("Strict Limits",false);
  public CheckboxMenuItem allPointsLineMenuItem = new CheckboxMenuItem("Connect all points in all plots with lines",false);
  public CheckboxMenuItem monotonicMenuItem = new CheckboxMenuItem("Plot with X Monotonic (accending order)",true);
  public CheckboxMenuItem detailedPowerTenMenuItem = new CheckboxMenuItem("Display Details for Power of Ten in Log Axis",true);
  public CheckboxMenuItem symbolsFilledMenuItem = new CheckboxMenuItem("Fill all Plot Symbols",true);
  public Menu colorMenu = new Menu("Color Options");
  public Menu backgroundMenu = new Menu("Background Color (" + backgroundColorLabel.getText() + ")");
  public Menu borderlineMenu = new Menu("Borderline Color (" + borderlineColorLabel.getText() + ")");
  public Menu labelFontMenu = new Menu("Label Font");
  public Menu labelTypeMenu = new Menu("Label Font Type (" + labelTypeLabel.getText() + ")");
  public Menu labelStyleMenu = new Menu("Label Font Style (" + labelStyleLabel.getText() + ")");
  public Menu labelSizeMenu = new Menu("Label Font Size (" + labelSizeLabel.getText() + ")");
  public Menu titleFontMenu = new Menu("Title Font");
  public Menu titleTypeMenu = new Menu("Title Font Type (" + titleTypeLabel.getText() + ")");
  public Menu titleStyleMenu = new Menu("Title Font Style (" + titleStyleLabel.getText() + ")");
  public Menu titleSizeMenu = new Menu("Title Font Size (" + titleSizeLabel.getText() + ")");
  /**
   * Turned off whenever a title font size is picked from the menu.
   */
  public CheckboxMenuItem adjustToFitMenuItem = new CheckboxMenuItem("Adjust to fit",true);
  public Menu numbersFontMenu = new Menu("Numbers Font");
  public Menu numbersTypeMenu = new Menu("Numbers Font Type (" + numbersTypeLabel.getText() + ")");
  public Menu numbersStyleMenu = new Menu("Numbers Font Style (" + numbersStyleLabel.getText() + ")");
  public Menu numbersSizeMenu = new Menu("Numbers Font Size (" + numbersSizeLabel.getText() + ")");
  public Menu setupMenuA = new Menu("Zero Axes Setup");
  public CheckboxMenuItem xZeroAxisMenuItem = new CheckboxMenuItem("Horizontal",true);
  public CheckboxMenuItem yZeroAxisMenuItem = new CheckboxMenuItem("Vertical",true);
  public Menu setupMenuP = new Menu("Plot Setup (pix)");
  public Menu setupMenuG = new Menu("Graph Setup");
  public CheckboxMenuItem errorBarsMenuItem = new CheckboxMenuItem("Error Bars",true);
  public CheckboxMenuItem errorBarTicsMenuItem = new CheckboxMenuItem("Error Bar Edge Tics",false);
  public CheckboxMenuItem dotFiducialsMenuItem = new CheckboxMenuItem("Dot Fiducials",false);
  GridBagConstraints gridConstr = new GridBagConstraints();
  public TextField text = new TextField();
  public TextField xMinText = new TextField();
  public TextField xMaxText = new TextField();
  public TextField yMinText = new TextField();
  public TextField yMaxText = new TextField();
  /**
   * Shows and accepts a graph's symbol and color as type.color, where type is the graph type
   * choice index minus two and color is the color choice index.
   */
  public TextField typeColorTextField = new TextField(5);
  ItemListenerS checkbox_listenerX;
  ItemListenerS checkbox_listenerY;
  ItemListenerS checkbox_listenerG;
  ItemListenerS checkbox_listenerF;
  ItemListenerS choice_listenerG;
  ItemListenerS choice_listenerS;
  ItemListenerS choice_listenerC;
  ItemListenerS checkbox_listenerI;
  ItemListenerS checkboxMenu_listenerLine;
  ItemListenerS choice_listenerN1;
  ItemListenerS choice_listenerN2;
  MouseListenerS choice_mouselisnrN;
  ActionListenerS buttonListener;
  ActionListenerS moreOptionsListener;
  KeyListenerF frameListener;
  public Label layoutFrameLabel;
  public Panel axisTypesPanel;
  public Panel graphTypesPanel;
  public Panel titleSetupPanel;
  public TextField titleText = new TextField();
  public TextField xLabelText = new TextField();
  public TextField yLabelText = new TextField();
  public JTextArea captionsTextArea = new JTextArea();
  public Panel minMaxPanel;
  public Panel statusInfoPanel;


  /**
   * Source of the data tables and the layout choice; null until setParentGUI, and most listeners
   * and the Add, remove and update methods read it.
   */
  private GUI parentGUI;


  // item listener class

  private class ItemListenerS implements ItemListener, Serializable {

    /**
     * Empty base so each anonymous listener in the constructor overrides only the event it needs;
     * marked Serializable like the frame.
     */
    public void itemStateChanged( ItemEvent event ) { }

  }


  // mouse listener class

  private class MouseListenerS implements MouseListener, Serializable {

    /**
     * All five handlers are empty; the group and graph choices' listener overrides only
     * mousePressed.
     */
    public void mousePressed( MouseEvent event ) { }

    public void mouseReleased( MouseEvent event ) { }

    public void mouseEntered( MouseEvent event ) { }

    public void mouseExited( MouseEvent event ) { }

    public void mouseClicked( MouseEvent event ) { }

  }


  // action listener class

  private class ActionListenerS implements ActionListener, Serializable {

    /**
     * Empty base for the menu listener and the margin dialogs' button listeners.
     */
    public void actionPerformed( ActionEvent event ) { }
  
  }


  // key listener class

  private class KeyListenerF implements KeyListener, Serializable {

    /**
     * Empty base; the frame's key listener overrides only keyReleased.
     */
    public void keyReleased( KeyEvent event ) { }
  
    public void keyPressed( KeyEvent event ) { }

    public void keyTyped( KeyEvent event ) { }

  }


  // Construct the frame

  public PlotOptionsFrame() {
    // Builds every widget and listener once; the group and graph choices start empty and the
    // per-graph widgets disabled until updateGraphTypesWindow fills them.
    super("Plot Options");
    setBackground(Color.lightGray);
    setFont(new Font("SansSerif",Font.PLAIN,12));
    setLayout(new BorderLayout(10,10));
    layoutFrameLabel = new Label("*** Frame #1 ***");
    axisTypesPanel = new Panel();
    axisTypesPanel.setLayout(new GridBagLayout());
    graphTypesPanel = new Panel();
    graphTypesPanel.setLayout(new GridBagLayout());
    titleSetupPanel = new Panel();
    titleSetupPanel.setLayout(new GridBagLayout());
    minMaxPanel = new Panel();
    minMaxPanel.setLayout(new GridBagLayout());
    statusInfoPanel = new Panel();
    statusInfoPanel.setLayout(new GridBagLayout());
    // One GridBagConstraints is shared by every add call in all panels, so gridx and gridy are set
    // again before each add while fill and insets stay for all of them.
    gridConstr.fill = GridBagConstraints.BOTH;
    gridConstr.insets = new Insets(0, 5, 0, 5);

    // status info panel

    gridConstr.gridx = 0;
    // Status panel: captions in column 0 and the live labels in column 1, one setting per row from
    // row 0 down.
    gridConstr.gridy = 0;
    statusInfoPanel.add(new Label("*General Status*"),gridConstr);

    gridConstr.gridx = 0;
    gridConstr.gridy = 1;
    statusInfoPanel.add(new Label("Colors:"),gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 2;
    statusInfoPanel.add(new Label("  Background Color:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 2;
    statusInfoPanel.add(backgroundColorLabel,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 3;
    statusInfoPanel.add(new Label("  Borderline Color:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 3;
    statusInfoPanel.add(borderlineColorLabel,gridConstr);

    gridConstr.gridx = 0;
    gridConstr.gridy = 4;
    statusInfoPanel.add(new Label("Fonts:"),gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 5;
    statusInfoPanel.add(new Label("  LABEL Font Type:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 5;
    statusInfoPanel.add(labelTypeLabel,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 6;
    statusInfoPanel.add(new Label("  LABEL Font Style:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 6;
    statusInfoPanel.add(labelStyleLabel,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 7;
    statusInfoPanel.add(new Label("  LABEL Font Size:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 7;
    statusInfoPanel.add(labelSizeLabel,gridConstr);

    gridConstr.gridx = 0;
    gridConstr.gridy = 8;
    statusInfoPanel.add(new Label("  TITLE Font Type:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 8;
    statusInfoPanel.add(titleTypeLabel,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 9;
    statusInfoPanel.add(new Label("  TITLE Font Style:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 9;
    statusInfoPanel.add(titleStyleLabel,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 10;
    statusInfoPanel.add(new Label("  TITLE Font Size:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 10;
    statusInfoPanel.add(titleSizeLabel,gridConstr);

    gridConstr.gridx = 0;
    gridConstr.gridy = 11;
    statusInfoPanel.add(new Label("  NUMBERS Font Type:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 11;
    statusInfoPanel.add(numbersTypeLabel,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 12;
    statusInfoPanel.add(new Label("  NUMBERS Font Style:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 12;
    statusInfoPanel.add(numbersStyleLabel,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 13;
    statusInfoPanel.add(new Label("  NUMBERS Font Size:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 13;
    statusInfoPanel.add(numbersSizeLabel,gridConstr);

    // Panel of X and Y Axis Types

    xTypes[0] = new Checkbox("Linear Axis",xType,true);
    xTypes[1] = new Checkbox("Logarithmic Axis",xType,false);
    xTypes[2] = new Checkbox("Inverse Axis",xType,false);
    // X types take rows 1 to 3 under their title at row 0; Y types take rows 5 to 7 under a title
    // at row 4.
    gridConstr.gridx = 0;
    gridConstr.gridy = 0;
    axisTypesPanel.add(new Label("X Axis Type:"),gridConstr);
    for (int i= 0; i < xTypes.length; i++) {
      gridConstr.gridx = 0;
      gridConstr.gridy = i+1;
      axisTypesPanel.add(xTypes[i],gridConstr);
    }
    checkbox_listenerX = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        // Labels are matched by exact text, so renaming a checkbox without changing these compares
        // leaves the axis type as it was.
        String label = ((Checkbox) event.getItemSelectable()).getLabel();
        if (label.equals("Linear Axis")) axisTypeX = PlotOptionConstants.AXIS_TYPE[0];
        if (label.equals("Logarithmic Axis")) axisTypeX = PlotOptionConstants.AXIS_TYPE[1];
        if (label.equals("Inverse Axis")) axisTypeX = PlotOptionConstants.AXIS_TYPE[2];
      }

    };
    for (int i= 0; i < xTypes.length; i++) {
      xTypes[i].addItemListener(checkbox_listenerX);
    }
    yTypes[0] = new Checkbox("Linear Axis",yType,true);
    yTypes[1] = new Checkbox("Logarithmic Axis",yType,false);
    yTypes[2] = new Checkbox("Inverse Axis",yType,false);
    gridConstr.gridx = 0;
    gridConstr.gridy = 4;
    axisTypesPanel.add(new Label("Y Axis Type:"),gridConstr);
    for (int i= 0; i < yTypes.length; i++) {
      gridConstr.gridx = 0;
      gridConstr.gridy = i+5;
      axisTypesPanel.add(yTypes[i],gridConstr);
    }
    checkbox_listenerY = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        String label = ((Checkbox) event.getItemSelectable()).getLabel();
        if (label.equals("Linear Axis")) axisTypeY = PlotOptionConstants.AXIS_TYPE[0];
        if (label.equals("Logarithmic Axis")) axisTypeY = PlotOptionConstants.AXIS_TYPE[1];
        if (label.equals("Inverse Axis")) axisTypeY = PlotOptionConstants.AXIS_TYPE[2];
      }

    };
    for (int i= 0; i < yTypes.length; i++) {
      yTypes[i].addItemListener(checkbox_listenerY);
    }

    // Panel of Graph Types

    // applies the 'type.color' entry of the text field to the selected graph
    choice_mouselisnrN = new MouseListenerS() {
   
      // Runs when the mouse is pressed on either choice, before any new pick there fires an item
      // listener, so the entry is written to the graph selected at that moment. With a dot the
      // text is split into type and color; without one only the type is given and the color is
      // derived from the graph's position.
      public void mousePressed(MouseEvent event) {
        // Nothing is written when there are no graphs or the field is blank.
        if (graphNumberChoice.getItemCount() !=0
             && !typeColorTextField.getText().trim().equals("")) {
          int type = 0;
          int color = 0;
          if (typeColorTextField.getText().trim().indexOf(".") != -1) {
            // Example: 3.5 gives type 3, which is nabla, and color index 5.
            type = Integer.parseInt(typeColorTextField.getText().trim().substring(0,typeColorTextField.getText().trim().indexOf(".")));
            color = Integer.parseInt(typeColorTextField.getText().trim().substring(typeColorTextField.getText().trim().indexOf(".")+1));
          } else {
            type = Integer.parseInt(typeColorTextField.getText().trim());
            // floorMod keeps the type in 0 to 7 even for negatives: 10 gives 2 (triangle) and -1
            // gives 7 (heart).
            type = Math.floorMod(type, POINT_TYPE.length);
            int count = 0;
            // Counts the graphs in every group before the selected one, giving the selected
            // graph's position across the whole layout.
            for (int group=0; group < groupNumberChoice.getSelectedIndex(); group++) {
              for (int i=0; i < ((DataTable) ((Vector) parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).elementAt(group)).columnCount(); i++) count++;
            }
            // Example: groups of 2 and 3 graphs, with the second group and its second graph
            // selected, give count 2 and color (2 + 1) % 12 = 3.
            color = (count + graphNumberChoice.getSelectedIndex()) % 12;
          } 
          ((Vector) graphTypeOther.elementAt(groupNumberChoice.getSelectedIndex())).setElementAt(POINT_TYPE[type], graphNumberChoice.getSelectedIndex());
          ((Vector) graphColor.elementAt(groupNumberChoice.getSelectedIndex())).setElementAt(PlotOptionConstants.COLOR[color], graphNumberChoice.getSelectedIndex());
        }
      }

    };
    // The same listener serves both choices.
    groupNumberChoice.addMouseListener(choice_mouselisnrN);
    graphNumberChoice.addMouseListener(choice_mouselisnrN);
     
    choice_listenerN1 = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        // Rebuilds the graph list for the newly chosen group; the first item added to an empty
        // Choice becomes selected, so graph 0's settings are loaded below.
        graphNumberChoice.removeAll();
        for (int i=0; i < ((DataTable) ((Vector) parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).
              elementAt(groupNumberChoice.getSelectedIndex())).columnCount(); i++) {
          graphNumberChoice.addItem("Graph #"+Integer.toString(i+1)+"  ("+((DataTable) ((Vector) parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).
              elementAt(groupNumberChoice.getSelectedIndex())).getColumn(i).getName()+")");
        }
        // A group with no y columns leaves the list empty, and then all per-graph widgets are
        // disabled.
        if (graphNumberChoice.getItemCount() !=0) {
          gTypeLine.setState(((Boolean)((Vector) graphTypeLine.elementAt(groupNumberChoice.getSelectedIndex())).
              elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
          gTypeOtherChoice.select((String)((Vector) graphTypeOther.elementAt(groupNumberChoice.getSelectedIndex())).
              elementAt(graphNumberChoice.getSelectedIndex()));
          graphSymbolSizeChoice.select((String)((Vector) graphSymbolSize.elementAt(groupNumberChoice.getSelectedIndex())).
              elementAt(graphNumberChoice.getSelectedIndex()));
          // Colors are found by identity against PlotOptionConstants.COLOR; if none matches, the
          // color choice keeps its previous pick.
          for (int i=0; i < 12; i++) {
            if ((Color)((Vector) graphColor.elementAt(groupNumberChoice.getSelectedIndex())).
	        elementAt(graphNumberChoice.getSelectedIndex()) == PlotOptionConstants.COLOR[i]) {
              graphColorChoice.select(i);
              break;
            }
          }
          filledSymbol.setState(((Boolean)((Vector) graphSymbolFilled.elementAt(groupNumberChoice.getSelectedIndex())).
              elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
          // Minus two skips none and dot, so none shows -2 and dot -1; e.g. circle with color
          // index 4 gives 1.4.
          typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2)+"."+String.valueOf(graphColorChoice.getSelectedIndex()));
          gTypeLine.setEnabled(true);
          gTypeOtherChoice.setEnabled(true);
          // Size and fill are disabled for none and dot, the two types that draw no symbol from
          // POINT_TYPE.
          if (gTypeOtherChoice.getSelectedItem().equals("none") || gTypeOtherChoice.getSelectedItem().equals("dot")) {
            graphSymbolSizeChoice.setEnabled(false);
            filledSymbol.setEnabled(false);
          } else {
            filledSymbol.setEnabled(true);
            graphSymbolSizeChoice.setEnabled(true);
          }
          graphColorChoice.setEnabled(true);
          typeColorTextField.setEnabled(true);
        }
        else {
          gTypeLine.setEnabled(false);
          gTypeOtherChoice.setEnabled(false);
          typeColorTextField.setEnabled(false);
          graphSymbolSizeChoice.setEnabled(false);
          graphColorChoice.setEnabled(false);
          filledSymbol.setEnabled(false);
        }
      }

    };
    groupNumberChoice.addItemListener(choice_listenerN1);
     
    choice_listenerN2 = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        // Loads the newly picked graph's settings into the widgets; unlike the group listener it
        // leaves the enabled state of the line box, type choice, color choice and text field as
        // they were.
        gTypeLine.setState(((Boolean)((Vector) graphTypeLine.elementAt(groupNumberChoice.getSelectedIndex())).
            elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
        gTypeOtherChoice.select((String)((Vector) graphTypeOther.elementAt(groupNumberChoice.getSelectedIndex())).
                           elementAt(graphNumberChoice.getSelectedIndex()));
        graphSymbolSizeChoice.select((String)((Vector) graphSymbolSize.elementAt(groupNumberChoice.getSelectedIndex())).
            elementAt(graphNumberChoice.getSelectedIndex()));
        for (int i=0; i < 12; i++) {
          if ((Color)((Vector) graphColor.elementAt(groupNumberChoice.getSelectedIndex())).
      	      elementAt(graphNumberChoice.getSelectedIndex()) == PlotOptionConstants.COLOR[i]) {
            graphColorChoice.select(i);
            break;
          }
        }
        filledSymbol.setState(((Boolean)((Vector) graphSymbolFilled.elementAt(groupNumberChoice.getSelectedIndex())).
            elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
        typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2)+"."+String.valueOf(graphColorChoice.getSelectedIndex()));
        if (gTypeOtherChoice.getSelectedItem().equals("none") || gTypeOtherChoice.getSelectedItem().equals("dot")) {
          filledSymbol.setEnabled(false);
          graphSymbolSizeChoice.setEnabled(false);
        } else {
          filledSymbol.setEnabled(true);
          graphSymbolSizeChoice.setEnabled(true);
        }
      }

    };
    graphNumberChoice.addItemListener(choice_listenerN2);
    
    // Rows 0 and 1 of this panel are left for the group and graph choices, which
    // updateGraphTypesWindow adds.
    gridConstr.gridx = 0;
    gridConstr.gridy = 2;
    graphTypesPanel.add(gTypeLine,gridConstr);
    checkbox_listenerG = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        // The new state is stored at [selected group][selected graph] in the line flags.
        boolean state = ((Checkbox) event.getItemSelectable()).getState(); 
        ((Vector) graphTypeLine.elementAt(groupNumberChoice.getSelectedIndex())).setElementAt(new Boolean(state), graphNumberChoice.getSelectedIndex());
      }

    };
    gTypeLine.addItemListener(checkbox_listenerG);
    gridConstr.gridx = 0;
    gridConstr.gridy = 3;
    graphTypesPanel.add(new Label("Set Symbol Size:"),gridConstr);
    graphSymbolSizeChoice.removeAll();
    // Sizes 1 to 30 as strings; the size Vectors store strings too, so select(String) can find a
    // stored size.
    for (int i=1; i <= 30; i++) {
      graphSymbolSizeChoice.addItem(Integer.toString(i));
    }
    gridConstr.gridx = 0;
    gridConstr.gridy = 4;
    graphTypesPanel.add(graphSymbolSizeChoice,gridConstr);
    choice_listenerS = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        String item = ((Choice) event.getItemSelectable()).getSelectedItem();
        ((Vector) graphSymbolSize.elementAt(groupNumberChoice.getSelectedIndex())).setElementAt(item, graphNumberChoice.getSelectedIndex());
      }

    };
    graphSymbolSizeChoice.addItemListener(choice_listenerS);
    // Starts disabled until a graph whose type draws a symbol is shown.
    graphSymbolSizeChoice.setEnabled(false);

    gridConstr.gridx = 0;
    gridConstr.gridy = 5;
    graphTypesPanel.add(new Label("point '(int)type.(int)color':"),gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 6;
    graphTypesPanel.add(typeColorTextField,gridConstr);

    gridConstr.gridx = 0;
    gridConstr.gridy = 7;
    graphTypesPanel.add(new Label("Set Graph Type:"),gridConstr);
    // none and dot come first, then POINT_TYPE, which gives the minus-two offset used in the
    // type.color text.
    gTypeOtherChoice.removeAll();
    gTypeOtherChoice.addItem("none");
    gTypeOtherChoice.addItem("dot");
    for (int i=0; i < POINT_TYPE.length; i++) {
      gTypeOtherChoice.addItem(POINT_TYPE[i]);
    }
    gridConstr.gridx = 0;
    gridConstr.gridy = 8;
    graphTypesPanel.add(gTypeOtherChoice,gridConstr);
    choice_listenerG = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        String item = ((Choice) event.getItemSelectable()).getSelectedItem();
        // Picking none stores true for the graph's line flag and checks the Line box; any other
        // type stores false for the flag.
        if (item.equals("none")) {
	  ((Vector) graphTypeLine.elementAt(groupNumberChoice.getSelectedIndex())).setElementAt(new Boolean(true), graphNumberChoice.getSelectedIndex());
          gTypeLine.setState(true);
        }
	else ((Vector) graphTypeLine.elementAt(groupNumberChoice.getSelectedIndex())).setElementAt(new Boolean(false), graphNumberChoice.getSelectedIndex());
        // For none and dot the type.color field is cleared and the size choice disabled; otherwise
        // the stored size, the fill flag and the type.color text are shown for the graph.
        if (item.equals("none") || item.equals("dot")) {
          graphSymbolSizeChoice.setEnabled(false); 
          typeColorTextField.setText("");
        }
        else {
          graphSymbolSizeChoice.setEnabled(true); 
          graphSymbolSizeChoice.select((String)((Vector) graphSymbolSize.elementAt(groupNumberChoice.getSelectedIndex())).
                             elementAt(graphNumberChoice.getSelectedIndex()));
          typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2)+"."+String.valueOf(graphColorChoice.getSelectedIndex()));
          filledSymbol.setState(((Boolean)((Vector) graphSymbolFilled.elementAt(groupNumberChoice.getSelectedIndex())).
              elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
        }
        ((Vector) graphTypeOther.elementAt(groupNumberChoice.getSelectedIndex())).setElementAt(item, graphNumberChoice.getSelectedIndex());
      }

    };
    gTypeOtherChoice.addItemListener(choice_listenerG);
    gTypeLine.setEnabled(false);
    gTypeOtherChoice.setEnabled(false);

    gridConstr.gridx = 0;
    gridConstr.gridy = 9;
    graphTypesPanel.add(new Label("Set Graph Color:"),gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 10;
    graphColorChoice.removeAll();
    // Twelve names from COLORS, so the choice index equals the index into
    // PlotOptionConstants.COLOR.
    for (int i=0; i < 12; i++) {
      graphColorChoice.addItem(COLORS[i]);
    }
    graphTypesPanel.add(graphColorChoice,gridConstr);
    choice_listenerC = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        String item = ((Choice) event.getItemSelectable()).getSelectedItem();
        // The picked name is matched against COLORS, and the Color at the same index is stored for
        // the selected graph.
        for (int i=0; i < 12; i++) {
          if (item.equals(COLORS[i])) {
            ((Vector) graphColor.elementAt(groupNumberChoice.getSelectedIndex())).setElementAt(PlotOptionConstants.COLOR[i], graphNumberChoice.getSelectedIndex());
            break;
          }
        }
        // Refreshes the type.color field with the new color index.
        typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2)+"."+String.valueOf(graphColorChoice.getSelectedIndex()));
      }

    };
    graphColorChoice.addItemListener(choice_listenerC);
    graphColorChoice.setEnabled(false);

    gridConstr.gridx = 0;
    gridConstr.gridy = 11;
    graphTypesPanel.add(filledSymbol,gridConstr);
    checkbox_listenerF = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        boolean state = ((Checkbox) event.getItemSelectable()).getState(); 
        ((Vector) graphSymbolFilled.elementAt(groupNumberChoice.getSelectedIndex())).setElementAt(new Boolean(state), graphNumberChoice.getSelectedIndex());  
      }

    };
    filledSymbol.addItemListener(checkbox_listenerF);
    filledSymbol.setEnabled(false);

    // titles setup panel

    gridConstr.gridx = 1;
    gridConstr.gridy = 0;
    // Column 0 holds the captions and column 1 the 50-column text fields, with this note above
    // them.
    titleSetupPanel.add(new Label("Note: if these fields are left blank, GUI will use column values"),gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 1;
    titleSetupPanel.add(new Label("Title:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 1;
    titleText.setColumns(50);
    titleSetupPanel.add(titleText,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 2;
    titleSetupPanel.add(new Label("x-axis Label:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 2;
    xLabelText.setColumns(50);
    titleSetupPanel.add(xLabelText,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 3;
    titleSetupPanel.add(new Label("y-axis Label:"),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 3;
    yLabelText.setColumns(50);
    titleSetupPanel.add(yLabelText,gridConstr);

    // minMax panel

    gridConstr.gridx = 0;
    gridConstr.gridy = 0;
    minMaxPanel.add(new Label("Min & Max Setup"),gridConstr);
    xMinText.setBackground(Color.lightGray);
    xMaxText.setBackground(Color.lightGray);
    yMinText.setBackground(Color.lightGray);
    yMaxText.setBackground(Color.lightGray);
    
    // Rows 1 to 3 stay empty; the x limits take rows 5 and 6 and the y limits rows 8 and 9, with
    // each field in column 1.
    gridConstr.gridx = 0;
    gridConstr.gridy = 4;
    minMaxPanel.add(new Label("X Axis:"),gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 5;
    minMaxPanel.add(new Label("Min: "),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 5;
    xMinText.setColumns(10);
    minMaxPanel.add(xMinText,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 6;
    minMaxPanel.add(new Label("Max: "),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 6;
    minMaxPanel.add(xMaxText, gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 7;
    minMaxPanel.add(new Label("Y Axis:"),gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 8;
    minMaxPanel.add(new Label("Min: "),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 8;
    minMaxPanel.add(yMinText, gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 9;
    minMaxPanel.add(new Label("Max: "),gridConstr);
    gridConstr.gridx = 1;
    gridConstr.gridy = 9;
    minMaxPanel.add(yMaxText, gridConstr);

    // Menu listeners

    checkboxMenu_listenerLine = new ItemListenerS() {

      public void itemStateChanged( ItemEvent event ) {
        // One listener serves every check menu item; only the two global switches change stored
        // data, and every item, whatever its label, ends with a parentGUI.display() call.
        String label = ((CheckboxMenuItem) event.getItemSelectable()).getLabel();
        if (label.equals("Connect all points in all plots with lines")) {
          // Overwrites the line flag of every graph in every group with the new state and mirrors
          // it on the Line box.
          if (allPointsLineMenuItem.getState()) {
            for (int i=0; i < graphTypeLine.size(); i++) {
              for (int j=0; j < ((Vector) graphTypeLine.get(i)).size(); j++) {
                ((Vector) graphTypeLine.elementAt(i)).setElementAt(new Boolean(true), j);
              }
            }
            gTypeLine.setState(true);
          }
          else {
            for (int i=0; i < graphTypeLine.size(); i++) {
              for (int j=0; j < ((Vector) graphTypeLine.get(i)).size(); j++) {
                ((Vector) graphTypeLine.elementAt(i)).setElementAt(new Boolean(false), j);
              }
            }
            gTypeLine.setState(false);
          }
        } else if (label.equals("Fill all Plot Symbols")) {
          // The same sweep over every graph's fill flag, mirrored on the filled box.
          if (symbolsFilledMenuItem.getState()) {
            for (int i=0; i < graphSymbolFilled.size(); i++) {
              for (int j=0; j < ((Vector) graphSymbolFilled.get(i)).size(); j++) {
                ((Vector) graphSymbolFilled.elementAt(i)).setElementAt(new Boolean(true), j);
              }
            }
            filledSymbol.setState(true);
          }
          else {
            for (int i=0; i < graphSymbolFilled.size(); i++) {
              for (int j=0; j < ((Vector) graphSymbolFilled.get(i)).size(); j++) {
                ((Vector) graphSymbolFilled.elementAt(i)).setElementAt(new Boolean(false), j);
              }
            }
            filledSymbol.setState(false);
          }
        }
        parentGUI.display();
      }

    };
    // Registered on every check menu item, so toggling any of them calls parentGUI.display().
    strictLimitsMenuItem.addItemListener(checkboxMenu_listenerLine);
    monotonicMenuItem.addItemListener(checkboxMenu_listenerLine);
    allPointsLineMenuItem.addItemListener(checkboxMenu_listenerLine);
    symbolsFilledMenuItem.addItemListener(checkboxMenu_listenerLine);
    adjustToFitMenuItem.addItemListener(checkboxMenu_listenerLine);
    colorMenu.add(backgroundMenu);
    colorMenu.add(borderlineMenu);
    // Each color item's label is its COLORS name, and that name arrives as the action command.
    for (int i=0; i < 12; i++) {
      backgroundMenu.add(COLORS[i]);
      borderlineMenu.add(COLORS[i]);
    }

    labelFontMenu.add(labelTypeMenu); 
    labelFontMenu.add(labelStyleMenu); 
    labelFontMenu.add(labelSizeMenu); 

    titleFontMenu.add(titleTypeMenu); 
    titleFontMenu.add(titleStyleMenu); 
    titleFontMenu.add(titleSizeMenu); 
    titleFontMenu.add(adjustToFitMenuItem); 

    numbersFontMenu.add(numbersTypeMenu); 
    numbersFontMenu.add(numbersStyleMenu); 
    numbersFontMenu.add(numbersSizeMenu); 

    for (int i=0; i < 5; i++) {
      labelTypeMenu.add(FONT_TYPES[i]);
      titleTypeMenu.add(FONT_TYPES[i]);
      numbersTypeMenu.add(FONT_TYPES[i]);
    }
    for (int i=0; i < 3; i++) {
      labelStyleMenu.add(FONT_STYLES[i]);
      titleStyleMenu.add(FONT_STYLES[i]);
      numbersStyleMenu.add(FONT_STYLES[i]);
    }
    // Font sizes 6 to 35 are offered, all integer strings, so the size branches can parse the
    // command directly.
    for (int i=6; i <= 35; i++) {
      labelSizeMenu.add(Integer.toString(i));
      titleSizeMenu.add(Integer.toString(i));
      numbersSizeMenu.add(Integer.toString(i));
    }

    // Item labels carry the current value, e.g. Top Distance (90); the action listener finds an
    // item by rebuilding that exact text, and the dialogs replace the item at a fixed index, so
    // the order top, bottom, left, right must stay.
    setupMenuP.add("Top Distance (" + Integer.toString(upDistance) + ")");
    setupMenuP.add("Bottom Distance (" + Integer.toString(downDistance) + ")");
    setupMenuP.add("Left Distance (" + Integer.toString(leftDistance) + ")");
    setupMenuP.add("Right Distance (" + Integer.toString(rightDistance) + ")");
    setupMenuG.add(errorBarsMenuItem);
    setupMenuG.add(errorBarTicsMenuItem);
    setupMenuG.add(dotFiducialsMenuItem);
    setupMenuA.add(xZeroAxisMenuItem);
    setupMenuA.add(yZeroAxisMenuItem);

    //add Key Listeners

    frameListener = new KeyListenerF() {

      // Only reads the key code; no setting changes.
      public void keyReleased( KeyEvent event ) {
        event.getKeyCode();
      }

    };
    addKeyListener(frameListener);
    okay.addKeyListener(frameListener);

    // add listeners
    
    moreOptionsListener = new ActionListenerS() {

      public void actionPerformed( ActionEvent event ) {
        // The listener is added to the menus, so events come from a Menu: its label says which
        // menu fired and the action command says which item.
        String menu = new String(((Menu) event.getSource()).getLabel());
        String item = new String(event.getActionCommand());
        // Each branch rebuilds a menu title from its status label, e.g. Background Color (White);
        // this matches only while each title and label were updated together.
        if (menu.equals("Background Color (" + backgroundColorLabel.getText() + ")")) {
          for (int i=0; i < 12; i++) {
            if (event.getActionCommand().equals(COLORS[i])) {
              backgroundColor = PlotOptionConstants.COLOR[i];
              backgroundColorLabel.setText(COLORS[i]);
              break;
            }
          }
          // Choosing a black background also switches the borderline to white, and its menu label
          // with it.
          if ((event.getActionCommand()).equals("Black")) {
            // The borderline label changes before its menu title, so both stay equal and the
            // borderline branch still matches on the next pick.
            borderlineColor = Color.white;
            borderlineColorLabel.setText("White");
            borderlineMenu.setLabel("Borderline Color (" + borderlineColorLabel.getText() + ")");
          }
          // Set after the label so the title shows the new pick, e.g. Background Color (Red).
          backgroundMenu.setLabel("Background Color (" + backgroundColorLabel.getText() + ")");
        }
        else if (menu.equals("Borderline Color (" + borderlineColorLabel.getText() + ")")) {
          for (int i=0; i < 12; i++) {
            if (event.getActionCommand().equals(COLORS[i])) {
              borderlineColor = PlotOptionConstants.COLOR[i];
              borderlineColorLabel.setText(COLORS[i]);
              break;
            }
          }
          borderlineMenu.setLabel("Borderline Color (" + borderlineColorLabel.getText() + ")");
        }
        else if (menu.equals("Label Font Type (" + labelTypeLabel.getText()+ ")")) {
          for (int i=0; i < 5; i++) {
            if (event.getActionCommand().equals(FONT_TYPES[i])) {
              // The stored value, not the menu text, goes into the label and then the title, so
              // later matching uses that stored text.
              labelFontType = PlotOptionConstants.FONT_TYPE[i];
              labelTypeLabel.setText(labelFontType);
              break;
            }
          }
          labelTypeMenu.setLabel("Label Font Type (" + labelTypeLabel.getText() + ")");
        }
        else if (menu.equals("Label Font Style (" + labelStyleLabel.getText() + ")")) {
          for (int i=0; i < 3; i++) {
            if (event.getActionCommand().equals(FONT_STYLES[i])) {
              labelFontStyle = PlotOptionConstants.FONT_STYLE[i];
              labelStyleLabel.setText(FONT_STYLES[i]);
              break;
            }
          }
          labelStyleMenu.setLabel("Label Font Style (" + labelStyleLabel.getText() + ")");
        }
        else if (menu.equals("Label Font Size (" + labelSizeLabel.getText() + ")")) {
          // Every size item is an integer string from 6 to 35, so parseInt gets a valid number
          // here.
          labelFontSize = Integer.parseInt(event.getActionCommand());
          labelSizeLabel.setText(event.getActionCommand());
          labelSizeMenu.setLabel("Label Font Size (" + labelSizeLabel.getText() + ")");
        }
        else if (menu.equals("Title Font Type (" + titleTypeLabel.getText() + ")")) {
          for (int i=0; i < 5; i++) {
            if (event.getActionCommand().equals(FONT_TYPES[i])) {
              titleFontType = PlotOptionConstants.FONT_TYPE[i];
              titleTypeLabel.setText(titleFontType);
              break;
            }
          }
          titleTypeMenu.setLabel("Title Font Type (" + titleTypeLabel.getText() + ")");
        }
        else if (menu.equals("Title Font Style (" + titleStyleLabel.getText() + ")")) {
          for (int i=0; i < 3; i++) {
            if (event.getActionCommand().equals(FONT_STYLES[i])) {
              titleFontStyle = PlotOptionConstants.FONT_STYLE[i];
              titleStyleLabel.setText(FONT_STYLES[i]);
              break;
            }
          }
          titleStyleMenu.setLabel("Title Font Style (" + titleStyleLabel.getText() + ")");
        }
        else if (menu.equals("Title Font Size (" + titleSizeLabel.getText() + ")")) {
          titleFontSize = Integer.parseInt(event.getActionCommand());
          titleSizeLabel.setText(event.getActionCommand());
          titleSizeMenu.setLabel("Title Font Size (" + titleSizeLabel.getText() + ")");
          // A size picked by hand turns Adjust to fit off.
          adjustToFitMenuItem.setState(false);
        }
        else if (menu.equals("Numbers Font Type (" + numbersTypeLabel.getText()+ ")")) {
          for (int i=0; i < 5; i++) {
            if (event.getActionCommand().equals(FONT_TYPES[i])) {
              numbersFontType = PlotOptionConstants.FONT_TYPE[i];
              numbersTypeLabel.setText(numbersFontType);
              break;
            }
          }
          numbersTypeMenu.setLabel("Numbers Font Type (" + numbersTypeLabel.getText() + ")");
        }
        else if (menu.equals("Numbers Font Style (" + numbersStyleLabel.getText() + ")")) {
          for (int i=0; i < 3; i++) {
            if (event.getActionCommand().equals(FONT_STYLES[i])) {
              numbersFontStyle = PlotOptionConstants.FONT_STYLE[i];
              numbersStyleLabel.setText(FONT_STYLES[i]);
              break;
            }
          }
          numbersStyleMenu.setLabel("Numbers Font Style (" + numbersStyleLabel.getText() + ")");
        }
        else if (menu.equals("Numbers Font Size (" + numbersSizeLabel.getText() + ")")) {
          numbersFontSize = Integer.parseInt(event.getActionCommand());
          numbersSizeLabel.setText(event.getActionCommand());
          numbersSizeMenu.setLabel("Numbers Font Size (" + numbersSizeLabel.getText() + ")");
        }
        // Distance items are checked on every action event, separately from the menu branches
        // above; only setupMenuP's items carry these labels.
        if (item.equals("Top Distance (" + Integer.toString(upDistance) + ")")) {
          // The dialog is modal, so show() returns only after it is disposed, and
          // parentGUI.display() at the end runs with the new value.
          final Dialog dialog = new Dialog(PlotOptionsFrame.this,"Top Distance:",true);
	  // All four dialogs reuse the one text field; adding it to a new dialog takes it from any
	  // earlier one.
	  text.setText(Integer.toString(upDistance));
          dialog.add(text,BorderLayout.CENTER);
          dialog.add(new Label(dialog.getTitle()),BorderLayout.NORTH);
          Panel panel = new Panel();
          Button button = new Button("OK");
          Button button1 = new Button("Cancel");
          panel.add(button);
          panel.add(button1);
          dialog.add(panel,BorderLayout.SOUTH);
          dialog.setSize(150,150);
          ActionListenerS listener2 = new ActionListenerS() {

            public void actionPerformed( ActionEvent event ) {
              // OK parses the field first; a non-integer throws before the menu item is touched,
              // the message is printed and the dialog stays open for another try.
              try {
                if (event.getActionCommand().equals("OK")) {
                  upDistance = Integer.parseInt(text.getText());
                  // The old item is removed and a new one holding the new value is inserted at
                  // index 0, so the label matches the value for the next click.
                  setupMenuP.remove(0);
                  setupMenuP.insert("Top Distance (" + Integer.toString(upDistance) + ")",0);
                  dialog.dispose();
                } else if (event.getActionCommand().equals("Cancel")) {
                  dialog.dispose();
                }
              }
              catch(Exception e) {
                System.err.println("Top Distance should be integer value");
              }
            }

          };
          button.addActionListener(listener2);
          button1.addActionListener(listener2);
          dialog.show();
        }
        else if (item.equals("Bottom Distance (" + Integer.toString(downDistance) + ")")) {
          // Same dialog flow as the top margin, editing downDistance and the item at index 1.
          final Dialog dialog = new Dialog(PlotOptionsFrame.this,"Bottom Distance:",true);
	  text.setText(Integer.toString(downDistance));
          dialog.add(text,BorderLayout.CENTER);
          dialog.add(new Label(dialog.getTitle()),BorderLayout.NORTH);
          Panel panel = new Panel();
          Button button = new Button("OK");
          Button button1 = new Button("Cancel");
          panel.add(button);
          panel.add(button1);
          dialog.add(panel,BorderLayout.SOUTH);
          dialog.setSize(150,150);
          ActionListenerS listener2 = new ActionListenerS() {

            public void actionPerformed( ActionEvent event ) {
              try {
                if (event.getActionCommand().equals("OK")) {
                  downDistance = Integer.parseInt(text.getText());
                  setupMenuP.remove(1);
                  setupMenuP.insert("Bottom Distance (" + Integer.toString(downDistance) + ")",1);
                  dialog.dispose();
                } else if (event.getActionCommand().equals("Cancel")) {
                  dialog.dispose();
                }
              }
              catch(Exception e) {
                System.err.println("Bottom Distance should be integer value");
              }
            }

          };
          button.addActionListener(listener2);
          button1.addActionListener(listener2);
          dialog.show();
        }
        else if (item.equals("Left Distance (" + Integer.toString(leftDistance) + ")")) {
          // Same flow for leftDistance and the item at index 2.
          final Dialog dialog = new Dialog(PlotOptionsFrame.this,"Left Distance:",true);
	  text.setText(Integer.toString(leftDistance));
          dialog.add(text,BorderLayout.CENTER);
          dialog.add(new Label(dialog.getTitle()),BorderLayout.NORTH);
          Panel panel = new Panel();
          Button button = new Button("OK");
          Button button1 = new Button("Cancel");
          panel.add(button);
          panel.add(button1);
          dialog.add(panel,BorderLayout.SOUTH);
          dialog.setSize(150,150);
          ActionListenerS listener2 = new ActionListenerS() {

            public void actionPerformed( ActionEvent event ) {
              try {
                if (event.getActionCommand().equals("OK")) {
                  leftDistance = Integer.parseInt(text.getText());
                  setupMenuP.remove(2);
                  setupMenuP.insert("Left Distance (" + Integer.toString(leftDistance) + ")",2);
                  dialog.dispose();
                } else if (event.getActionCommand().equals("Cancel")) {
                  dialog.dispose();
                }
              }
              catch(Exception e) {
                System.err.println("Left Distance should be integer value");
              }
            }

          };
          button.addActionListener(listener2);
          button1.addActionListener(listener2);
          dialog.show();
        }
        else if (item.equals("Right Distance (" + Integer.toString(rightDistance) + ")")) {
          // Same flow for rightDistance and the item at index 3.
          final Dialog dialog = new Dialog(PlotOptionsFrame.this,"Right Distance:",true);
	  text.setText(Integer.toString(rightDistance));
          dialog.add(text,BorderLayout.CENTER);
          dialog.add(new Label(dialog.getTitle()),BorderLayout.NORTH);
          Panel panel = new Panel();
          Button button = new Button("OK");
          Button button1 = new Button("Cancel");
          panel.add(button);
          panel.add(button1);
          dialog.add(panel,BorderLayout.SOUTH);
          dialog.setSize(150,150);
          ActionListenerS listener2 = new ActionListenerS() {

            public void actionPerformed( ActionEvent event ) {
              try {
                if (event.getActionCommand().equals("OK")) {
                  rightDistance = Integer.parseInt(text.getText());
                  setupMenuP.remove(3);
                  setupMenuP.insert("Right Distance (" + Integer.toString(rightDistance) + ")",3);
                  dialog.dispose();
                } else if (event.getActionCommand().equals("Cancel")) {
                  dialog.dispose();
                }
              }
              catch(Exception e) {
                System.err.println("Right Distance should be integer value");
              }
            }

          };
          button.addActionListener(listener2);
          button1.addActionListener(listener2);
          dialog.show();
        }
        // Runs after every menu action, including picks that matched no branch.
        parentGUI.display();
      }

    };
    backgroundMenu.addActionListener(moreOptionsListener);
    borderlineMenu.addActionListener(moreOptionsListener);
    labelTypeMenu.addActionListener(moreOptionsListener);
    labelStyleMenu.addActionListener(moreOptionsListener);
    labelSizeMenu.addActionListener(moreOptionsListener);
    titleTypeMenu.addActionListener(moreOptionsListener);
    titleStyleMenu.addActionListener(moreOptionsListener);
    titleSizeMenu.addActionListener(moreOptionsListener);
    numbersTypeMenu.addActionListener(moreOptionsListener);
    numbersStyleMenu.addActionListener(moreOptionsListener);
    numbersSizeMenu.addActionListener(moreOptionsListener);
    setupMenuP.addActionListener(moreOptionsListener);
    setupMenuG.addActionListener(moreOptionsListener);
    setupMenuA.addActionListener(moreOptionsListener);
    // These check items share the item listener as well, so toggling them also calls
    // parentGUI.display().
    detailedPowerTenMenuItem.addItemListener(checkboxMenu_listenerLine);
    errorBarsMenuItem.addItemListener(checkboxMenu_listenerLine);
    errorBarTicsMenuItem.addItemListener(checkboxMenu_listenerLine);
    dotFiducialsMenuItem.addItemListener(checkboxMenu_listenerLine);
    xZeroAxisMenuItem.addItemListener(checkboxMenu_listenerLine);
    yZeroAxisMenuItem.addItemListener(checkboxMenu_listenerLine);

    // place the panels and menus; OK redraws with the settings, Cancel and the close box hide
    setupMenuG.addSeparator();
    // The global switches follow a separator after the error bar and fiducial items.
    setupMenuG.add(strictLimitsMenuItem);
    setupMenuG.add(allPointsLineMenuItem);
    setupMenuG.add(monotonicMenuItem);
    setupMenuG.add(detailedPowerTenMenuItem);
    setupMenuG.add(symbolsFilledMenuItem);
    MenuBar menuBar = new MenuBar();
    menuBar.add(colorMenu);
    menuBar.add(labelFontMenu);
    menuBar.add(titleFontMenu);
    menuBar.add(numbersFontMenu);
    menuBar.add(setupMenuA);
    menuBar.add(setupMenuP);
    menuBar.add(setupMenuG);
    setMenuBar(menuBar);
    // The axis type, per-graph and limits panels get equal thirds of the centre.
    Panel center = new Panel(new GridLayout(1, 3, 10, 10));
    center.add(axisTypesPanel);
    center.add(graphTypesPanel);
    center.add(minMaxPanel);
    Panel buttons = new Panel();
    buttons.add(okay);
    buttons.add(cancel);
    Panel south = new Panel(new BorderLayout());
    south.add(titleSetupPanel, BorderLayout.CENTER);
    south.add(buttons, BorderLayout.SOUTH);
    add(layoutFrameLabel, BorderLayout.NORTH);
    add(statusInfoPanel, BorderLayout.WEST);
    add(center, BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
    // The frame itself handles OK, Cancel and its own window events.
    okay.addActionListener(this);
    cancel.addActionListener(this);
    addWindowListener(this);
    // Sizes the frame to the panels' preferred sizes before the group and graph choices have been
    // added.
    pack();
  }


  /**
   * Appends an empty graph list for a new group to each of the five Vectors, keeping them aligned,
   * then rebuilds the choices.
   */
  public void AddXOptions () {
    graphTypeLine.addElement(new Vector());
    graphSymbolSize.addElement(new Vector());
    graphSymbolFilled.addElement(new Vector());
    graphTypeOther.addElement(new Vector());
    graphColor.addElement(new Vector());
    updateGraphTypesWindow();
  }


  /**
   * Appends one graph's defaults to the given group: the line flag from the connect-all switch,
   * the size as a string, filled, a cycled symbol and a color. The group must already exist
   * through AddXOptions, and parentGUI must be set.
   */
  public void AddYOptions (int group, int symbolSize) {
    ((Vector) graphTypeLine.elementAt(group)).addElement(new Boolean(allPointsLineMenuItem.getState()));
    ((Vector) graphSymbolSize.elementAt(group)).addElement(Integer.toString(symbolSize));
    ((Vector) graphSymbolFilled.elementAt(group)).addElement(new Boolean(true));
    // count totals the y columns over all groups of the selected layout. With the choice's ten
    // items: count 1 gives index 2 (square), 9 gives 2 again, 10 gives 3 (circle); count 0 gives
    // -1 % 8 = -1 and so index 1, dot.
    int count = 0;
    for (int j=0; j < ((DataTable) parentGUI.xAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).columnCount(); j++) {
      count = count + ((DataTable) ((Vector) parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).elementAt(j)).columnCount();
    }
    // cycle through the point symbols, skipping "none" and "dot"
    int i = ((count - 1) % (gTypeOtherChoice.getItemCount() - 2)) + 2;
    ((Vector) graphTypeOther.elementAt(group)).addElement(gTypeOtherChoice.getItem(i));
    // i becomes the index of the background color in PlotOptionConstants.COLOR, or stays 0 if no
    // entry matches by identity.
    i = 0;
    for (int k=0; k < 12; k++) {
      if (backgroundColor == PlotOptionConstants.COLOR[k]) {
        i = k;
      }
    }
    // The graph gets COLOR[(count - 1) % 12] unless the background index equals count, or is 11
    // with count 12, when COLOR[0] is used. Example: background index 4 with count 4 gives
    // COLOR[0]; with count 3 it gives COLOR[2].
    if (i == 11 && count == 12) ((Vector) graphColor.elementAt(group)).addElement(PlotOptionConstants.COLOR[0]);
    else if (i == count) ((Vector) graphColor.elementAt(group)).addElement(PlotOptionConstants.COLOR[0]);
      else ((Vector) graphColor.elementAt(group)).addElement(PlotOptionConstants.COLOR[(count-1) % 12])
;
    updateGraphTypesWindow();
  }


  /**
   * Drops a whole group from all five Vectors at the same index, then rebuilds the choices.
   */
  public void removeXOptions (int index) {
    graphTypeLine.removeElementAt(index);
    graphTypeOther.removeElementAt(index);
    graphSymbolSize.removeElementAt(index);
    graphColor.removeElementAt(index);
    graphSymbolFilled.removeElementAt(index);
    updateGraphTypesWindow();
  }


  /**
   * Drops graph i from the given group in all five Vectors so they stay aligned, then rebuilds the
   * choices.
   */
  public void removeYOptions (int group, int i) {
    ((Vector) graphTypeLine.elementAt(group)).removeElementAt(i);
    ((Vector) graphTypeOther.elementAt(group)).removeElementAt(i);
    ((Vector) graphSymbolSize.elementAt(group)).removeElementAt(i);
    ((Vector) graphColor.elementAt(group)).removeElementAt(i);
    ((Vector) graphSymbolFilled.elementAt(group)).removeElementAt(i);
    updateGraphTypesWindow();
  }


  /**
   * Reloads both choices from the parent GUI's tables for the selected layout and shows graph 0 of
   * group 0. It reads the first entry of each per-graph Vector, so those must already hold a graph
   * whenever group 0 has a y column.
   */
  public void updateGraphTypesWindow() {
    groupNumberChoice.removeAll();
    for (int i=0; i < ((DataTable) parentGUI.xAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).columnCount(); i++) {
      groupNumberChoice.addItem("X Axis #"+Integer.toString(i+1)+"  ("+((DataTable) parentGUI.xAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).getColumn(i).getName() + ")");
    }
    graphNumberChoice.removeAll();
    // Graphs are listed only when the layout has x columns, and they come from group 0.
    if (((DataTable) parentGUI.xAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).columnCount() != 0) {
      for (int i=0; i < ((DataTable) ((Vector) parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).elementAt(0)).columnCount(); i++) {
        graphNumberChoice.addItem("Graph #"+Integer.toString(i+1)+"  ("+((DataTable) ((Vector) parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).elementAt(0)).getColumn(i).getName()+")");
      }
    }
    // Places the choices in rows 0 and 1, which the constructor left free.
    gridConstr.gridx = 0;
    gridConstr.gridy = 0;
    if (((DataTable) parentGUI.xAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).columnCount() != 0)       
      graphTypesPanel.add(groupNumberChoice,gridConstr);
    gridConstr.gridx = 0;
    gridConstr.gridy = 1;
    // With no graphs the per-graph widgets keep their previous values.
    if (graphNumberChoice.getItemCount() != 0) {
      graphTypesPanel.add(graphNumberChoice,gridConstr);
      // Reads entry [0][0], which exists when AddYOptions has kept the Vectors in step with group
      // 0's columns.
      gTypeLine.setState(((Boolean)((Vector) graphTypeLine.elementAt(0)).elementAt(0)).booleanValue());
      gTypeOtherChoice.select((String)((Vector) graphTypeOther.elementAt(0)).elementAt(0));
      graphSymbolSizeChoice.select((String)((Vector) graphSymbolSize.elementAt(0)).elementAt(0));
      for (int i=0; i < 12; i++) {
        if ((Color)((Vector) graphColor.elementAt(0)).elementAt(0) == PlotOptionConstants.COLOR[i]) {
          graphColorChoice.select(i);
          break;
        }
      }
      filledSymbol.setState(((Boolean)((Vector) graphSymbolFilled.elementAt(0)).elementAt(0)).booleanValue());
    }
    // The field is set once the widgets show graph [0][0], so it names that graph's settings.
    typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2)+"."+String.valueOf(graphColorChoice.getSelectedIndex()));
    // Enabling depends on the layout having x columns and at least one y group, not on the number
    // of graphs listed.
    if (((DataTable) parentGUI.xAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).columnCount() != 0
         && ((Vector) parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).size() != 0) {
      gTypeLine.setEnabled(true);
      gTypeOtherChoice.setEnabled(true);
      if (gTypeOtherChoice.getSelectedItem().equals("none") || gTypeOtherChoice.getSelectedItem().equals("dot")) {
        filledSymbol.setEnabled(false);
        graphSymbolSizeChoice.setEnabled(false);
      } else {
        filledSymbol.setEnabled(true);
        graphSymbolSizeChoice.setEnabled(true);
      }
      graphColorChoice.setEnabled(true);
      typeColorTextField.setEnabled(true);
    } else {
      gTypeLine.setEnabled(false);
      gTypeOtherChoice.setEnabled(false);
      graphSymbolSizeChoice.setEnabled(false);
      graphColorChoice.setEnabled(false);
      filledSymbol.setEnabled(false);
    }
  }


  /**
   * OK calls parentGUI.display(); any other command, which here can only be Cancel, hides the
   * frame.
   */
  public void actionPerformed( ActionEvent event ) {
    if (event.getActionCommand().equals("OK")) parentGUI.display();
    else setVisible(false);
  }

  /**
   * Closing only hides the frame, so its settings remain for the next time it is shown.
   */
  public void windowClosing(WindowEvent event) {
    setVisible(false);
  }

  /**
   * The remaining window events are ignored.
   */
  public void windowOpened(WindowEvent event) {

  }

  public void windowClosed(WindowEvent event) {

  }

  public void windowIconified(WindowEvent event) {

  }

  public void windowDeiconified(WindowEvent event) {

  }

  public void windowActivated(WindowEvent event) {

  }

  public void windowDeactivated(WindowEvent event) {

  }


  /**
   * Exposes super.clone with public access; any CloneNotSupportedException goes to the caller.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Returns -1 when the graph list is empty, as Choice does with no selection.
   */
  public int getGraphNumberChoiceIndex() {
    return graphNumberChoice.getSelectedIndex();
  }

  /**
   * Changes only whether the Line box can be used; its checked state and the stored line flags are
   * untouched.
   */
  public void setGTypeLine( boolean line ) {
    gTypeLine.setEnabled(line);
  }

  /**
   * Must run before the frame is used, since most listeners and the Add, remove and update methods
   * read parentGUI.
   */
  public void setParentGUI( GUI p ) {
    parentGUI = p;
  }


  /**
   * Opens the frame on its own, with no parent GUI set.
   */
  public static void main(String args[]) {
    PlotOptionsFrame frame = new PlotOptionsFrame();
    frame.show();
  }

}
