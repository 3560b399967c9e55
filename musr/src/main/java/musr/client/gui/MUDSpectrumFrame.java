/*
 * Builds a window where the user collects runs to read, picks histograms, bin range, packing and
 * display units, and starts a spectrum load of a chosen type. Runs are entered either as "beamline
 * year run" text or as paths to .msr files. constructFilepath turns the selected entry into a file
 * path, which is read through the shared MuSR_Server to show run and histogram headers, to size
 * the override and phase tables, and to fill overrides from header values. The override and phase
 * windows keep their text fields in Vectors that are rebuilt only when the histogram count
 * changes, so typed values survive reopening. Load hands this frame to MUDSpectrumLoader inside a
 * SwingWorker behind a busy dialog, and the complex types are refused until the Complex Spectra
 * window has built one phase field per histogram.
 */
package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

import musr.spect.Format;
import musr.spect.MuSR_HistHdr;
import musr.spect.MuSR_RunHeader;
import musr.spect.MuSR_Server;

//----------------------------------------------------------------------------------------------------------------------
// CLASS: Frame for selecting runs and loading MUD spectra
//----------------------------------------------------------------------------------------------------------------------

public class MUDSpectrumFrame extends JFrame implements Serializable {
    /**
     * One server object serves every header read in this class. The complex Load checks also read
     * the histogram count it holds in srv.run.
     */
    MuSR_Server srv = new MuSR_Server();
    Frame parent = null;
    /**
     * Assigned anew by each loadSpectrum call and interrupted by the Abort button's listener. It
     * stays null until the first load.
     */
    SwingWorker worker = null;
    /**
     * Root of the data tree. constructFilepath puts the beamline and year directories under it for
     * entries given as beamline, year and run.
     */
    static String filebase = "/musr/data";
    /**
     * Modal, so show() blocks its caller until the OK button's handler hides it. popAlertDialog
     * and displayError clear and refill it for each message.
     */
    Dialog infoDialog = new Dialog(this, "", true);
    /**
     * Added to infoDialog again after each removeAll. jbuttonListener's "OK" branch hides the
     * dialog when it is pressed.
     */
    JButton OKButton = new JButton("OK");
    
    // main panels defined here
    JPanel runsPanel;  // add run, delete run, delete all, clear, etc panel
    JPanel infoPanel;  // first bin, last bin, overrides, etc panel
    JPanel loadSpectrumPanel; // load spectrum choice, button panel
    JPanel CloseButtonPanel; // close frame button panel

    JButton addRunButton = new JButton("Add Run");
    JButton addRunButton2 = new JButton("Add Run from File");
    JButton deleteRunButton = new JButton("Delete Run");
    JButton deleteAllRunsButton = new JButton("Delete All Runs");
    JButton runHeaderInfoButton = new JButton("Run Header Info");
    JButton overridesButton = new JButton("Overrides");
    JButton RRFCButton = new JButton("Complex Spectra"); // Complex Spectra Frame
    JButton loadSpectrumButton = new JButton("Load");
    JFileChooser dImportLocal = new JFileChooser();
   JScrollPane runsListScrollbar=new JScrollPane();

    /**
     * Each entry is either "BEAMLINE YEAR RUN" from the add-run window or a directory plus file
     * name from the file chooser. LoadRunHeader, overridesFrame and complexSpectrumFrame all parse
     * the selected entry by the same rule.
     */
    List runsList;

    /**
     * Holds comma-separated histogram numbers, or is left blank to mean every histogram of the
     * run. The override and phase tables and the complex Load checks all read it.
     */
    TextField histNumberTextField = new TextField(8);
    TextField firstBinTextField = new TextField(4);
    TextField lastBinTextField = new TextField(4);
    TextField packingTextField = new TextField(5);
    Choice firstLastChoice = new Choice();
    Choice packingChoice = new Choice();
    public Choice spectrumChoice = new Choice();
    public Choice displayChoice = new Choice();

    //************fields for add run frame*********************
    JPanel addRunPanel = new JPanel();
    JFrame addRunFrame = new JFrame("Add Run");
    
    Choice beamlineChoice;
    Choice yearChoice;
    TextField runNumberTextField;
    //************end of fields block*********************

    //************fields for Overrides frame*******************
    Vector phaseRRF = new Vector();
    TextField RRFFreq = new TextField();
    TextField RRFPackBin = new TextField();
    Choice RRFMenu = new Choice();

    /**
     * Created once and reused. Each overridesFrame call swaps in a new panel, so the frame object
     * outlives its dispose() calls.
     */
    final JFrame overridesFrame = new JFrame("Overrides");
    ScrollPane overridesFrameScrollbar = new ScrollPane();
    /**
     * These five Vectors hold one TextField per row of the overrides table, index-aligned with the
     * histogram list. They are cleared and refilled together, so their sizes always match one
     * another.
     */
    Vector bkgd1Text   = new Vector();
    Vector bkgd2Text   = new Vector();
    Vector overrideNT0 = new Vector();
    Vector overrideNT1 = new Vector();
    Vector overrideNT2 = new Vector();
    public Choice useSpectrum = new Choice();
    /**
     * One layout and one constraints object are shared by every grid panel here. This works
     * because adding a component with constraints makes GridBagLayout keep its own copy, so later
     * changes to gridx and gridy do not move components already placed.
     */
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    /**
     * Reused like overridesFrame. It holds the RRF settings and the phase fields, and
     * complexSpectrumFrame rebuilds its panel on each call.
     */
    final JFrame aFrame = new JFrame("Phases and RRF for Complex Spectra");
    ScrollPane aFrameScrollbar = new ScrollPane();
    ActionListenerS jbuttonListener;
    ItemListenerS listListener;
    KeyListenerS keyListener;
    //************end of fields block*********************

    // serializable listener bases, overridden by the anonymous listeners below
    private class ActionListenerS implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent evt) {}
    }

    private class ItemListenerS implements ItemListener, Serializable {
        public void itemStateChanged(ItemEvent evt) {}
    }

    private class KeyListenerS implements KeyListener, Serializable {
        public void keyTyped(KeyEvent evt) {}

        public void keyPressed(KeyEvent evt) {}

        public void keyReleased(KeyEvent evt) {}
    }

    //************fields for busy dialog***************
    public Dialog busyDialog = new Dialog(this);
    Button abortButton = new Button("Abort");
    boolean abort=false;
    JProgressBar progressBar = new JProgressBar();
    //***************end of fields block*****************

    //--------------------------------------
// MUDSpectrumFrame constructor:
//--------------------------------------

    public MUDSpectrumFrame (Frame parent) {
        
        // The parent must be a GUI: the size below and the work after a load cast it to GUI, and
        // any other Frame throws ClassCastException.
        super("Load MUD Spectrum");
        this.parent = parent;
        this.setBackground(Color.lightGray);
        setFont(new Font("Helvetica", Font.PLAIN, 14));
        ScrollPane spanel = new ScrollPane();
        Panel panel = new Panel();

        panel.setLayout(new BorderLayout());
        panel.setBackground(Color.lightGray);
        spanel.add(panel);
        this.getContentPane().add(spanel);
        // These settings stay in force for every later add that uses c, in every panel built here
        // and in the override and phase windows.
        c.fill=GridBagConstraints.BOTH;
        c.insets = new Insets(5,5,5,5);
        c.anchor = GridBagConstraints.CENTER;
        
        busyDialog.setLayout(new GridLayout(4, 1));
        busyDialog.add(new Label("Loading MUD Spectrum"), 0);
        busyDialog.add(new Label("not loading yet"), 1);
        busyDialog.add(abortButton);

        abort=false;
        busyDialog.setSize(400, 150);
        // Placed from the frame's position at construction, before any size is set. loadSpectrum
        // places it again 50 pixels right and below the frame each time.
        busyDialog.setLocation((int)this.getLocation().getX() + (int)this.getSize().getWidth()/2 , (int)this.getLocation().getY() + (int)this.getSize().getHeight()-50);

//-------------------------------------
        runsPanel = new JPanel();
        runsPanel.setBackground(Color.lightGray);
        // Shows seven rows and allows one selection only, so getSelectedItem names at most one
        // entry.
        runsList = new List(7, false);
        runsList.setSize(new Dimension(150, 200));
        runsList.setBackground(Color.lightGray);
        runsPanel.setLayout(gridbag);
        c.gridx=0;c.gridy=0;
        runsPanel.add(new Label("Runs:                             "), c);
        c.gridx=0;c.gridy=1;
        runsPanel.add(runsList, c);
        c.gridx=0;c.gridy=2;
        runsPanel.add(addRunButton, c);
        c.gridx=0;c.gridy=3;
        runsPanel.add(addRunButton2, c);
        c.gridx=0;c.gridy=4;
        runsPanel.add(deleteRunButton, c);
        c.gridx=0;c.gridy=5;
        runsPanel.add(deleteAllRunsButton, c);
        c.gridx=0;c.gridy=6;
        runsPanel.add(runHeaderInfoButton, c);
        c.gridx=0;c.gridy=0;
        panel.add(runsPanel, BorderLayout.WEST);

//-------------------------------------
        infoPanel = new JPanel();
        infoPanel.setBackground(Color.lightGray);
        infoPanel.setLayout(gridbag);
        c.gridx=0;c.gridy=0;
        infoPanel.add(overridesButton, c);
        c.gridx=0;c.gridy=1;
        infoPanel.add(new Label(" Histograms: "), c);
        c.gridx=1;c.gridy=1;
        histNumberTextField.setText("");
        infoPanel.add(histNumberTextField, c);
        c.gridx=2;c.gridy=1;
        infoPanel.add(new Label("              (integer "), c);
        c.gridx=3;c.gridy=1;
        infoPanel.add(new Label(" [1,2,3,4...]"), c);
        c.gridx=4;c.gridy=1;
        infoPanel.add(new Label("  or blank) "), c);
        c.gridx=0;c.gridy=2;
        infoPanel.add(new Label(" From: "), c);
        c.gridx=1;c.gridy=2;
        firstBinTextField.setText("");
        infoPanel.add(firstBinTextField, c);
        c.gridx=2;c.gridy=2;
        infoPanel.add(new Label("              To: "), c);
        c.gridx=3;c.gridy=2;
        lastBinTextField.setText("");
        infoPanel.add(lastBinTextField, c);
        c.gridx=4;c.gridy=2;
        // The unit used for From and To. Index 0, microseconds, is chosen as the default.
        firstLastChoice.add("Time [µs]");
        firstLastChoice.add("Time [ns]");
        firstLastChoice.add("bin #");
        firstLastChoice.select(0);
        infoPanel.add(firstLastChoice, c);
        c.gridx=0;c.gridy=3;
        infoPanel.add(new Label(" Packing: "), c);
        c.gridx=1;c.gridy=3;
        packingTextField.setText("");
        infoPanel.add(packingTextField, c);
        c.gridx=2;c.gridy=3;
        packingChoice.add("Time [ns]");
        packingChoice.add("# bins");
        infoPanel.add(packingChoice, c);
        c.gridx=3;c.gridy=3;
        infoPanel.add(new Label(" Display in: "), c);
        c.gridx=4;c.gridy=3;
        displayChoice.add("(default)");
        displayChoice.add("Time [µs]");
        displayChoice.add("Time [ns]");
        displayChoice.add("bin #");
        infoPanel.add(displayChoice, c);
        c.gridx=0;c.gridy=4;
        infoPanel.add(RRFCButton, c);

        panel.add(infoPanel, BorderLayout.CENTER);

//-------------------------------------
        loadSpectrumPanel = new JPanel();
        loadSpectrumPanel.setBackground(Color.lightGray);
        loadSpectrumPanel.setLayout(gridbag);
        c.gridx=0;c.gridy=0;
        loadSpectrumPanel.add(new Label("Load Spectrum Type: "), c);
        c.gridx=1;c.gridy=0;
        loadSpectrumPanel.add(new Label("           "), c);
        c.gridx=0;c.gridy=1;
        // The Load branch matches these labels exactly, and complexSpectrumFrame compares one of
        // them too. A label renamed here must be renamed in those comparisons, or that type can no
        // longer be loaded.
        spectrumChoice.add("Raw Histogram(s)");                    // "raw"
        spectrumChoice.add("Early Bins");                          // "early"
        spectrumChoice.add("Late Bins");                           // "late"
        spectrumChoice.add("Background-Corrected Histogram(s)");   // "bkgd"
        spectrumChoice.add("Asymmetry from Each Histogram");       // "asy1"
        spectrumChoice.add("Asym from Each Bkg-Corr Histogram");   // "asy1bc"
        spectrumChoice.add("2-Histogram Asymmetry (i-j)(i+j)");    // "asy2"
        spectrumChoice.add("4-Histogram Complex Asymmetry in RRF");// "casyrrfOLD"
        spectrumChoice.add("n-Hist Complex Asym w/Phases in RRF");  // "casyrrf"
        loadSpectrumPanel.add(spectrumChoice, c);
        c.gridx=1;c.gridy=1;
        loadSpectrumPanel.add(loadSpectrumButton, c);
        panel.add(loadSpectrumPanel, BorderLayout.SOUTH);

//-------------------------------------

         this.setSize((int)((GUI)this.parent).screenDimen.getWidth()*5/7,
                     (int)((GUI)this.parent).screenDimen.getHeight()/2);

//-------------------------------------
        addRunPanel.setLayout(new GridBagLayout());
        addRunPanel.setBackground(Color.lightGray);
        addRunPanel.setSize(250,250);
        // Fixed at 250 by 250, then replaced by pack() once all of its components have been added.
        addRunFrame.setSize(250,250);
        addRunFrame.getContentPane().add(addRunPanel);

        c.gridx=0;c.gridy=0;
        addRunPanel.add(new Label("     "), c);
        c.gridx=0;c.gridy=1;
        addRunPanel.add(new Label("Beamline:"), c);
        c.gridx=0;c.gridy=2;
        addRunPanel.add(new Label("Year:"), c);
        c.gridx=0;c.gridy=3;
        addRunPanel.add(new Label("Run #:"), c);
        c.gridx=0;c.gridy=4;
        Button okButton = new Button("OK");
        addRunPanel.add(okButton,c);

        
        c.gridx=1;c.gridy=0;
        addRunPanel.add(new Label("Add Run into the Runs List:"), c);
        c.gridx=1;c.gridy=1;
        beamlineChoice = new Choice();
        beamlineChoice.add("M20");
        beamlineChoice.add("M15");
        beamlineChoice.add("M13");
        beamlineChoice.add("M9");
        beamlineChoice.add("BNMR");
        beamlineChoice.add("BNQR");
        beamlineChoice.add("ISAC");
        addRunPanel.add(beamlineChoice,c);
        c.gridx=1;c.gridy=2;
        yearChoice = new Choice();
        yearChoice.add("0");
        // Year "0" comes first, then the years count down so the most recent is at the top. An
        // entry made with year 0 and run 0 is passed through constructFilepath unchanged, as a
        // path entry is.
        for(int year=2005;year>=1974;year--) yearChoice.add(Integer.toString(year));
        addRunPanel.add(yearChoice,c);
        c.gridx=1;c.gridy=3;
        runNumberTextField=new TextField(5);
        addRunPanel.add(runNumberTextField,c);
        c.gridx=1;c.gridy=4;
        Button cancelButton = new Button("Cancel");
        addRunPanel.add(cancelButton,c);
        addRunFrame.pack();

//----------------------------------------
    useSpectrum.add("ASY1BC");
    useSpectrum.add("ASY1");
    // These are the units offered for the packed bin size in the RRF window, next to RRFPackBin.
    RRFMenu.add("RRF Periods");
    RRFMenu.add("ns");
    RRFMenu.add("µs");
    RRFMenu.add("# Bins");

//-------------listener for Add run panel--------------------------------------
        ActionListenerS dialogListener = new ActionListenerS() {

            public void actionPerformed (ActionEvent evt) {
                // AWT Buttons use their label as the action command, so OK and Cancel are told
                // apart by text. The entry joins the three fields with single spaces, for example
                // "M20 <year> 1234". A blank run field leaves only two tokens, so a later parse of
                // that entry fails.
                if (evt.getActionCommand ().equals ("OK")) {
                    runsList.add(beamlineChoice.getSelectedItem () + " "+
                                 yearChoice.getSelectedItem () + " "+
                                 runNumberTextField.getText ());

                    // Selecting the new entry lets the header, overrides and complex windows act
                    // on it at once.
                    runsList.select(runsList.getItemCount ()-1);
                    addRunFrame.hide();
                }
                if (evt.getActionCommand ().equals ("Cancel")) {
                    addRunFrame.hide();
                }
            }
        }; //end of ActionListenerS dialogListener

        okButton.addActionListener(dialogListener);
        cancelButton.addActionListener(dialogListener);

        // Repeats the OK and Cancel actions for Enter and Escape. AWT key events go only to the
        // component that has focus, so it is attached to every field of the add-run window as well
        // as to this frame.
        KeyListenerS addRunKeyListener=new KeyListenerS(){
            public void keyTyped(KeyEvent e){
            }
            public void keyPressed(KeyEvent evt){
                if (evt.getKeyCode ()==KeyEvent.VK_ENTER) {
                    runsList.add(beamlineChoice.getSelectedItem () + " "+
                                 yearChoice.getSelectedItem () + " "+
                                 runNumberTextField.getText ());

                    runsList.select(runsList.getItemCount ()-1);
                    addRunFrame.hide();
                }
                else if (evt.getKeyCode ()==KeyEvent.VK_ESCAPE ) {
                    addRunFrame.hide();
                }
            }
            public void keyReleased(KeyEvent e){}
        };
        addRunFrame.addKeyListener(addRunKeyListener);
        addRunPanel.addKeyListener(addRunKeyListener);
        beamlineChoice.addKeyListener(addRunKeyListener);
        yearChoice.addKeyListener(addRunKeyListener);
        runNumberTextField.addKeyListener(addRunKeyListener);
        // Attached to this frame too, so Enter or Escape typed here also adds an entry from the
        // add-run fields or hides that window.
        addKeyListener(addRunKeyListener);

//-------------------------------------
// listeners for MUD specific button panel
//-------------------------------------
        jbuttonListener = new ActionListenerS() {
            public void actionPerformed (ActionEvent evt) {
                String btnText;
                // Every source registered with this listener is a JButton, so the cast holds, and
                // each action is chosen by the button's text.
                JButton btn = (JButton) evt.getSource ();
                btnText = btn.getText ();

                //-------------------------------------
                // jbuttonListener action for "runsPanel" begins
                //------------------------------------
                if (btnText.equals ("Add Run")) {
                    addRunFrame.show();
                }

                // "Add Run" is tested on its own above, and the else-if chain starts here. Each
                // text therefore runs at most one branch of the chain.
                if (btnText.equals ("Add Run from File")) {
                    ExtensionFileFilter filter = new ExtensionFileFilter();
                    filter.addExtension("msr");
                    // The filter is built for the msr extension and set on the shared chooser
                    // before each open dialog.
                    dImportLocal.setFileFilter(filter);
                    dImportLocal.setLocation(300, 300);

                    int returnVal = dImportLocal.showOpenDialog((GUI)parent);
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        String filename = dImportLocal.getSelectedFile ().getName ();
                        // The entry is stored as a full path. Holding a "/", it is read back whole,
                        // spaces and all, and used unchanged as the source.
                        String directory = dImportLocal.getCurrentDirectory ().getAbsolutePath ()+"/";
                        runsList.add(directory+filename);
                        runsList.select(runsList.getItemCount ()-1);
                    }
                }

                else if (btnText.equals ("Delete Run")) {
                    if( runsList.getItemCount () > 0 ) {
                        // List.remove(String) removes the first entry equal to the text. With
                        // duplicate entries the first copy goes, which may not be the selected
                        // one.
                        runsList.remove(runsList.getSelectedItem ());
                    }

                }

                else if (btnText.equals ("Delete All Runs")) {
                    // Selecting index 0 and then removing it by its text repeats until no entries
                    // are left. With an empty list the loop does not run.
                    while( runsList.getItemCount ()>0 ) {
                        runsList.select(0);
                        runsList.remove(runsList.getSelectedItem ());
                    }
                }

                else if (btnText.equals ("Run Header Info")) {
                    LoadRunHeader();
                }

                else if (btnText.equals ("Overrides")) {
                    overridesFrame();
                }

                else if (btnText.equals ("Complex Spectra")) {
                    complexSpectrumFrame();
                }

                else if (btnText.equals ("Load")) {
                    // StringTokenizer drops empty tokens, so "1,,3" counts n = 2 and a blank field
                    // counts n = 0. n is compared with the number of phase fields below.
                    StringTokenizer histsTokenized = new StringTokenizer(histNumberTextField.getText ().trim (),",",false);
                    int n = histsTokenized.countTokens(); // this is the number of given Hist values

                    //
                    // for the complex spectra the phase fields must first be set up with the "Complex Spectra" button
                    //
                    if     (spectrumChoice.getSelectedItem()
                                    == "Raw Histogram(s)")                   loadSpectrum("raw");
                    else if(spectrumChoice.getSelectedItem()
                                   == "Early Bins")                          loadSpectrum("early");
                    else if(spectrumChoice.getSelectedItem()
                                   == "Late Bins")                           loadSpectrum("late");
                    else if(spectrumChoice.getSelectedItem()
                                  == "Background-Corrected Histogram(s)")    loadSpectrum("bkgd");
                    else if(spectrumChoice.getSelectedItem()
                                == "2-Histogram Asymmetry (i-j)(i+j)")       loadSpectrum("asy2");
                    else if(spectrumChoice.getSelectedItem()
                              == "Asymmetry from Each Histogram")            loadSpectrum("asy1");
                    else if(spectrumChoice.getSelectedItem()
                              == "Asym from Each Bkg-Corr Histogram")        loadSpectrum("asy1bc");
                    else if(spectrumChoice.getSelectedItem()
                              == "4-Histogram Complex Asymmetry in RRF")
                            {
                            // With the histogram field blank, the phase count must equal the
                            // histogram count in srv.run. Otherwise it must equal n. For example,
                            // "1,2,3,4" needs exactly four phase fields. Any empty phaseRRF is
                            // refused either way.
                            if( !phaseRRF.isEmpty() &&
                                 (( phaseRRF.size() == srv.run.hist.length ) || !( histNumberTextField.getText().trim().equals(new String("") ) )) &&
                                 (( phaseRRF.size() == n                    ) || (  histNumberTextField.getText().trim().equals(new String("") ) )) )
                                 {loadSpectrum("casyrrfOLD");}
                            else
                                 popAlertDialog("Press 'Complex Spectra' Button first to update fields");
                            }
                    else if(spectrumChoice.getSelectedItem()
                              == "n-Hist Complex Asym w/Phases in RRF")
                            {
                            if( !phaseRRF.isEmpty() &&
                                 (( phaseRRF.size() == srv.run.hist.length ) || !( histNumberTextField.getText().trim().equals(new String("") ) )) &&
                                 (( phaseRRF.size() == n ) || histNumberTextField.getText().trim().equals(new String("") )))
                                {
                                // The flag stays true only when every comma-separated value is
                                // neither blank nor "0". For example, "1,0,3" sets it false and
                                // shows the error below instead of loading.
                                boolean usedValue0orBlank  = true;
                                if( !(histNumberTextField.getText().trim().equals(new String(""))) )
                                    {
                                    // Unlike the tokenizer above, split keeps empty middle values.
                                    // "1,,3" therefore yields a blank entry here and is refused
                                    // even though n counted two values.
                                    String[] vTemp  =         histNumberTextField.getText().trim().split(",");
                                    for(int k=0;k<vTemp.length;k++) if( vTemp[k].trim().equals(new String(""))     ||
                                                                        vTemp[k].trim().equals(new String("0"))  )
                                                                        usedValue0orBlank  = false;
                                    }

                                if( usedValue0orBlank ) loadSpectrum("casyrrf");
                                else popAlertDialog("Error: zero or blank Histogram values not allowed when loading 'n-Hist' Spectrum");

                                }
                            else
                                 popAlertDialog("Press 'Complex Spectra' Button first to update fields");
                            }
                
                  }

                else if (btnText.equals ("OK")) {
                    // Only OKButton among the registered buttons has this text, so this branch
                    // closes the modal infoDialog and lets the code that opened it go on.
                    infoDialog.hide();
                }

                //-------------------------------------
                // jbuttonListener action for "runsPanel" ends
                //------------------------------------
            }
        };
        addRunButton.addActionListener(jbuttonListener);
        addRunButton2.addActionListener(jbuttonListener);
        deleteRunButton.addActionListener(jbuttonListener);
        deleteAllRunsButton.addActionListener(jbuttonListener);
        runHeaderInfoButton.addActionListener(jbuttonListener);
        overridesButton.addActionListener(jbuttonListener);
        RRFCButton.addActionListener(jbuttonListener);
        loadSpectrumButton.addActionListener(jbuttonListener);
        OKButton.addActionListener(jbuttonListener);
        // buttonListener is declared at the end of the class, but all field initializers run
        // before the constructor body, so it is already set here.
        abortButton.addActionListener(buttonListener);
        
//-------------------------------------
// list listener for MUD specific button panel
//-------------------------------------
        listListener=new ItemListenerS(){
            public void itemStateChanged(ItemEvent evt){
                if (evt.getItemSelectable() == runsList){
                    runsList.getSelectedItem();
                }
                
            }
        };
        runsList.addItemListener(listListener);
        spectrumChoice.addItemListener(listListener);
//-------------------------------------


    } // end of the MUDSpectrumFrame constructor


//----------------------------------------------
// METHOD: loadSpectrum
//----------------------------------------------
    public void loadSpectrum(String spectrumType) {
        // Shown at a fixed 50 pixel offset from this frame's current position and brought to the
        // front.
        busyDialog.setLocation((int)this.getLocation().getX() + 50 , (int)this.getLocation().getY() + 50);
        ((Label)busyDialog.getComponent(1)).setText(" Please wait, Loading MUD: preparing to load");
        busyDialog.toFront();
        busyDialog.show();
        
        worker = new SwingWorker() {
            public Object construct() {
                // This temporary TDiHist goes into the shared GUI.TDiHists list before the loader
                // runs and is taken out again below unless the load reports "All Done".
                TDiHist tdhTemp=new TDiHist();
                tdhTemp.graphTitle="Spectrum ID";
                tdhTemp.uniqueKey="unloaded spectrum";
                // The placeholder is added to GUI.TDiHists before the load, which MUDSpectrumLoader
                // does.
                GUI.TDiHists.addElement(tdhTemp);

                Object result = null;
                try{
                    // The loader's construct is called directly on this worker. This frame is
                    // passed in both argument places, which gives the loader access to the frame
                    // and its fields.
                    result = new MUDSpectrumLoader(MUDSpectrumFrame.this, spectrumType, MUDSpectrumFrame.this).construct();
                }catch(Exception e){
                    // displayError shows the modal infoDialog, so this line waits for OK before
                    // the temporary entry is removed.
                    displayError();
                }
                // The load shows its own error dialog for what it catches, and what else it throws
                // is shown just above. A load that did not finish takes its placeholder out of the
                // list again. construct always returns null.
                if (!"All Done".equals(result)) GUI.TDiHists.removeElement(tdhTemp);
                return null;
            }
            public void finished () {
                // Hides the busy dialog and disposes this whole window, so the settings frame
                // closes after each load attempt. The parent's calculation flag and its Transform
                // control are then enabled again.
                busyDialog.hide ();
                dispose ();

                GUI.calcEnabled = true;
                ( (GUI) parent).Transform.setEnable (true);
            }
        };
        // start() begins the work in construct. Its finished method follows the work.
        worker.start();
    } // end of loadSpectrum method
    


    public void LoadRunHeader() {
        try{
            // Entries come in two forms: a path (one token, or any entry holding a "/"), or
            // "beamline year run" separated by spaces. A non-numeric year or run throws
            // NumberFormatException, which is caught below.
            StringTokenizer runNumber = new StringTokenizer(runsList.getSelectedItem (),
                                                                  " ",
                                                                  false);



                String Source = new String();
                int Year =0;
                int run =0;
                String WholeSource= "";

                // A single token, or any entry holding "/", is kept whole. For example, "/data/run
                // 1.msr" stays one source despite its space, and "M20 <year> 1234" is split into
                // beamline, year and run.
                if (runNumber.countTokens() == 1 || runsList.getSelectedItem ().indexOf ("/") != -1){
                    Source=runsList.getSelectedItem (); // pathed run name, whole, case kept
                }
                else {
                    // Lowercased so that "M20" becomes the directory name "m20" under filebase.
                    Source=runNumber.nextToken().toLowerCase(); // beamline tag
                    Year=Integer.parseInt(runNumber.nextToken()); // run year
                    run=Integer.parseInt(runNumber.nextToken());  // run #
                }
                
                // Path entries leave Year and run at 0, which constructFilepath returns as given.
                // Entries built from beamline, year and run get a padded file name under filebase.
                WholeSource=constructFilepath(Source,Year,run); 

                MuSR_RunHeader rh = srv.getRunHdr(WholeSource);
                
                final JFrame infoFrame=new JFrame("Run Header: "+runsList.getSelectedItem ());
                TextArea info =new TextArea();
                infoFrame.getContentPane().add (info, BorderLayout.CENTER);
                // Header times are in seconds. The cast makes the multiply by 1000 happen in long,
                // so large second counts do not overflow int on the way to milliseconds.
                Date rhTimeBegin  = new Date (1000 * (long)rh.timeBegin);
                // Date.getYear counts years from 1900. Values under 71 get 2000 added and the rest
                // get 1900, giving the four-digit year shown after the area.
                int yearBegin = rhTimeBegin.getYear();
                int Years;
                if (yearBegin <71){
                    Years=yearBegin + 2000;
                }
                else {
                    Years=yearBegin + 1900;
                }
                // Built from timeEnd the same way and shown as the run's end time.
                Date now = new Date (1000 * (long)rh.timeEnd);

                info.append("\n "+rh.lab);
                info.append(" Experiment # "+rh.exptNumber);
                info.append( "\t[" + rh.experimenter + "]");
                info.append( "\ton " + rh.area );
                info.append( "\tin "+Years+":");
                info.append("\n " + Format.get (System.out,"fmtID=0x%08x",rh.fmtID));
                // The header text is built by appends in reading order: lab and experiment, format
                // id, acquisition and method, counts, title and comments, sample conditions,
                // times, then one block per histogram.
                info.append( "\n\n"+rh.das + "\t" + rh.method  );

                info.append( "\t Run # "+rh.runNumber+"\t [" +rh.nHists+" Histograms");
                // Scaler and independent-variable counts are added only when above zero, so runs
                // without them show just the histogram count.
                if( rh.nSclrs>0  ) info.append( ", "+rh.nSclrs+" Scalers");
                if( rh.nIndVar>0 ) info.append( ", "+rh.nIndVar+" Indep. Var." );
                info.append( "]" );

                info.append( "\n\n \""+rh.title+"\"\n" );
                if( rh.subtitle  !=null) info.append("\n "+rh.subtitle );
                if( rh.comment1  !=null) info.append("\n "+rh.comment1 );
                if( rh.comment2 !=null) info.append("\n "+rh.comment2);
                if( rh.comment3 !=null) info.append("\n "+rh.comment3);
                
                info.append( "\n" );
                if( rh.sample   !=null ) info.append( "Sample: \""+rh.sample+"\"  " );
                if( rh.orient   !=null ) info.append( "Orientation: \""+rh.orient+"\"  " );
                if( rh.temperature !=null ) info.append( "Temperature = " + rh.temperature + "  " );
                if( rh.field    !=null ) info.append( "Field = " + rh.field);

                info.append( "\nStarted " + rhTimeBegin);
                info.append( ".\tEnded " + now );
                info.append( "\nElapsed: " + rh.elapsedSec + " s.  "
                              + "\tApparatus = \"" + rh.apparatus + "\""
                              + "\tInsert = \"" + rh.insert + "\"" );

                info.append( "\n");

                // list each histogram header
                int j;
                MuSR_HistHdr hh;
                // Histograms are numbered from 1 to nHists, and each header is fetched by that
                // number as a string together with the run's path.
                for(j=1;j<=rh.nHists;j++){
                    hh = srv.getHistHdr(new String[] {WholeSource, String.valueOf(j)});
                    info.append("\n Histogram #"+j );
                    info.append(" \"" + hh.title + "\"");
                    info.append("\t"+hh.nEvents + " evts");
                    info.append(" in " + hh.nBins + " bins\n");
                    // Fields that are zero are left out, so a histogram with no t0 or background
                    // data shows only its title, counts and good-bin range.
                    if( hh.nsPerBin  != 0.0 )
                        info.append(hh.nsPerBin + " ns/bin; ");
                    if( hh.t0_bin != 0 )
                    info.append("t=0 in bin " + hh.t0_bin + " ");
                    if( hh.t0_ns != 0.0 )
                    info.append("[" + hh.t0_ns + " ns past left edge of bin 1]\n");
                    if( hh.bkgd1 != 0 )
                    info.append("t<0 background in bins " + hh.bkgd1);
                    if( hh.bkgd2 != 0 )
                    info.append(" to " + hh.bkgd2 + "; ");
                    info.append("good data in bins " + hh.goodBin1);
                    info.append(" to " + hh.goodBin2 + ")\n");
                }
                
                // pack() lays the frame out, then the size is set to half the screen in each
                // direction.
                infoFrame.pack();
                infoFrame.setSize((int)((GUI)parent).screenDimen.getWidth()/2 ,
                                  (int)((GUI)parent).screenDimen.getHeight()/2);

                infoFrame.show();

                // The Close button is added after the frame is shown. Its listener hides and
                // disposes only this header window.
                final Button closeButton=new Button("Close");

                infoFrame.getContentPane().add(closeButton, BorderLayout.SOUTH);
                ActionListenerS dialogListener = new ActionListenerS() {
                    public void actionPerformed (ActionEvent evt) {
                        if (evt.getActionCommand ().equals ("Close")) {
                            infoFrame.hide();
                            infoFrame.dispose();
                        }
                    }
                }; // end of ActionListener dialogListener
                closeButton.addActionListener(dialogListener);


        }catch(Exception e){
            System.err.println ("Exception in MUDSpectrumFrame loading TDiHist (LoadRunHeader Method): "+e.getMessage ());
            displayError();
        }
    } // end of LoadRunHeader method

    /**
     * Opens the table of per-histogram NT0, NT1, NT2 and background overrides for the selected
     * run. It has one row per histogram taken from the histogram field, or from the run header
     * when that field is blank, and buttons that fill a column from the headers or clear it.
     */
    public void overridesFrame() {
        try{
            List vlistTemp=new List();

            String WholeSource = "";
            // Proceeds when there is a run or a histogram list. With histograms typed but no runs,
            // the run is not read and the table gets no rows.
            if( (runsList.getItemCount () > 0) || (!(histNumberTextField.getText().trim().equals(new String(""))))){

                if (runsList.getItemCount () > 0){
                    StringTokenizer runNumber = new StringTokenizer(runsList.getSelectedItem (),
                                                                          " ",
                                                                          false);



                        String Source = new String();
                        int Year =0;
                        int run =0;

                        if (runNumber.countTokens() == 1 || runsList.getSelectedItem ().indexOf ("/") != -1){
                            Source=runsList.getSelectedItem (); // pathed run name, whole, case kept
                        }
                        else {
                            Source=runNumber.nextToken().toLowerCase(); // beamline tag
                            Year=Integer.parseInt(runNumber.nextToken()); // run year
                            run=Integer.parseInt(runNumber.nextToken());  // run #
                        }

                        WholeSource=constructFilepath(Source,Year,run);

                        MuSR_RunHeader rh = srv.getRunHdr(WholeSource);

                        // The field has three forms: blank means 1 to nHists of the run, a comma
                        // list is split and trimmed, and anything else is taken as one histogram
                        // label.
                        if( histNumberTextField.getText().trim().equals(new String("") ) ) {
                            for(int i=1;i<=rh.nHists;i++)
                                vlistTemp.add(String.valueOf(i));
                            }
                        else if( histNumberTextField.getText().trim().indexOf(",") != -1) {
                            StringTokenizer histsTokenized = new StringTokenizer(histNumberTextField.getText().trim (),",",false);
                            int n = histsTokenized.countTokens(); // this is the number of given Hist values
                            for(int i=1;i<=n;i++)
                                vlistTemp.add((histsTokenized.nextToken()).trim());
                            }
                        else
                            vlistTemp.add((histNumberTextField.getText().trim()));
                        }

                        // m is the number of histograms shown
                        int m = vlistTemp.getItemCount();
                        // Rebuilding only when the row count changes keeps typed overrides across
                        // reopenings. Changing the field from "1,2" to "3,4" keeps the old text
                        // under the new labels, while "1,2,3" clears every column.
                        if( (overrideNT0.size()!=m ) ) { // rebuild the fields when the histogram count changes
                            bkgd1Text.clear();
                            bkgd2Text.clear();
                            overrideNT0.clear();
                            overrideNT1.clear();
                            overrideNT2.clear();

                            for(int n=0;n<m;n++) {
                                bkgd1Text.add(      new TextField("") );
                                bkgd2Text.add(      new TextField("") );
                                overrideNT0.add(    new TextField("") );
                                overrideNT1.add(    new TextField("") );
                                overrideNT2.add(    new TextField("") );
                                }
                            }
                        // Drops the previous panel so the new one does not stack on top of it.
                        overridesFrameScrollbar.removeAll(); // removes previous contents
                        overridesFrame.setBackground(Color.lightGray);
                        JPanel overridesPanel=new JPanel();
                        overridesPanel.setLayout(gridbag);

                        c.gridx=0;c.gridy=0;
                        overridesPanel.add(new Label(" Hist #"), c);
                        c.gridx=1;c.gridy=0;
                        overridesPanel.add(new Label(" NT0    "), c);
                        c.gridx=2;c.gridy=0;
                        overridesPanel.add(new Label(" NT1    "), c);
                        c.gridx=3;c.gridy=0;
                        overridesPanel.add(new Label(" NT2    "), c);
                        c.gridx=4;c.gridy=0;
                        overridesPanel.add(new Label(" bkgd1    "), c);
                        c.gridx=5;c.gridy=0;
                        overridesPanel.add(new Label(" bkgd2    "), c);
                        MuSR_HistHdr hh;
                        // Row j shows label j-1 of the list and the j-1 field of each Vector. A
                        // header is also read for each row position, and one that throws sends the
                        // method to the catch below before the frame is shown.
                        for(int j=1;j<=m;j++) {
                            hh = srv.getHistHdr(new String[] {WholeSource, String.valueOf(j)});
                            c.gridx=0;c.gridy=j;
                            overridesPanel.add(new Label(vlistTemp.getItem(j-1)), c);
                            c.gridx=1;c.gridy=j;
                            if( overrideNT0.isEmpty() ) overridesPanel.add(new Label("") , c); else overridesPanel.add( (TextField)overrideNT0.get(j-1), c);
                            c.gridx=2;c.gridy=j;
                            if( overrideNT1.isEmpty() ) overridesPanel.add(new Label("") , c); else overridesPanel.add( (TextField)overrideNT1.get(j-1), c);
                            c.gridx=3;c.gridy=j;
                            if( overrideNT2.isEmpty() ) overridesPanel.add(new Label("") , c); else overridesPanel.add( (TextField)overrideNT2.get(j-1), c);
                            c.gridx=4;c.gridy=j;
                            if( bkgd1Text.isEmpty() )   overridesPanel.add(new Label("") , c); else overridesPanel.add( (TextField)bkgd1Text.get(j-1), c);
                            c.gridx=5;c.gridy=j;
                            if( bkgd2Text.isEmpty() )   overridesPanel.add(new Label("") , c); else overridesPanel.add( (TextField)bkgd2Text.get(j-1), c);
                        } //end of for
                        final Button closeButton=new Button("Close");
                        // The Fill buttons sit at row m+4 and the Clear buttons at row m+5, below
                        // the last histogram row at row m.
                        c.gridx=0;c.gridy=m+4;
                        overridesPanel.add(closeButton, c);

                        final Button nt0FillButton=new Button("NT0-fill");
                        c.gridx=1;c.gridy=m+4;
                        overridesPanel.add(nt0FillButton, c);

                        final Button nt1FillButton=new Button("NT1-fill");
                        c.gridx=2;c.gridy=m+4;
                        overridesPanel.add(nt1FillButton, c);

                        final Button nt2FillButton=new Button("NT2-fill");
                        c.gridx=3;c.gridy=m+4;
                        overridesPanel.add(nt2FillButton, c);

                        final Button bg1FillButton=new Button("BG1-fill");
                        c.gridx=4;c.gridy=m+4;
                        overridesPanel.add(bg1FillButton, c);

                        final Button bg2FillButton=new Button("BG2-fill");
                        c.gridx=5;c.gridy=m+4;
                        overridesPanel.add(bg2FillButton, c);
                        // put next set of buttons in row below first

                        final Button nt0ClearButton=new Button("NT0-clear");
                        c.gridx=1;c.gridy=m+5;
                        overridesPanel.add(nt0ClearButton, c);

                        final Button nt1ClearButton=new Button("NT1-clear");
                        c.gridx=2;c.gridy=m+5;
                        overridesPanel.add(nt1ClearButton, c);

                        final Button nt2ClearButton=new Button("NT2-clear");
                        c.gridx=3;c.gridy=m+5;
                        overridesPanel.add(nt2ClearButton, c);

                        final Button bg1ClearButton=new Button("BG1-clear");
                        c.gridx=4;c.gridy=m+5;
                        overridesPanel.add(bg1ClearButton, c);

                        final Button bg2ClearButton=new Button("BG2-clear");
                        c.gridx=5;c.gridy=m+5;
                        overridesPanel.add(bg2ClearButton, c);

                        overridesFrameScrollbar.add(overridesPanel); // puts panel in Scrollpane panel
                        // Adding the same scroll pane again moves it rather than duplicating it,
                        // because AWT removes a component from its old parent first.
                        overridesFrame.getContentPane().add(overridesFrameScrollbar);

                        overridesFrame.setSize(600,500);
                        overridesFrame.isEnabled();

                        // The anonymous listener can only capture a final local, so the path of
                        // this build is copied here for the Fill actions.
                        final String tempSource=WholeSource;

                        // One listener serves all eleven buttons. AWT Buttons report their label
                        // as the action command, so each branch below is picked by label.
                        ActionListenerS overridesListener = new ActionListenerS() {
                            public void actionPerformed (ActionEvent evt) {
                                try{

                                // dispose releases the window, but overridesFrame stays a field
                                // and the next call rebuilds and shows it.
                                if (evt.getActionCommand ().equals ("Close")) {
                                    overridesFrame.dispose();
                                }
                                if (evt.getActionCommand ().equals ("NT0-fill")) {
                                    MuSR_HistHdr hh1;
                                    // Fill and clear loops run over the rows of this build and
                                    // index k-1 into the vectors; a fill reads the histogram the
                                    // row is labelled with. The rebuild above keeps the vectors at
                                    // that same length.
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        hh1 = srv.getHistHdr(new String[]{tempSource, vlistTemp.getItem(k-1)});
                                        ((TextField)overrideNT0.get(k-1)).setText(Integer.toString(hh1.t0_bin));
                                    }

                                }
                                // The Fill mapping is NT0 from t0_bin, NT1 from goodBin1, NT2 from
                                // goodBin2, BG1 from bkgd1 and BG2 from bkgd2. Each value is
                                // written as a decimal integer into the matching column.
                                if (evt.getActionCommand ().equals ("NT1-fill")) {
                                    MuSR_HistHdr hh1;
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        hh1 = srv.getHistHdr(new String[]{tempSource, vlistTemp.getItem(k-1)});
                                        ((TextField)overrideNT1.get(k-1)).setText(Integer.toString(hh1.goodBin1));
                                    }

                                }
                                if (evt.getActionCommand ().equals ("NT2-fill")) {
                                    MuSR_HistHdr hh1;
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        hh1 = srv.getHistHdr(new String[]{tempSource, vlistTemp.getItem(k-1)});
                                        ((TextField)overrideNT2.get(k-1)).setText(Integer.toString(hh1.goodBin2));
                                    }
                                }
                                if (evt.getActionCommand ().equals ("BG1-fill")) {
                                    MuSR_HistHdr hh1;
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        hh1 = srv.getHistHdr(new String[]{tempSource, vlistTemp.getItem(k-1)});
                                        ((TextField)bkgd1Text.get(k-1)).setText(Integer.toString(hh1.bkgd1));
                                    }
                                }
                                if (evt.getActionCommand ().equals ("BG2-fill")) {
                                    MuSR_HistHdr hh1;
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        hh1 = srv.getHistHdr(new String[]{tempSource, vlistTemp.getItem(k-1)});
                                        ((TextField)bkgd2Text.get(k-1)).setText(Integer.toString(hh1.bkgd2));
                                    }
                                }
                                // The Clear buttons empty one column in every row of this build.
                                // They leave the other columns and the Vectors' sizes as they are.
                                if (evt.getActionCommand ().equals ("NT0-clear")) {
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        ((TextField)overrideNT0.get(k-1)).setText("");
                                    }

                                }
                                if (evt.getActionCommand ().equals ("NT1-clear")) {
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        ((TextField)overrideNT1.get(k-1)).setText("");
                                    }
                                }
                                if (evt.getActionCommand ().equals ("NT2-clear")) {
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        ((TextField)overrideNT2.get(k-1)).setText("");
                                    }
                                }
                                if (evt.getActionCommand ().equals ("BG1-clear")) {
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        ((TextField)bkgd1Text.get(k-1)).setText("");
                                    }
                                }
                                if (evt.getActionCommand ().equals ("BG2-clear")) {
                                    for( int k=1; k<=vlistTemp.getItemCount(); k++) {
                                        ((TextField)bkgd2Text.get(k-1)).setText("");
                                    }
                                }
                            }catch(Exception e){System.err.println ("Exception in MUDSpectrumFrame loading TDiHist (OverridesFrame Method, button listener): "+e.getMessage ());}
                            }
                        }; // end of ActionListener dialogListener
                        closeButton.addActionListener(overridesListener);
                        nt0FillButton.addActionListener(overridesListener);
                        nt1FillButton.addActionListener(overridesListener);
                        nt2FillButton.addActionListener(overridesListener);
                        bg1FillButton.addActionListener(overridesListener);
                        bg2FillButton.addActionListener(overridesListener);
                        nt0ClearButton.addActionListener(overridesListener);
                        nt1ClearButton.addActionListener(overridesListener);
                        nt2ClearButton.addActionListener(overridesListener);
                        bg1ClearButton.addActionListener(overridesListener);
                        bg2ClearButton.addActionListener(overridesListener);

                        overridesFrame.setLocation(200,200);
                        overridesFrame.show();

                    } // end of if enclosed in trycatch

        }
        catch(Exception e){
            // Reached when the entry cannot be parsed or the run header cannot be read. The error
            // goes to stderr and to the modal error dialog, and the overrides window is not shown.
            System.err.println ("Exception in MUDSpectrumFrame loading TDiHist (OverridesFrame Method): "+e.getMessage ());
            displayError();
            }
    } // end of overridesFrame method

    /**
     * Builds the RRF window with the spectrum choice, RRF frequency, packed bin size with its
     * unit, and one phase field per histogram. It is the only place phaseRRF is filled, which the
     * complex Load types require first.
     */
    public void complexSpectrumFrame() {
        try{
            List vlistTemp=new List();

            String WholeSource = "";
            // Uses the same entry and histogram parsing as overridesFrame. With histograms typed
            // but no runs, the phase rows follow the typed list without reading any header.
            if( (runsList.getItemCount () > 0) || (!(histNumberTextField.getText().trim().equals(new String(""))))){
                if (runsList.getItemCount () > 0){
                    StringTokenizer runNumber = new StringTokenizer(runsList.getSelectedItem (),
                                                                          " ",
                                                                          false);

                        String Source = new String();
                        int Year =0;
                        int run =0;

                        if (runNumber.countTokens() == 1 || runsList.getSelectedItem ().indexOf ("/") != -1){
                            Source=runsList.getSelectedItem (); // pathed run name, whole, case kept
                        }
                        else {
                            Source=runNumber.nextToken().toLowerCase(); // beamline tag
                            Year=Integer.parseInt(runNumber.nextToken()); // run year
                            run=Integer.parseInt(runNumber.nextToken());  // run #
                        }

                        WholeSource=constructFilepath(Source,Year,run);

                        MuSR_RunHeader rh = srv.getRunHdr(WholeSource);

                            if( histNumberTextField.getText().trim().equals(new String("") ) ) {
                                for(int i=1;i<=rh.nHists;i++)
                                    vlistTemp.add(String.valueOf(i));
                                }
                            else if( histNumberTextField.getText().trim().indexOf(",") != -1) {
                                StringTokenizer histsTokenized = new StringTokenizer(histNumberTextField.getText().trim (),",",false);
                                int n = histsTokenized.countTokens(); // this is the number of given Hist values
                                for(int i=1;i<=n;i++)
                                    vlistTemp.add((histsTokenized.nextToken()).trim());
                                }
                            else
                                vlistTemp.add((histNumberTextField.getText().trim().replace(',',' ')));
                }

                        // Phase fields are rebuilt only when the row count changes, with defaults
                        // spaced evenly over 360 degrees in integer steps. k = 4 gives 0, 90, 180
                        // and 270, and k = 7 gives 0, 51, 102, 154, 205, 257 and 308.
                        int k = vlistTemp.getItemCount();
                        if(phaseRRF.size()!=k){
                            phaseRRF.clear();
                            for(int i=0;i<k;i++)
                                phaseRRF.add(new TextField((new String(Integer.toString(i*360/k)))));
                            }

                        aFrameScrollbar.removeAll(); // removes old panel contents to insert new panel
                        aFrame.setBackground(Color.lightGray);
                        JPanel aPanel=new JPanel();
                        aPanel.setLayout(gridbag);

                        c.gridx=0;c.gridy=0;
                        aPanel.add(new Label(new String("Using Spectrum:")), c);
                        c.gridx=1;c.gridy=0;
                        // useSpectrum, RRFFreq, RRFPackBin and RRFMenu are fields, so their values
                        // survive reopening. Adding them to the new panel takes them out of the
                        // previous one.
                        aPanel.add(useSpectrum, c);
                        c.gridx=0;c.gridy=1;
                        aPanel.add(new Label(new String("RRF frequency [MHz]:")), c);
                        c.gridx=1;c.gridy=1;
                        aPanel.add(RRFFreq, c);
                        c.gridx=0;c.gridy=2;
                        aPanel.add(new Label(new String("Packed bin size in RRF:")), c);
                        c.gridx=1;c.gridy=2;
                        aPanel.add(RRFPackBin, c);
                        c.gridx=2;c.gridy=2;
                        aPanel.add(RRFMenu, c);
                            
                        final Button closeButton=new Button("Close");
                        c.gridx=1;c.gridy=3;
                        aPanel.add(closeButton, c);
                        
                        
                        
                        // The phase fields are editable only while the n-Hist type is selected in
                        // the main window. For any other type they are shown but disabled, and
                        // changing the type later needs this window opened again to take effect.
                        if(spectrumChoice.getSelectedItem()=="n-Hist Complex Asym w/Phases in RRF") {
                            for(int i=0;i<k;i++) ((TextField)phaseRRF.get(i)).setEnabled(true);
                        }
                        else
                            for(int i=0;i<k;i++) ((TextField)phaseRRF.get(i)).setEnabled(false);
                        
                        
                        
                         c.gridx=0;c.gridy=4;
                         aPanel.add(new Label("To specify Phase Angles:"), c);
                         c.gridx=1;c.gridy=4;
                         aPanel.add(new Label(""), c);
                         c.gridx=0;c.gridy=5;
                         aPanel.add(new Label(" Hist #"), c);
                         c.gridx=1;c.gridy=5;
                         aPanel.add(new Label(" Phase [deg] "), c);

                         // Phase rows start at row 6, below the two heading rows at rows 4 and 5,
                         // and pair each histogram label with its phase field by the same index.
                         for(int i=1;i<=k;i++) {
                            c.gridx=0;c.gridy=5+i;
                            aPanel.add(new Label(vlistTemp.getItem(i-1)), c);
                            c.gridx=1;c.gridy=5+i;
                            aPanel.add((TextField)phaseRRF.get(i-1), c);
                         }
                        aFrameScrollbar.add(aPanel);     // adds contents to the new scrollpane panel
                        aFrame.getContentPane().add(aFrameScrollbar);      // this is the frame content pane
                        

                        aFrame.setSize(500,400);
                        aFrame.isEnabled();

                        ActionListenerS dialogListener = new ActionListenerS() {
                            public void actionPerformed (ActionEvent evt) {
                                if (evt.getActionCommand ().equals ("Close")) {
                                    // Only this window is released. The phase Vector and the RRF
                                    // fields keep their values for the Load checks and the next
                                    // opening.
                                    aFrame.dispose();
                                }
                        }}; // end of ActionListener dialogListener
                        closeButton.addActionListener(dialogListener);

                        aFrame.setLocation(200,200);
                        aFrame.show();

                } // end of if enclosed in trycatch


        }
        catch(Exception e){
            System.err.println ("Exception in MUDSpectrumFrame loading TDiHist (complexSpectrumFrame Method): "+e.getMessage ());
            displayError();
        }
    }
    
    //-------------------------------
    final String constructFilepath(String source, int year, int run) {
        // Builds the file path for an entry. When both year and run are 0, as with path entries,
        // the source is returned unchanged.
        String filepath = new String();
        String whole = new String();
        
        if(year == 0 && run == 0)  whole = source ;
        else{filepath = run+".msr";
             // Pads the run number to six digits before ".msr". For run 1234, three of the five
             // tests pass, giving "001234.msr" and the path filebase + "/m20/<year>/001234.msr". A
             // run of 100000 or more gets no padding.
             if(run < 100000)   filepath = "0"+filepath;
             if(run < 10000)    filepath = "0"+filepath;
             if(run < 1000)     filepath = "0"+filepath;
             if(run < 100)      filepath = "0"+filepath;
             if(run < 10)       filepath = "0"+filepath;
             whole=filebase+"/"+source+"/"+year+"/"+filepath;
             }
    return whole;
    }

    //------------------------------------------

    final void popAlertDialog(String message){
        // Clears the shared dialog before adding the message and OK button, so an earlier message
        // or error never shows with this one.
        infoDialog.removeAll();
        infoDialog.setLayout(new GridLayout(4, 1));
        infoDialog.add(new Label(message));
        infoDialog.add(OKButton);
        infoDialog.setSize(new Dimension(450, 150));
        infoDialog.setLocation(100,200);
        // infoDialog is modal, so the caller waits here until OK hides it.
        infoDialog.show();
    }
    /**
     * The busy dialog is hidden first, then the shared dialog is refilled with a fixed three-line
     * error and the OK button. The modal show blocks the caller, including the load worker, until
     * OK is pressed.
     */
    final void displayError ( ) {
        busyDialog.hide();
        infoDialog.removeAll ( );
        infoDialog.setLayout(new GridLayout (4,1));
        infoDialog.add (new Label("ERROR:"));
        infoDialog.add (new Label("Failed to load the requested Spectrum properly"));
        infoDialog.add (new Label(" Check the settings and try again"));
        infoDialog.add (OKButton);

        infoDialog.setSize(new Dimension(450,150));
        infoDialog.setLocation(100,200);
        infoDialog.show ();
    }

    
    // aborts a running load
    ActionListener buttonListener=new ActionListener() {
        // Interrupts the worker of the most recent load and hides the busy dialog. It is reached
        // only from the Abort button inside busyDialog, which loadSpectrum shows.
        public void actionPerformed(ActionEvent e) {
            worker.interrupt();
            busyDialog.hide();
        }
    };




} // end of the MUDSpectrumFrame class
