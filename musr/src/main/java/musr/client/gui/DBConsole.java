/*
 * Runs a text console dialog that drives the parent GUI's data tables with typed commands such as
 * @file, DATA, GENERATE, MODIFY, LABELS, SHOW, SORT, PLOT, REPACK and DEFINE. keyPressed passes
 * each key press to processConsole. On Enter, that method either runs a command typed after the
 * "DB:" prompt or, when newLineRecognizer names a pending step, feeds the field's text to that
 * step. Multi-line dialogs are therefore a small state machine kept in that string and in fields
 * such as abstr, comm, fullLine, genName, modName and labIndex. Follow-up prompts are written into
 * the input field itself, and each step cuts the answer out after the prompt's fixed length. The
 * work is done by the parent, cast to GUI, and its buffers tempNames, tempLabels and
 * tempDataColumns, which DATA, GENERATE, LABELS and DELETE update index by index together with the
 * selected table's columns.
 */
package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.plot2d.PlotOptionConstants;
import musr.client.plot2d.PlotOptionsFrame;

/**
 * This class is responsible for parsing the user input which enables
 * direct access to the program.
 */
public class DBConsole extends JDialog implements KeyListener, Serializable {

    /** Mandatory serialization id.*/
    static final long serialVersionUID = 0;

    /** Empty marker interface. */
    interface Marker {
    }

    /**
     * Inner class to serve as the buttonListener.
     */
    private class ActionListenerS implements ActionListener, Serializable {
        /**
         * Does nothing here; the anonymous subclass built in the constructor overrides it so that
         * the Close button hides the dialog.
         */
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
    * A reference to the console close button.
    */
    Button buttonClose;

    /**
    * The JTextArea object that displays the results of operations in the Console.
    */
    public  JTextArea jta;

    /**
    * The JTextField which is responsible for input capture.
    */
    public JTextField jtf;

    /**
    * The JScrollPane that holds jta.
    */
    JScrollPane jsp;

    /** JTextField history */
    Vector jtfStack = new Vector();

    /** JTextField history index */
    int jtfStackIndex = -1;

    /**
     * Owner frame passed to the constructor. The command handlers cast it to GUI wherever they
     * need tables, lists or buffers. With any other Frame the cast throws ClassCastException, and
     * during Enter handling the catch in processConsole reports that as a plain Error line.
     */
    public Frame parent;

    /**
     * Delimiters used to split the DATA command line into column names: equals sign, comma,
     * backslash and space. For example "DATA x,y=z" yields the names x, y and z once the command
     * token itself has been skipped.
     */
    String delimiters = new String("=,\\ ");

    /** Flag used in multiline statements to keep track of input parsing.
     */
    public String newLineRecognizer = new String("");

    /** Boolean used to flag the application into entering a command statement.
     */
    boolean doplot = false;

    /** Name of the last file given to command '@'
     */
    String fileName = new String("");

    private Panel dataPanel;

    /**
     * Temporary container for collecting an abstract text.
     */
    String abstr = new String("");

    /**
     * Temporary container for collecting a comment text.
     */
    String comm = new String("");

    /**
     * Name of the column being modified.
     */
    String modName = new String("");

    /** True when the errors of a column are modified instead of its values.
     */
    boolean modErr = false;

    /**
     * Name of the column being generated.
     */
    String genName = new String("");

    /** Keeps track of the column index of the label variable to change.
     */
    int labIndex = -1;

    /** Number of data points of a generated column when the
     * table has no columns yet.
     */
    public long rowCount = 0;

    /**
     * Collects one data row across input lines that end in a backslash. It is passed to
     * setDataVariables when a line without the backslash arrives, then emptied. DATA and
     * zeroDataTable also reset it, so no half-entered row leaks into a new session.
     */
    public String fullLine = new String("");

    /** ActionListenerS object which acts as the Listener for Console Messages.
     */
    ActionListenerS buttonListener;


    /** <strong>Constructor</strong> Constructs a non-modal JDialog
     * with a command input field, an output area and a Close button.
     */
  public DBConsole(Frame parent, String listeningTarget) {
    // Non-modal, so the parent window stays usable while the console is open; listeningTarget
    // becomes the dialog's title.
    super(parent, listeningTarget, false);
    this.parent = parent;

    // Closing the window only hides it, so the history, the output text and any pending multi-line
    // step all survive until the dialog is shown again.
    setDefaultCloseOperation(HIDE_ON_CLOSE);

    getContentPane().setLayout(new BorderLayout());

    jta = new JTextArea();
    jta.setEditable(false);

    // The field starts with the "DB:" prompt. Enter treats the text as a new command only when it
    // begins with those three characters, and Up/Down only browse the history in that case.
    jtf = new JTextField("DB:");
    // The dialog listens to its own input field; keyPressed forwards every press to
    // processConsole, while typed and released events are ignored.
    jtf.addKeyListener(this);

    jsp = new JScrollPane(jta);

    getContentPane().add(jsp, BorderLayout.CENTER);
    getContentPane().add(jtf, BorderLayout.NORTH);

    setSize(500, 200);

    // Acts only when the source Button's label is "Close". The cast assumes the event comes from a
    // java.awt.Button, as the only button registered here is.
    buttonListener = new ActionListenerS() {
      public void actionPerformed(ActionEvent ae) {
        if (((Button) ae.getSource()).getLabel().equals("Close")) {

          hide();
        }
      }
    };
    // The Close button sits centred in its own FlowLayout panel at the bottom, with 10-pixel gaps
    // around it.
    buttonClose = new Button("Close");
    buttonClose.addActionListener(buttonListener);

    Panel p = new Panel();
    p.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    p.add(buttonClose);

    getContentPane().add(p, BorderLayout.SOUTH);

  }

  /**
   * Handles key presses in the input field. Up and Down browse the
   * command history, Enter parses the current line and executes the
   * command or continues the multiline statement in progress.
   */
  protected void processConsole(KeyEvent e) {

    // Keys are identified by the text KeyEvent.getKeyText returns for the key code, which the
    // branches below compare with "Up", "Down" and "Enter".
    String keyCodeName = KeyEvent.getKeyText(e.getKeyCode());

    if (keyCodeName.equals("Up")) {
      // History browsing applies only while the field shows a fresh "DB:" line, so it cannot
      // overwrite an answer to a follow-up prompt. After each new command jtfStackIndex sits at
      // size(), so the first Up recalls the newest entry, and browsing stops at entry 0.
      if (!jtfStack.isEmpty() && jtf.getText().length() >= 3 && jtf.getText().substring(0, 3).equals("DB:"))
        if (jtfStackIndex > 0) {
          jtfStackIndex--;
          jtf.setText((String) jtfStack.get(jtfStackIndex));
        }
    } else if (keyCodeName.equals("Down")) {
      // Down moves toward newer entries but never past the last one, so the newest command stays
      // in the field instead of an empty prompt.
      if (!jtfStack.isEmpty() && jtf.getText().length() >= 3 && jtf.getText().substring(0, 3).equals("DB:"))
        if (jtfStackIndex < jtfStack.size() - 1) {
          jtfStackIndex++;
          jtf.setText((String) jtfStack.get(jtfStackIndex));
        }
    } else if (keyCodeName.equals("Enter")) {
      try {
        // line stays empty for answers typed after prompts other than "DB:". nextCommand is then
        // empty and no command branch matches, so control falls through to the newLineRecognizer
        // branches, which read jtf directly.
        String line = new String("");

        if (jtf.getText().length() >= 3) {
          if (doplot) {
            // In DOPLOT mode the command is the text after the seven-character "DOPLOT:" prompt. A
            // field of three to six characters makes substring throw, and the catch below reports
            // it.
            line = jtf.getText().substring(7);
          } else if (jtf.getText().substring(0, 3).equals("DB:")) {
            line = jtf.getText().substring(3);
            // Only commands typed at "DB:" enter the history, prompt included. The index moves one
            // past the end so the next Up starts from this entry.
            jtfStack.add(jtf.getText());
            jtfStackIndex = jtfStack.size();
          }
        }

        // The default StringTokenizer splits on whitespace only. "define a = 5" gives four tokens,
        // while "define a=5" gives two.
        StringTokenizer tokens = new StringTokenizer(line);
        int numTokens = tokens.countTokens();
        String nextCommand = "";

        // nextCommand keeps the "" literal when there are no tokens. The identity tests against ""
        // further down rely on that, because a token returned by the tokenizer is a different
        // String object.
        if (numTokens != 0)
          nextCommand = tokens.nextToken().trim();

        if (!doplot) {
          //----Files-----------------------------------------------

          //Routine to react to file names. For example, the command "@xxx.dat"
          //loads the file named xxx.dat. A leading "/" also sets the data directory.
          if (nextCommand != "" && nextCommand.substring(0, 1).equals("@")) {
            // Everything after the @ up to the first whitespace is the file name; any later tokens
            // are ignored.
            fileName = nextCommand.substring(1);

            // A path starting with "/" is split at its last slash: "@/data/run/x.dat" sets dirPath
            // to "/data/run/" and fileName to "x.dat". A bare name is loaded from the current
            // dirPath.
            if (fileName.startsWith("/")) {
              ((GUI) parent).dirPath =
                fileName.substring(0, fileName.lastIndexOf("/") + 1);
              fileName =
                fileName.substring(
                  fileName.lastIndexOf("/") + 1,
                  fileName.length());
            }

            ((GUI) parent).loadDBFile(((GUI) parent).dirPath, fileName);

            // After loading, the typed line is echoed and tempLabels is rebuilt from the loaded
            // table. This keeps a later DATA or DELETE aligned with that table's columns.
            jta.append(jtf.getText() + "\n");
            ((GUI) parent).tempLabels.clear();
            //Turn the labels of the loaded data table into the label vector
            int lastDT = ((GUI) parent).dataTableList.getItemCount() - 1;

            // lastDT is the last position in dataTableList, used as the dictionary index of the
            // table just loaded. Its column labels are copied into tempLabels in column order, and
            // only when it has columns.
            if (((DataTable) ((GUI) parent).dictionary.getElement(lastDT))
              .columnCount()
              != 0)
              for (int i = 0;
                i
                  < ((DataTable) ((GUI) parent).dictionary.getElement(lastDT))
                    .columnCount();
                i++)
                ((GUI) parent).tempLabels.add(
                  i,
                  ((MultiColumn) ((
                    DataTable) ((GUI) parent).dictionary.getElement(lastDT)).getColumn(i)).getLabel());
            jtf.setText("DB:");
            //--End--of--Files-------------------------------------------

            //----Abstract-Editor----------------------------------------
          } else if (
                nextCommand.toUpperCase().equals("A")
                  || nextCommand.toUpperCase().equals("AB")
                  || nextCommand.toUpperCase().equals("ABS")
                  || nextCommand.toUpperCase().equals("ABST")
                  || nextCommand.toUpperCase().equals("ABSTR")
                  || nextCommand.toUpperCase().equals("ABSTRA")
                  || nextCommand.toUpperCase().equals("ABSTRAC")
                  || nextCommand.toUpperCase().equals("ABSTRACT")) {
            // Abstract entry switches the prompt to ":" and empties abstr. Each following
            // non-empty line is appended, and an empty ":" line stores the text in the selected
            // table (see the "abstract" branch).
            jta.append(jtf.getText() + "\n");
            jtf.setText(":");
            abstr = "";
            newLineRecognizer = "abstract"; //collect the following lines as abstract
            //--End--of--Abstract-Editor---------------------------------------

            //----Comment-Editor -- is similar to Abstract Editor.
          } else if (
                nextCommand.toUpperCase().equals("COMMENTS")
                || nextCommand.toUpperCase().equals("COMMENT")
                || nextCommand.toUpperCase().equals("COMMEN")
                || nextCommand.toUpperCase().equals("COMME")
                || nextCommand.toUpperCase().equals("COMM")
                || nextCommand.toUpperCase().equals("COM")
                || nextCommand.toUpperCase().equals("CO")
                || nextCommand.toUpperCase().equals("C")) {
            // Same flow as the abstract editor, collecting into comm and storing it with
            // setComment when an empty ":" line ends the entry. The single letter C is claimed
            // here because this branch is tested before the CD branch.
            jta.append(jtf.getText() + "\n");
            jtf.setText(":");
            comm = "";
            newLineRecognizer = "comments";

            //--End--of--Comment-Editor----------------------------------------

            //----Directory-Change-----------------------------------------------
          } else if (nextCommand.toUpperCase().equals("C") || nextCommand.toUpperCase().equals("CD")) {
            // Reached by CD, since a bare C has already matched the comment editor above. Exactly
            // one path argument is required, so a path containing spaces takes the error branch.
            jta.append(jtf.getText() + "\n");

            // routine to change the default data directory
            if (numTokens == 2) {
              String newPath = tokens.nextToken().trim();

              // A trailing slash is added so dirPath can be joined directly to a file name: "cd
              // /data" stores "/data/".
              if (!newPath.endsWith("/")) {
                newPath = newPath + "/";
              };

              ((GUI) parent).dirPath = newPath;
              jta.append(
                "The directory path has been set to: "
                  + newPath
                  + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            } else {
              jta.append(
                "Make sure that your command is of 'cd <dirpath>' format \n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            }
            //--End--of--Directory-Change-------------------------

            //----Data-Collection--------------------------------
          } else if ( nextCommand.toUpperCase().equals("DATA") || nextCommand.toUpperCase().equals("DAT") || nextCommand.toUpperCase().equals("DA")  || nextCommand.toUpperCase().equals("D")) {

            //routine to recognize the "data" command, which allows the user to specify the names of each variable, and enter its values in a tabular form
            Date Date1 = new Date();

            //To create new names for each array
            StringTokenizer scanNames = new StringTokenizer(line, delimiters, false);

            //skip the command itself
            scanNames.nextToken();

            int count = 0;
            int dataExists = 0;
            int columnCount = 0;

            //See if the user has already tampered with the data
            if   (((GUI) parent).dictionary.size() != 0 && ((GUI) parent).dataTableList.getItemCount() != 0)  dataExists = ((DataTable) ((GUI) parent).dictionary.getElement(((GUI) parent).dataTableList.getSelectedIndex())).columnCount();
            // dataExists is the selected table's column count, left 0 when there are no tables. A
            // table that already has columns is extended rather than rebuilt: its names are listed
            // from tempNames and the row count is read from column 0 of tempDataColumns. Both
            // buffers must therefore already describe that table.
            if (dataExists > 0) { //so modify
              jta.append(jtf.getText() + "\n");
              jta.append(
                " DATA exists. There are "
                  + dataExists
                  + " Columns:\n");
              //List off the existing column names in the internal temporary array and
              //prepare for more data to be added.
              for (columnCount = 0; columnCount < dataExists; columnCount++) {
                // tempNames needs an entry for every existing column; otherwise get throws and the
                // catch reports Error.
                jta.append("  " + (String) ((GUI)parent).tempNames.get(columnCount) + "  ");
              }
              //List the number of Rows(2-D array points) in each array
              jta.append(
                "\n So far we have "
                  + ((GUI) parent).tempDataColumns.getColumn(0).getSize()
                  + " Rows.\n");
              jta.append(
                "Enter data as ordered Ntuples: (X1,+,-, X2,+,-,..., Remark) \n");
              jtf.setText(":");
              newLineRecognizer = "dataFullLineCollect";
            } else if (scanNames.hasMoreTokens()) {
              //Clear out the existing array creator variables if nessesary
              ((GUI) parent).tempNames.removeAllElements();
              // Every remaining token becomes a column name, in the order typed, replacing the
              // previous contents of tempNames.
              while (scanNames.hasMoreTokens()) {
                ((GUI) parent).tempNames.addElement(
                  scanNames.nextToken().trim());
                count++;
              }
              for (columnCount = 0; columnCount < count; columnCount++) {
                // Each new column is a MultiColumn made of a named value column plus two empty
                // columns, all sharing Date1. When tempLabels is non-empty it is read at the same
                // index, so it needs at least as many entries as there are names. Otherwise
                // elementAt throws and the catch reports Error, with the columns built so far left
                // in tempDataColumns.
                if (((GUI) parent).tempLabels.isEmpty())
                  ((GUI) parent).tempDataColumns.addColumn(
                    new MultiColumn(
                      new ConcreteDataColumn((String) ((GUI)parent).tempNames.elementAt(columnCount), " ", " ", Date1),
                      new ConcreteDataColumn(),
                      new ConcreteDataColumn()));
                else
                  ((GUI) parent).tempDataColumns.addColumn(
                    new MultiColumn(
                      new ConcreteDataColumn(
                        (String) ((GUI)parent).tempNames.elementAt(columnCount),
                        (String) ((GUI)parent).tempLabels.elementAt(columnCount),
                        " ",
                        Date1),
                      new ConcreteDataColumn(),
                      new ConcreteDataColumn()));

              }
              // Columns made without labels keep their " " in tempLabels too: LABELS and DELETE
              // need one entry per column there.
              while (((GUI) parent).tempLabels.size() < count) ((GUI) parent).tempLabels.addElement(" ");
              jta.append(jtf.getText() + "\n");
              jta.append(
                "Enter data as ordered Ntuples: (X1,+,-, X2,+,-,..., Remark) \n");
              jtf.setText(":");
              // From here each ":" line is a row in the shown format of value, plus and minus
              // error triples, handled by the dataFullLineCollect branch until an empty line ends
              // entry.
              newLineRecognizer = "dataFullLineCollect";
            } else {
              jta.append(jtf.getText() + "\n");
              jta.append(
                "Error: the DataTable contains no columns, you need to give column names after the DATA command\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            }
            // Each DATA session starts with an empty row buffer, whichever of the three branches
            // above was taken.
            fullLine = "";
            //--End--of--data-collection-------------------------

            //--Deletion-of-Columns--------------------------
          } else  if (nextCommand.toUpperCase().equals("DELETE") || nextCommand.toUpperCase().equals("DELET") || nextCommand.toUpperCase().equals("DELE") || nextCommand.toUpperCase().equals("DEL") || nextCommand.toUpperCase().equals("DE") || nextCommand.toUpperCase().equals("D")     ) {

            //routine to recognize the "delete" command, which removes a column of data from our DataTable
            if (numTokens == 1) {
              // With no argument the name is asked for. The deleteColumn branch later reads it
              // from after the 44-character prompt set here.
              jta.append(jtf.getText() + "\n");
              jtf.setText("Enter NAME of the column you wish to delete:");
              newLineRecognizer = "deleteColumn";
            } else {
              // With an argument only the second token is used as the column name; any further
              // tokens are ignored.
              deleteColumn(tokens.nextToken().trim());
            }

            //--End--of--Deletion-of-Columns------------------

            //--Exit----------------------------------------------
          } else  if (
                nextCommand.toUpperCase().equals("EXIT")
              || nextCommand.toUpperCase().equals("EXI")
              || nextCommand.toUpperCase().equals("EX")
              || nextCommand.toUpperCase().equals("E") ) {
            // routine to recognize the exit command, which closes the Console Window
            setVisible(false);
            // EXIT only hides the dialog; newLineRecognizer and the other fields keep their
            // values.
            jta.append(jtf.getText() + "\n");
            jtf.setText("DB:");

            //--End--of--Exit-----------------------------------------------------------

            //--Generation-of-Variables-------------------------------------------------
          } else  if ((nextCommand.toUpperCase().equals("GENERATE") || nextCommand.toUpperCase().equals("GENERAT") || nextCommand.toUpperCase().equals("GENERA") || nextCommand.toUpperCase().equals("GENER") || nextCommand.toUpperCase().equals("GENE") || nextCommand.toUpperCase().equals("GEN") || nextCommand.toUpperCase().equals("GE") || nextCommand.toUpperCase().equals("G"))
              && !( newLineRecognizer.indexOf("generate") != -1 )) {

            // With the bare command the name is asked for and read back in the generateName
            // branch, after the 29-character prompt set here.
            if (numTokens == 1) {
              //Routine to respond correctly to command line entry of just the word "generate"
              jta.append(jtf.getText() + "\n");
              jtf.setText("Enter NAME for new variable: ");
              newLineRecognizer = "generateName";
            } else {
              //routine to enter a new variable which has not already been defined
              int dataExists = 0;
              // Only the second token names the new column; the defining statement is always asked
              // for on a later line.
              genName = tokens.nextToken().trim(); //Collect the name of the variable and trim the space off
              if (!genName.equals("")) {
                // When the selected table has columns, generateColumn later takes the row count
                // from column 0 of tempDataColumns, so only the statement is asked for. Otherwise
                // the number of points is asked for first (generateNumber).
                if (((GUI)parent).dictionary.size() != 0 && ((GUI)parent).dataTableList.getItemCount() != 0)  dataExists =  ((DataTable) ((GUI) parent).dictionary.getElement(((GUI) parent).dataTableList.getSelectedIndex())).columnCount();
                if (dataExists > 0) { //so modify
                  jta.append(jtf.getText() + "\n");
                  if (((GUI) parent).dictionary.size() == 0)
                    jta.append("(Index name is \"I\".)\n");
                  jtf.setText("Enter defining statement: ");
                  newLineRecognizer = "generateColumn";
                } else { //ask for the number of data points first
                  jta.append(jtf.getText() + "\n");
                  jtf.setText("How many new data points? ");
                  newLineRecognizer = "generateNumber";
                }
              } else {
                jta.append(jtf.getText() + "\n");
                jtf.setText("DB:");
                newLineRecognizer = "";
              }
            }
            //--End--of--Generation-of-Variables------------------------------------------------

            //--Labels-Changes-------------------------------------------------------------
          } else   if (nextCommand.toUpperCase().equals("LABELS") || nextCommand.toUpperCase().equals("LABEL")  || nextCommand.toUpperCase().equals("LABE") || nextCommand.toUpperCase().equals("LAB") || nextCommand.toUpperCase().equals("LA") || nextCommand.toUpperCase().equals("L") ) {
            // With a column name, that column's label is replaced by the next ":" line
            // (labelChange). With no name, all labels are re-entered one per line (labelNew).
            if (numTokens > 1) {
              //routine to change the label of the column given as argument
              labIndex = -1;
              String nextToken = tokens.nextToken().trim();
              int dindex = ((GUI) parent).getDataTableIndex();

              for (
                int i = 0;
                i
                  < ((DataTable) ((GUI) parent).dictionary.getElement(dindex))
                    .columnCount();
                i++) {
                String columnName =
                  (
                    (DataTable) ((GUI) parent)
                      .dictionary
                      .getElement(dindex)).getColumn(
                    i)
                      .getName();
                // Matching ignores case unless caseMenuItem is checked. The loop does not stop at
                // a hit, so with duplicate names the last matching column is chosen.
                if (((GUI) parent).caseMenuItem.getState() == false) {
                  if (columnName.toUpperCase().equals(nextToken.toUpperCase())) {
                    labIndex = i;
                  }
                } else if (columnName.equals(nextToken)) {
                  labIndex = i;

                }
              }

              if (labIndex != -1) {
                jta.append(jtf.getText() + "\n");
                jtf.setText(":");
                newLineRecognizer = "labelChange";
              } else {
                jta.append(jtf.getText() + "\n");
                jta.append(
                  "Unrecognized column name, please enter the command with the name again.\n");
                jtf.setText("DB:");
                newLineRecognizer = "";
              }
            } else { // to enter a new label

              jta.append(jtf.getText() + "\n");
              jtf.setText(":");
              //Clear the temp array so we don't keep adding to it
              ((GUI) parent).tempLabels.clear();
              newLineRecognizer = "labelNew";
            }

            //--End--of--Labels-Changes----------------------------------------------------

            //--Modify---------------------------------------------------------------------
          } else if ((nextCommand.toUpperCase().equals("MODIFY") || nextCommand.toUpperCase().equals("MODIF") || nextCommand.toUpperCase().equals("MODI") || nextCommand.toUpperCase().equals("MOD") || nextCommand.toUpperCase().equals("MO") || nextCommand.toUpperCase().equals("M"))
              && !( newLineRecognizer.indexOf("modify") != -1 )) {

            // Accepted forms are MOD, MOD name and MOD name ERR. With more than three tokens none
            // of these branches runs, and the typed text stays in the field.
            if (numTokens == 1) {
              //routine to allow MODIFY command to be entered by itself
              modErr = false;
              jta.append(jtf.getText() + "\n");
              jtf.setText("Modify WHAT? ");
              newLineRecognizer = "modifyWhat";
            } else if (numTokens == 2) {
              //routine to enter the name of the variable to be modified
              modErr = false;
              modName = tokens.nextToken().trim();
              // indexOfDataColumnNames returns -1 for an unknown name, which leads to the "Modify
              // WHAT? " prompt rather than an error message.
              if (((GUI) parent).indexOfDataColumnNames(parent, modName)
                != -1) {
                jta.append(jtf.getText() + "\n");
                jta.append(
                  " OK, ready to modify values of array "
                    + modName
                    + "\n");
                jtf.setText("Enter desired replacement statement: ");
                newLineRecognizer = "modifyColumn";
              } else {
                jta.append(jtf.getText() + "\n");
                jtf.setText("Modify WHAT? ");
                newLineRecognizer = "modifyWhat";
              }
            } else if (numTokens == 3){
              //routine to recognize commands of the form mod <name> err
              modName = tokens.nextToken().trim();
              if(tokens.nextToken().trim().toUpperCase().equals("ERR")){

                // modErr is set before the name is checked. If the name is unknown and re-entered
                // at the next prompt, the modifyWhat and modifyColumn steps keep modErr true, so
                // the change still targets the errors.
                modErr = true;
                int indexOfDataColumn = ((GUI)parent).indexOfDataColumnNames(parent, modName);
                if(indexOfDataColumn  != -1){
                  // Only columns whose type is "real" accept error changes. The type is read from
                  // tempDataColumns at the index found by name.
                  if(((GUI)parent).tempDataColumns.getColumn(indexOfDataColumn).getType().equals(new String("real"))){

                    jta.append(jtf.getText() + "\n");
                    jta.append(
                            " OK, ready to modify the error of array "
                            + modName
                            + "\n");
                    jtf.setText("Enter desired replacement statement: ");
                    newLineRecognizer = "modifyColumn";

                  } else {
                    jta.append(jtf.getText()
                    + "\n Error: You can't modify Errors of Linear or Poisson Columns. \n");
                    jtf.setText("DB:");
                    newLineRecognizer = "";
                  }
                } else {

                  jta.append(jtf.getText() + "\n");
                  jtf.setText("Modify WHICH error Column? ");
                  newLineRecognizer = "modifyWhat";

                }
              } else {
                jta.append(jtf.getText()
                  + "\n Error: The format of the command should be MOD NAME ERR. \n");
                jtf.setText("DB:");
                newLineRecognizer = "";
              }

            }

            //--End--of--Modify-------------------------
          } else if (nextCommand.toUpperCase().equals("REPACK") || nextCommand.toUpperCase().equals("REPAC") || nextCommand.toUpperCase().equals("REPA") || nextCommand.toUpperCase().equals("REP") || nextCommand.toUpperCase().equals("RE") || nextCommand.toUpperCase().equals("R") ) {

            //routine to add a repacked copy of the selected data table
            if (numTokens == 2) {
              //command of the form "repack (int)n"
              Date date = new Date();
              // n must parse as an int. A non-numeric argument throws NumberFormatException, which
              // the outer catch reports.
              int index = Integer.parseInt(tokens.nextToken().trim());
              int dindex = ((GUI) parent).getDataTableIndex();
              DataTable oldArray = (DataTable) ((GUI) parent).dictionary.getElement(dindex);
              // The copy keeps the source table's filepath and gets the title suffix "
              // repacked(n)"; it is added as a new table through addDataTable.
              DataTable newArray = new DataTable(oldArray.filepath);

              newArray.setTitle(oldArray.getTitle() + " repacked(" + index +")" );
              int orig_size = oldArray.columnCount();
              for (int i = 0; i < orig_size; i++) {
                // Every column is passed to repack with the same n and one shared Date created
                // above.
                newArray.addColumn(((GUI) parent).repack(index, oldArray.getColumn(i), date) );
              }
              ((GUI) parent).addDataTable(newArray, false, "");

              jta.append(jtf.getText() + "\n");
              jta.append(
              "Successfully repacked the selected Data Table. \n");
              jtf.setText("DB:");

            } else {
              jta.append(jtf.getText() + "\n");
              jta.append(
              "Error. The proper format is 'repack (int)n'. \n");
              jtf.setText("DB:");
            }

            //--End--of--Repack-----------------------------------------------------
          } else if (
             (nextCommand.toUpperCase().equals("DEFINE") || nextCommand.toUpperCase().equals("DEFIN") || nextCommand.toUpperCase().equals("DEFI") || nextCommand.toUpperCase().equals("DEF"))
            ){

            //routine to allow for the entry of constant values
            if (numTokens == 4) {
              // Expects exactly "define name = value". The second token is the name and the fourth
              // the value; the third is skipped unchecked as the equals sign. For example, "define
              // g = 9.81" stores constant g with value "9.81" and an empty third argument.
              String varName = tokens.nextToken().trim();
              //skip the equal sign
              tokens.nextToken().trim();
              String varValue = tokens.nextToken().trim();

              ((GUI) parent).dataTableVariables.setConstant(varName, varValue, new String("") );

              jta.append(jtf.getText() + "\n");
              jta.append("Constant " +  varName + " has been succesfully added to muView Constants table. \n");
              jtf.setText("DB:");

            } else {
              jta.append(jtf.getText() + "\n");
              jta.append(
              "Error. The proper format is 'define name = expr'. \n");
              jtf.setText("DB:");
            }

            //--End--of--Define-----------------------------------------------------
          } else if (
                nextCommand.toUpperCase().equals("P")
                || nextCommand.toUpperCase().equals("PL")
                || nextCommand.toUpperCase().equals("PLO")
                || nextCommand.toUpperCase().equals("PLOT")) {

            //routine to recognize the "PLOT <x> <y> [IF ...]" command
            if (numTokens < 3) {
              jta.append(jtf.getText() + "\n");
              jta.append(
                "Error, please enter command with two arguments: PLOT <x> <y>.\n");
              jtf.setText("DB:");
            } else {
              // goodIndVar and goodEndVar flag whether the x and y names were found; iindex and
              // oindex hold their column indexes in the selected table.
              int goodEndVar = 0;
              int goodIndVar = 0;
              int iindex = -1;
              int dindex = -1;
              int oindex = -1;
              dindex = ((GUI) parent).getDataTableIndex();
              String xName = tokens.nextToken().trim();
              String eName = tokens.nextToken().trim();
              for (
                int i = 0;
                i < ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).columnCount();
                i++) {
                String nameOne = ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).getColumn(i).getName();
                // Both names are read from the same column, so each column is compared with the x
                // name and with the y name; the last match of each wins.
                String nameTwo = ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).getColumn(i).getName();

                // Without case sensitivity, the typed names and the column names are upper-cased
                // before comparing, so "plot t asym" matches columns T and ASYM.
                if (((GUI) parent).caseMenuItem.getState() == false) {
                  xName = xName.toUpperCase();
                  eName = eName.toUpperCase();
                  nameOne = nameOne.toUpperCase();
                  nameTwo = nameTwo.toUpperCase();
                }
                if (nameOne.equals(xName)) {
                  goodIndVar = 1;
                  iindex = i;
                }
                if (nameTwo.equals(eName)) {
                  goodEndVar = 1;
                  oindex = i;
                }
              }
              if (goodIndVar != 0 && goodEndVar != 0) {
                // Exactly three tokens plot all points. The x column is added for the selected
                // layout, the y column for the selected x-axis entry, and then the point type is
                // asked for.
                if(numTokens == 3){
                  ((GUI) parent).addX(iindex, ((GUI) parent).layoutChoice.getSelectedIndex());
                  ((GUI) parent).addY(oindex, ((GUI) parent).xAxisList.getSelectedIndex(),((GUI) parent).layoutChoice.getSelectedIndex());
                  jta.append(jtf.getText() + "\n");
                  jtf.setText("Point Type? ");
                  newLineRecognizer = "plotPointType";

                } else if(numTokens > 3){
                  // With more tokens the fourth must be IF. The whole line goes to findCondColumn,
                  // and a false result is reported as conditions that captured no points.
                  if( tokens.nextToken().trim().toUpperCase().equals("IF")){

                    if (((GUI) parent).findCondColumn(line, iindex, oindex)) {
                      jta.append(jtf.getText() + "\n");
                      jtf.setText("Point Type? ");
                      newLineRecognizer = "plotPointType";
                    } else {
                      jta.append(jtf.getText() + "\n");
                      jta.append(
                        "Warning: no columns were added since the conditions capture no data points.\n");
                      jtf.setText("DB:");
                      newLineRecognizer = "";
                    }
                  }else{
                    jta.append(jtf.getText() + "\n");
                    jta.append("Spelling Error (if), please re-enter command \n");
                    jtf.setText("DB:");
                    newLineRecognizer = "";
                  }
                }
              }
              // Missing x and y names are reported separately, so one command can print both
              // messages.
              if(goodIndVar == 0) {
                jta.append(jtf.getText() + "\n");
                jta.append(
                  "Unrecognized X argument, please re-enter the command. (Check for case sensitivity)\n");
                jtf.setText("DB:");
                newLineRecognizer = "";
              }
              if(goodEndVar == 0){
                jta.append(jtf.getText() + "\n");
                jta.append(
                  "Unrecognized Y argument, please re-enter the command. (Check for case sensitivity)\n");
                jtf.setText("DB:");
                newLineRecognizer = "";
              }
            }
            //--End--of--2-Dimensional-Plot------------------------------------------

            //----Show------------------------------------
          } else if (
                (nextCommand.toUpperCase().equals("S")
                || nextCommand.toUpperCase().equals("SH")
                || nextCommand.toUpperCase().equals("SHO")
                || nextCommand.toUpperCase().equals("SHOW"))
                && !(newLineRecognizer.indexOf("show") != -1)) {

            //routine to allow SHOW command to be entered by itself
            if (numTokens == 1) {
              // With the bare SHOW, the object is asked for after the 11-character "Show WHAT? "
              // prompt.
              jta.append(jtf.getText() + "\n");
              jtf.setText("Show WHAT? ");
              newLineRecognizer = "showWhat";
            } else if (numTokens == 2) {
              // The nested negated tests dispatch the one-word object: ABSTRACT, COMMENTS, DATA,
              // LABELS or TITLE, each with its listed abbreviations. Anything else re-prompts with
              // "Show WHAT? ".
              String objectName = tokens.nextToken().trim().toUpperCase();
              if ( !( objectName.equals("ABSTRACT") || objectName.equals("ABSTR") ||  objectName.equals("A")) ) {
                if ( !( objectName.equals("COMMENTS") || objectName.equals("COMMENT") || objectName.equals("C")) ) {
                  if ( !( objectName.equals("DATA") || objectName.equals("DAT") || objectName.equals("D")) ) {
                    if ( !( objectName.equals("LABELS") || objectName.equals("LAB") || objectName.equals("L")) ) {
                      if ( !( objectName.equals("TITLE") || objectName.equals("TITL") || objectName.equals("T")) ) {
                        jta.append(jtf.getText() + "\n");
                        jtf.setText("Show WHAT? ");
                        newLineRecognizer = "showWhat";
                      } else showTitle();
                    } else showLabels();
                  } else showData();
                } else showComments();
              } else showAbstract();
            } else if (numTokens == 3) {
              String objectName = tokens.nextToken().trim().toUpperCase();
              // A three-token SHOW is accepted only as SHOW DATA name; any other object quietly
              // resets to DB:.
              if ( !( objectName.equals("DATA") || objectName.equals("DAT") || objectName.equals("DA") || objectName.equals("D")) ) {
                jta.append(jtf.getText() + "\n");
                jtf.setText("DB:");
                newLineRecognizer = "";
              } else {
                String colName = tokens.nextToken().trim();
                jta.append(jtf.getText() + "\n");
                int dindex = ((GUI) parent).getDataTableIndex();
                DataTable array = (DataTable) ((GUI) parent).dictionary.getElement(dindex);
                // A known name prints that column's rows directly. An unknown name lists all
                // column names and asks whether to show numbers. An empty table prints nothing and
                // returns to DB:.
                if (array.columnCount() != 0) {
                  int oindex = ((GUI) parent).indexOfDataColumnNames(parent, colName);
                  if (oindex != -1) {
                    showData(oindex);
                    newLineRecognizer = "";
                  } else {
                    jta.append("\n There are " + array.columnCount() +
                    " Columns of data, named:\n");
                    for (int i = 0; i < array.columnCount(); i++)
                      jta.append(array.getColumn(i).getName() + "   ");
                    jta.append("\n");
                    jtf.setText("Do you want to see numbers? ");
                    newLineRecognizer = "showDataAsk";
                  }
                } else {
                  jtf.setText("DB:");
                  newLineRecognizer = "";
                }
              }
            }

            //--End-Show--------------------------------------------

            //----Req-for-Data-Sorting---------------------------------------------------
          } else if (
                (nextCommand.toUpperCase().equals("S")
                || nextCommand.toUpperCase().equals("SO")
                || nextCommand.toUpperCase().equals("SOR")
                || nextCommand.toUpperCase().equals("SORT"))
                && !(newLineRecognizer.indexOf("show") != -1)) {

            //routine to sort a data table by one of its columns
            if (numTokens != 3) {
              // Any token count other than three is rejected here, so the branch below handles
              // exactly the form "sort n name".
              jta.append(jtf.getText() + "\n");
              jta.append("Error: SORT command needs two variables: sort <int DataTableIndex> <ColumnName> \n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            } else if (numTokens == 3) {
              jta.append(jtf.getText() + "\n");
              String tableNo = tokens.nextToken().trim(); //1-based data table index given as first argument ( sort DataTableIndex Column )
              // theInt stays -1 when parsing fails, so the range test below also fails and a
              // second message follows the parse error.
              int theInt = -1;

              try {
                theInt = Integer.parseInt(tableNo);
              } catch (NumberFormatException exc) {
                jta.append(jtf.getText() + "\n");
                jta.append("Error: second argument should be positive integer\n");
                jtf.setText("DB:");
                newLineRecognizer = "";
                System.err.println("Error: second argument should be positive integer referning to a DataTable in the list"
                        + exc.getMessage());

              }

              //the data table index must refer to one of the data tables in the list
              if ((theInt > 0) && (theInt <= ((GUI) parent).dictionary.size())) {

                String column = tokens.nextToken().trim(); //column name
                // The typed index is 1-based: "sort 2 T" sorts dictionary element 1, and n must
                // lie between 1 and the dictionary size.
                int dinex = theInt-1;
                DataTable dt = (DataTable) ((GUI) parent).dictionary.getElement(dinex);
                // Column names are matched with exact case here, unlike PLOT and LABELS, and the
                // last matching column wins.
                int ndex = -1;

                //find index of the column to sort by
                for (int i = 0; i < dt.columnCount(); i++)
                  if (dt.getColumn(i).getName().equals(column)) ndex = i;

                if(ndex != -1){
                  jtf.setText("DB:");
                  newLineRecognizer = "";
                  ((GUI) parent).sortDataTable(dt, ndex);
                  newLineRecognizer = "";
                }
                else{
                  jta.append(jtf.getText() + "\n");
                  jta.append("  Column "+column+" doesn't exist in the DataTable" +"\n");
                  jtf.setText("DB:");
                  newLineRecognizer = "";
                }

              } else {
                jta.append(jtf.getText() + "\n");
                jta.append("  Make sure the integer number refers to a DataTable in the list\n");
                jtf.setText("DB:");
                newLineRecognizer = "";
              }
            }

            //--End--of--Req-for-Data-sorting-----------------------------------------------

            //----Title-command---------------------------------------------------------------
          } else if (
                nextCommand.toUpperCase().equals("TITLE")
                || nextCommand.toUpperCase().equals("TITL")
                || nextCommand.toUpperCase().equals("TIT")
                || nextCommand.toUpperCase().equals("TI")
                || nextCommand.toUpperCase().equals("T") ) {
            jta.append(jtf.getText() + "\n");
            jtf.setText(":");
            // The next ":" line, minus its first character and untrimmed, becomes the title of the
            // selected table.
            newLineRecognizer = "title";

            //--End--of--Title-command---------------------------------------------------------------

            //Hold Abstract text
          } else if (newLineRecognizer.equals("abstract")) {
            // An empty line after ":" ends entry and stores abstr in the selected table; otherwise
            // the text after the first character is appended with a newline. For example ":Run A",
            // ":cold", ":" give the abstract "Run A\ncold\n".
            if (jtf.getText().substring(1).equals("")) {
              int dindex = ((GUI) parent).getDataTableIndex();

              ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).setAbstract(abstr);
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            } else {
              abstr += new String(jtf.getText().substring(1) + "\n");
              jta.append(jtf.getText() + "\n");
              jtf.setText(":");
            }

            //Hold Comment text
          } else if (newLineRecognizer.equals("comments")) {
            // Same rule as the abstract: comm grows by one line per entry and is stored with
            // setComment on the empty line.
            if (jtf.getText().substring(1).equals("")) {
              int dindex = ((GUI) parent).getDataTableIndex();

              ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).setComment(comm);
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            } else {
              comm = comm + new String(jtf.getText().substring(1) + "\n");
              jta.append(jtf.getText() + "\n");
              jtf.setText(":");
            }

          } else if (newLineRecognizer.equals("dataFullLineCollect")) {
            // token is the text after ":". A trailing backslash continues the row: ":1,0.1,0.1,\"
            // followed by ":2,0.2,0.2" builds fullLine "1,0.1,0.1,2,0.2,0.2" before it is passed
            // on.
            String token = jtf.getText().substring(1);

            // An empty line closes data entry. If the selected table still has no columns, the
            // temporary columns are moved into it and tempDataColumns is pointed at that same
            // table, so later uses of tempDataColumns here reach the live table.
            if (token.equals("")) {
              int dindex = ((GUI) parent).getDataTableIndex();
              DataTable oldArray = (DataTable) ((GUI) parent).dictionary.getElement(dindex);
              if (oldArray.columnCount() <= 0) {
                for (int j = 0; j < ((GUI) parent).tempDataColumns.columnCount(); j++) {
                  oldArray.addColumn(((GUI) parent).tempDataColumns.getColumn(j));
                }
                ((GUI) parent).tempDataColumns = oldArray;
              }

              ((GUI) parent).reloadColumnList();
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            } else if (String.valueOf(token.charAt(token.length() - 1)).equals("\\")) {
              //a trailing backslash continues the row on the next line
              fullLine =
                fullLine.concat(
                token.substring(0, token.length() - 1));
              jta.append(jtf.getText() + "\n");
              jtf.setText(":");
              newLineRecognizer = "dataFullLineCollect";

            } else {

              // A line without a backslash completes the row. It goes to setDataVariables and the
              // buffer is emptied, while the ":" prompt stays for the next row.
              fullLine = fullLine.concat(token);
              ((GUI) parent).setDataVariables(fullLine);
              fullLine = "";
              jta.append(jtf.getText() + "\n");
              jtf.setText(":");
              newLineRecognizer = "dataFullLineCollect";
            }

            //delete a data column command loop
          } else if (newLineRecognizer.equals("deleteColumn")) {
            // The column name is the text after the 44-character prompt "Enter NAME of the column
            // you wish to delete:".
            deleteColumn(jtf.getText().substring(44).trim());

            //Begin generator loop
          } else if (newLineRecognizer.equals("generateName")) {
            // The answer starts after the 29-character prompt "Enter NAME for new variable: ". An
            // empty answer cancels back to DB:, and otherwise the same choice as GENERATE with a
            // name follows.
            genName = jtf.getText().substring(29).trim();
            if (!genName.equals("")) {
              int dataExists = 0;
              if (((GUI)parent).dictionary.size() != 0 && ((GUI)parent).dataTableList.getItemCount() != 0)  dataExists =  ((DataTable) ((GUI) parent).dictionary.getElement(((GUI) parent).dataTableList.getSelectedIndex())).columnCount();
              if (dataExists > 0) { //so modify
                jta.append(jtf.getText() + "\n");
                if (((GUI) parent).dictionary.size() == 0) jta.append("(Index name is \"I\".)\n");
                jtf.setText("Enter defining statement: ");
                newLineRecognizer = "generateColumn";
              } else { //ask for the number of data points first
                jta.append(jtf.getText() + "\n");
                jtf.setText("How many new data points? ");
                newLineRecognizer = "generateNumber";
              }
            } else {
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            }
            //Number of rows of the generated column
          } else if (newLineRecognizer.equals("generateNumber")) {
            // Text after the 26-character prompt "How many new data points? ". Empty or -1
            // cancels, and any other integer becomes rowCount. Non-numeric text throws
            // NumberFormatException and lands in the catch.
            String number = jtf.getText().substring(26).trim();

            //Cancellation Condition
            if (number.equals("") || Long.parseLong(number) == -1)  {
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            //Normal Behavior
            } else {
              rowCount = Long.parseLong(number);
              jta.append(jtf.getText() + "\n");
              if (((GUI) parent).dictionary.size() == 0) jta.append("(Index name is \"I\".)\n");
              jtf.setText("Enter defining statement: ");
              newLineRecognizer = "generateColumn";
            }
            //Column generator
          } else if (newLineRecognizer.equals("generateColumn")) {
            // The defining statement follows the 26-character prompt "Enter defining statement: ".
            // An empty statement cancels.
            String statement = jtf.getText().substring(26).trim();

            //Normal behavior
            if (!statement.equals("")) {
              // The temporary table is created on first use. The date of its column 0 is reused
              // for the new column, or the current time when it has no columns. The statement is
              // then recorded in its tableHistory as " GEN name statement".
              if (((GUI)parent).tempDataColumns == null) ((GUI)parent).tempDataColumns = new DataTable(new String(""));
              if (((GUI)parent).tempDataColumns.columnCount() == 0)
                generateColumn(statement, genName, new Date());
              else generateColumn(statement, genName, ((GUI) parent).tempDataColumns.getColumn(0).getDate());
              ((GUI) parent).tempDataColumns.tableHistory.append( new String( " GEN " + genName + " " + statement + "\n"));
              jtf.setText("DB:");
              newLineRecognizer = "";
            //Cancellation Condition
            } else {
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            }

            //New label for the column chosen with the LABELS command
          } else if (newLineRecognizer.equals("labelChange")) {
            // The label typed after ":" is trimmed, set on column labIndex of the selected table,
            // and mirrored into tempLabels at that index, which therefore needs at least
            // labIndex+1 entries.
            int dindex = ((GUI) parent).getDataTableIndex();
            ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).getColumn(labIndex).setLabel(jtf.getText().substring(1).trim());
            ((GUI) parent).reloadColumnList();
            ((GUI) parent).tempLabels.setElementAt(jtf.getText().substring(1).trim(), labIndex);
            jta.append(jtf.getText() + "\n");
            jtf.setText("DB:");
            newLineRecognizer = "";

            //Labels entered one per line
          } else if (newLineRecognizer.equals("labelNew")) {
            // An empty ":" ends label entry. If fewer labels were typed than the table has
            // columns, the remaining tempLabels slots are filled with the columns' current labels,
            // so tempLabels again has one entry per column.
            if (jtf.getText().substring(1).equals("")) {
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
              int dindex = ((GUI) parent).getDataTableIndex();
              DataTable array = (DataTable) ((GUI) parent).dictionary.getElement(dindex);
              //keep the existing labels of the columns that got no new one
              if (array.columnCount() != 0 && array.columnCount() > ((GUI) parent).tempLabels.size()) {
                for (int i = ((GUI) parent).tempLabels.size(); i < array.columnCount(); i++) {
                  ((GUI) parent).tempLabels.add(i, ((MultiColumn) array.getColumn(i)).getLabel());
                }
              }
            } else {
              // Each label is kept with a trailing newline in tempLabels but set trimmed on its
              // column. With no columns yet, labels are only stored for a later DATA. With
              // columns, the i-th label goes to column i and labels beyond the column count are
              // dropped.
              String label = new String(jtf.getText().substring(1) + "\n");
              int dindex = ((GUI) parent).getDataTableIndex();
              DataTable array = (DataTable) ((GUI) parent).dictionary.getElement(dindex);
              if (array.columnCount() == 0) {
                ((GUI) parent).tempLabels.addElement(label);
              } else if (((GUI) parent).tempLabels.size() < array.columnCount()) {
                ((GUI) parent).tempLabels.addElement(label);
                ((MultiColumn) array.getColumn(((GUI) parent).tempLabels.size() - 1)).setLabel(label.trim());
                ((GUI) parent).reloadColumnList();
              }
              jta.append(jtf.getText() + "\n");
              jtf.setText(":");
            }

          } else if (newLineRecognizer.equals("modifyWhat")) {
            // The answer follows the 13-character "Modify WHAT? " prompt. A known name moves on to
            // the statement, an unknown one asks again, and an empty one cancels.
            modName = jtf.getText().substring(13).trim();

            if (((GUI) parent).indexOfDataColumnNames(parent, modName) != -1) {
              jta.append(jtf.getText() + "\n");
              jta.append(" OK, ready to modify values of array " + modName + "\n");
              jtf.setText("Enter desired replacement statement: ");
              newLineRecognizer = "modifyColumn";

            //Unrecognized Name
            } else if (!modName.equals("")){
              jta.append(jtf.getText() + "\n");
              jtf.setText("Modify WHAT? ");
              newLineRecognizer = "modifyWhat";

            //Cancellation Condition
            } else {
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            }

          } else if (newLineRecognizer.equals("modifyColumn")) {
            // The statement follows the 37-character prompt "Enter desired replacement statement:
            // ". modErr picks modifyError over modifyColumn, and the change is logged as " MOD
            // name statement" in the temporary table's history.
            String buffer = jtf.getText().substring(37).trim();
            //Cancellation Condition
            if (buffer.equals("")) {
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";

            //Normal Function
            } else {
              if (modErr) ((GUI) parent).modifyError(buffer, modName);
              else ((GUI) parent).modifyColumn(buffer, modName);
              ((GUI) parent).reloadColumnList();
              ((GUI) parent).tempDataColumns.tableHistory.append( new String( " MOD " + modName + " " + buffer + "\n"));
              jta.append(jtf.getText() + "\n Modification Complete. Remember to modify LABEL! \n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            }

            //Select what type of data point should be used
          } else if (newLineRecognizer.equals("plotPointType")) {
            // The answer follows the 12-character "Point Type? " prompt, and only an entry
            // starting with a digit is accepted. An empty entry makes charAt throw, and the catch
            // reports it.
            String point = jtf.getText().substring(12).trim();

            //Normal Behavior. Legal entry
            if (Character.isDigit(point.charAt(0))) {
              plotPointType(point);
              newLineRecognizer = "prepareDoPlot";
            //Unrecognized command/entry
            } else {
              jta.append(jtf.getText() + "\n");
              jtf.setText("Point Type? ");
              newLineRecognizer = "plotPointType";
            }
            //Transition condition, from Choose point type to do plot
          } else if (nextCommand.trim() == "" && newLineRecognizer.equals("prepareDoPlot")) {
            // Reached by the next Enter on an empty "DB:" line after a point type; the identity
            // test holds because nextCommand is still the "" literal. It switches to DOPLOT mode,
            // where an empty line later draws the graph.
            doplot = true;
            jta.append(jtf.getText() + "\n");
            jta.append( "NOTE: The DOPLOT mode has not been implemented.\n");
            jta.append( "      To make graph settings, use the GUI's 'Plot Options' feature.\n");
            jta.append( "      To display the graph, just press ENTER.\n");
            jtf.setText("DOPLOT:");
            newLineRecognizer = "";

          } else  if (newLineRecognizer.equals("save")) {
            //routine to save a copy of the selected data table
            saveDataTable( jtf.getText().substring(26) );
            newLineRecognizer = "";

          } else if (newLineRecognizer.equals("showWhat")) {
            // The answer follows the 11-character "Show WHAT? " prompt and is upper-cased but not
            // trimmed, so trailing spaces make it unrecognized.
            String imput = jtf.getText().substring(11).toUpperCase();

            //Show Abstract
            if (imput.equals("ABSTRACT") || imput.equals("ABSTR") || imput.equals("A")) {
              showAbstract();
              newLineRecognizer = "";

            //Show Comments
            } else if (imput.equals("COMMENTS") || imput.equals("COMMENT") || imput.equals("C")) {
              showComments();
              newLineRecognizer = "";
            // Show Data
            } else if (imput.equals("DATA") || imput.equals("DAT") || imput.equals("D")) {
              showData();

              // dt_index is the dictionary key of the selected list entry, falling back to the
              // last entry when nothing is selected. A table with columns leaves the console
              // waiting for the yes/no answer.
              int dt_index = ((GUI) parent).dictionary.getKey(((GUI) parent).dataTableList.getSelectedIndex());
              if (dt_index == -1 && ((GUI) parent).dataTableList.getItemCount() > 0) {
                dt_index = ((GUI) parent).dictionary.getKey(((GUI) parent).dataTableList.getItemCount() - 1);
              }

              if ( ((DataTable) ((GUI) parent).dictionary.getElement(dt_index)).columnCount() != 0) newLineRecognizer = "showDataAsk";
            //Show Label
            } else if (imput.equals("LABELS") || imput.equals("LAB") || imput.equals("L")) {
              showLabels();
              newLineRecognizer = "";
            //Show Title
            } else if (imput.equals("TITLE") || imput.equals("TITL") || imput.equals("T")) {
              showTitle();
              newLineRecognizer = "";
            //Empty input
            } else if (imput.equals("")) {
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            //Unrecognized Input
            } else {
              jta.append(jtf.getText() + "\n");
              jtf.setText("Show WHAT? ");
              newLineRecognizer = "showWhat";
            }
          } else if (newLineRecognizer.equals("showDataAsk")) {
            // The answer follows the 28-character "Do you want to see numbers? " prompt. Y, YE or
            // YES asks which column, N or NO returns to DB:, and anything else asks again.
            String imput = jtf.getText().substring(28).trim().toUpperCase();

            //Yes to see numbers
            if (imput.equals("Y") || imput.equals("YE") || imput.equals("YES")) {
              jta.append(jtf.getText() + "\n");
              jtf.setText("Which data? ");
              newLineRecognizer = "showData";
            //NO not to see numbers
            } else if (imput.equals("N") || imput.equals("NO")) {
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            //Unrecognized input
            } else {
              jta.append(jtf.getText() + "\n");
              jta.append("$Please answer Y or N\n");
              jtf.setText("Do you want to see numbers? ");
              newLineRecognizer = "showDataAsk";
            }
          } else if (newLineRecognizer.equals("showData")) {
            //Name of the column whose values are shown
            String columnName = jtf.getText().substring(12).trim();
            // The column name follows the 12-character "Which data? " prompt. Matching ignores
            // case unless caseMenuItem is checked, and the last match wins.
            int oindex = -1;
            int dindex = ((GUI) parent).getDataTableIndex();
            DataTable array = (DataTable) ((GUI) parent).dictionary.getElement(dindex);

            for(int i=0; i<array.columnCount(); i++){

              if(((GUI) parent).caseMenuItem.getState() == false){

                if (array.getColumn(i).getName().toUpperCase().equals( columnName.toUpperCase() ) ) oindex = i;

              } else if ( array.getColumn(i).getName().equals(columnName) ) {oindex = i;}

            }

            //If data to show is found
            if (oindex != -1) {
              showData(oindex);
              newLineRecognizer = "";
            //If data to show is not found
            } else {
              jta.append(jtf.getText() + "\n");
              jta.append("Unrecognized data column\n");
              jtf.setText("Which data? ");
              newLineRecognizer = "showData";
            }

            //hold Title
          } else if(newLineRecognizer.equals("title")) {
            // The text after the leading ":" is stored as the title exactly as typed, spaces
            // included.
            int dindex = ((GUI) parent).getDataTableIndex();

            ((DataTable) ((GUI)parent).dictionary.getElement(dindex)).setTitle(jtf.getText().substring(1));
            jta.append(jtf.getText() + "\n");
            jtf.setText("DB:");
            newLineRecognizer = "";

            //Confirmation of clearing the data table
          } else if (newLineRecognizer.equals("zero")) {
            // The answer follows the 19-character prompt "Clear all buffers? ". Y runs
            // zeroDataTable and reports it in the status field, N cancels, and anything else asks
            // again with the state left at "zero".
            String answer = jtf.getText().substring(19).trim().toUpperCase();

            if (answer.equals("Y") || answer.equals("YE") || answer.equals("YES")) {
              zeroDataTable();
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
              ((GUI) parent).statusTextField.setText("The DataTable has been 'cleaned up' (zero-ed)");
            } else if (answer.equals("N") || answer.equals("NO")) {
              jta.append(jtf.getText() + "\n");
              jtf.setText("DB:");
              newLineRecognizer = "";
            } else {
              jta.append(jtf.getText() + "\n");
              jta.append("$Please answer Y or N");
              jtf.setText("Clear all buffers? ");
            }

            //Empty input
          } else if (nextCommand.trim() == "") {
            // An empty "DB:" line just resets the prompt.
            jtf.setText("DB:");
            //Command not recognized
          } else if (nextCommand.trim() != "") {
            // Any other unmatched input is echoed as unrecognized, with the "DB:" prefix cut off.
            jta.append("Unrecognized command: " + jtf.getText().substring(3) + "\n");
            jtf.setText("DB:");
          }
          //In DOPLOT mode an empty line displays the graph
        } else if (nextCommand.trim() == "") {
          // In DOPLOT mode an empty line asks the parent to display the graph and leaves the mode.
          jta.append(
            jtf.getText() + "\n Displaying the graph... \n");
          jtf.setText("DB:");
          doplot = false;
          ((GUI)parent).display();

          //----K-command---------------------------------------------------------------------
        } else if (
            nextCommand.toUpperCase().equals("KEEP")
            || nextCommand.toUpperCase().equals("KEE")
            || nextCommand.toUpperCase().equals("KE")
            || nextCommand.toUpperCase().equals("K")
          )
          {
          // KEEP leaves DOPLOT mode without displaying anything. Any other DOPLOT input matches
          // nothing and stays in the field.
          doplot = false;
          jta.append(jtf.getText() + "\n");
          jtf.setText("DB:");

          //--End--of--K-command------------------------------------------------------
        }
        jsp.setCorner(jsp.LOWER_LEFT_CORNER, jsp.getCorner(jsp.LOWER_LEFT_CORNER));
      } catch (Exception ex) {
        // Any exception raised while handling Enter, such as a failed number parse or a substring
        // cut past a shorter prompt, is echoed with Error. The prompt is reset to DB: and
        // newLineRecognizer is cleared, so the pending step is abandoned.
        jta.append(jtf.getText()+"\n");
        jta.append("Error\n");
        jtf.setText("DB:");
        newLineRecognizer = "";
        System.err.println(
                                 ex.getMessage());
      }
    }
  }

  /**
   * Applies a typed point code to the plot options of the selected layout, on its last group and
   * selected graph. A 1-character code is the shape. A 2-character code takes its shape from the
   * second digit and turns lines on when the first digit is 2. "s.c" sets shape s and colour c,
   * and "s.c.f" adds f (1 filled, 0 open). For example "3.4.1" gives nabla, colour 4, filled.
   */
  public void plotPointType(String point) {
    int gindex = ((GUI)parent).layoutChoice.getSelectedIndex();
    PlotOptionsFrame tempPO = (PlotOptionsFrame) ((GUI)parent).plotsOptions.elementAt(gindex);
    // The last group becomes the selected one, so the colour, fill and shape updates below index
    // that group.
    tempPO.groupNumberChoice.select(tempPO.groupNumberChoice.getItemCount()-1);
    if(point.length() == 2 && point.substring(0,1).equals("2")){
      tempPO.gTypeLine.setState(true);
      ((Vector)tempPO.graphTypeLine.lastElement()).setElementAt(new Boolean(true),tempPO.graphNumberChoice.getSelectedIndex());
    }
    else if(point.length() == 3 && point.substring(1,2).equals(".")){
      // The third character is the colour index, used both for the visible choice and to pick the
      // stored COLOR entry; a non-digit there makes parseInt throw.
      int n = Integer.parseInt(point.substring(2,3))%12;
      tempPO.graphColorChoice.select(n);
      PlotOptionConstants pl = new PlotOptionConstants();
      ((Vector)tempPO.graphColor.elementAt(tempPO.groupNumberChoice.getSelectedIndex())).setElementAt(pl.COLOR[n],tempPO.graphNumberChoice.getSelectedIndex());
    }
    else if(point.length() == 5 && point.substring(1,2).equals(".") && point.substring(3,4).equals(".")){
      int n = Integer.parseInt(point.substring(2,3))%12;
      tempPO.graphColorChoice.select(n);
      PlotOptionConstants pl = new PlotOptionConstants();
      ((Vector)tempPO.graphColor.elementAt(tempPO.groupNumberChoice.getSelectedIndex())).setElementAt(pl.COLOR[n],tempPO.graphNumberChoice.getSelectedIndex());
      // The fifth character sets the fill: "1" filled, "0" open, and any other character leaves
      // the fill unchanged.
      if(point.substring(4,5).equals("1")){
        tempPO.filledSymbol.setState(true);
        ((Vector)tempPO.graphSymbolFilled.elementAt(tempPO.groupNumberChoice.getSelectedIndex())).setElementAt(new Boolean(true),tempPO.graphNumberChoice.getSelectedIndex());
      }
      else if(point.substring(4,5).equals("0")){
        tempPO.filledSymbol.setState(false);
        ((Vector)tempPO.graphSymbolFilled.elementAt(tempPO.groupNumberChoice.getSelectedIndex())).setElementAt(new Boolean(false),tempPO.graphNumberChoice.getSelectedIndex());
      }
    }
    else if((point.length() == 1 || point.length() ==3 || point.length() ==5)){
      tempPO.gTypeLine.setState(false);
      ((Vector)tempPO.graphTypeLine.lastElement()).setElementAt(new Boolean(false),tempPO.graphNumberChoice.getSelectedIndex());
    }
    // The shape digit is the whole code for length 1, the second character for length 2, and the
    // first for lengths 3 and 5. The mapping is 0 square, 1 circle, 2 triangle, 3 nabla, 4
    // diamond, 5 star, 6 cross, 7 heart; "-1" gives dot, and any other digit leaves the shape
    // unchanged.
    if((point.equals("-1"))){
      setTypeOther("dot",tempPO);
    }
    else if(!(point.equals("0") || (point.length() == 2 && point.substring(1).equals("0")) || (point.length() == 3 && point.substring(0,1).equals("0")) || (point.length() == 5 && point.substring(0,1).equals("0")))){
      if(!(point.equals("1") || (point.length() == 2 && point.substring(1).equals("1")) || (point.length() == 3 && point.substring(0,1).equals("1")) || (point.length() == 5 && point.substring(0,1).equals("1")))){
        if(!(point.equals("2") || (point.length() == 2 && point.substring(1).equals("2")) || (point.length() == 3 && point.substring(0,1).equals("2")) || (point.length() == 5 && point.substring(0,1).equals("2")))){
          if(!(point.equals("3") || (point.length() == 2 && point.substring(1).equals("3")) || (point.length() == 3 && point.substring(0,1).equals("3")) || (point.length() == 5 && point.substring(0,1).equals("3")))){
            if(!(point.equals("4") || (point.length() == 2 && point.substring(1).equals("4")) || (point.length() == 3 && point.substring(0,1).equals("4")) || (point.length() == 5 && point.substring(0,1).equals("4")))){
              if(!(point.equals("5") || (point.length() == 2 && point.substring(1).equals("5")) || (point.length() == 3 && point.substring(0,1).equals("5")) || (point.length() == 5 && point.substring(0,1).equals("5")))){
                if(!(point.equals("6") || (point.length() == 2 && point.substring(1).equals("6")) || (point.length() == 3 && point.substring(0,1).equals("6")) || (point.length() == 5 && point.substring(0,1).equals("6")))){
                  if(point.equals("7") || (point.length() == 2 && point.substring(1).equals("7")) || (point.length() == 3 && point.substring(0,1).equals("7")) || (point.length() == 5 && point.substring(0,1).equals("7"))) setTypeOther("heart",tempPO);
                }
                else setTypeOther("cross",tempPO);
              }
              else setTypeOther("star",tempPO);
            }
            else setTypeOther("diamond",tempPO);
          }
          else setTypeOther("nabla",tempPO);
        }
        else setTypeOther("triangle",tempPO);
      }
      else setTypeOther("circle",tempPO);
    }
    else setTypeOther("square",tempPO);
    // The answer is echoed and the prompt reset here, after all option changes, so the caller only
    // has to advance the state.
    jta.append( jtf.getText() + "\n");
    jtf.setText("DB:");
  }

  /**
   * Sets the shape both in the visible choice and in graphTypeOther for the selected group and
   * graph, so the options dialog and the stored settings agree.
   */
  public void setTypeOther(String shape, PlotOptionsFrame tempPO) {
    tempPO.gTypeOtherChoice.select(shape);
    ((Vector)tempPO.graphTypeOther.elementAt(tempPO.groupNumberChoice.getSelectedIndex())).setElementAt(shape,tempPO.graphNumberChoice.getSelectedIndex());
  }

  /**
   * Appends a deep copy of the selected table to the dictionary and a list entry "File:
   * <filepath>; Title: <title>", then selects that entry. If copying fails, the message goes only
   * to standard error and nothing is added; the prompt is reset either way.
   */
  public void saveDataTable(String filepath) {

    try {
      int array = ((GUI)parent).getDataTableIndex();

      ((GUI) parent).dictionary.addElement( (DataTable) ObjectCloner.deepCopy( ((GUI) parent).dictionary.getElement(array) ) );

      ((GUI) parent).dataTableList.add(String.valueOf("File: " + filepath + "; Title: " + ((DataTable)((GUI) parent).dictionary.getElement(array)).getTitle() ) ) ;
      ((GUI) parent).dataTableList.select(((GUI) parent).dataTableList.getItemCount()-1);

    } catch (Exception e) {
      System.err.println(e.getMessage());

    }
    jta.append(jtf.getText() + "\n");
    jtf.setText("DB:");
    newLineRecognizer = "";

    return;
  }

  /**
   * Echoes the command and prints the selected table's abstract between blank lines.
   */
  public void showAbstract() {
    jta.append(jtf.getText() + "\n");
    int dindex = ((GUI)parent).getDataTableIndex();
    jta.append( "\n" + ((DataTable) ((GUI)parent).dictionary.getElement(dindex)).getAbstract() + "\n" );
    jtf.setText("DB:");
  }

  /**
   * Echoes the command and prints the selected table's comment between blank lines.
   */
  public void showComments() {
    jta.append(jtf.getText() + "\n");
    int dindex = ((GUI)parent).getDataTableIndex();
    jta.append( "\n" + ((DataTable) ((GUI)parent).dictionary.getElement(dindex)).getComment() + "\n" );
    jtf.setText("DB:");
  }

  /**
   * Lists the selected table's column names and, if it has any, leaves the console asking whether
   * to print values. An empty table only returns to DB:.
   */
  public void showData() {
    //lists the column names of the selected data table
    jta.append(jtf.getText() + "\n");
    int dindex = ((GUI) parent).getDataTableIndex();
    DataTable array = (DataTable) ((GUI) parent).dictionary.getElement(dindex);
    if (array.columnCount() != 0) {
      jta.append(
        "\n There are " + array.columnCount() +
           " Columns of data, named:\n");
      for (int i = 0; i < array.columnCount(); i++) {
        jta.append(
          array.getColumn(i).getName() + "   ");
      }
      jta.append("\n");
      jtf.setText("Do you want to see numbers? ");
      newLineRecognizer = "showDataAsk";
    } else {
      jtf.setText("DB:");
      newLineRecognizer = "";
    }
  }

  /**
   * Prints one line per row of column oindex in the selected table as [value, plus error, minus
   * error]; oindex must be a valid column index there.
   */
  public void showData(int oindex) {
    int dindex = ((GUI)parent).getDataTableIndex();
    DataTable array = (DataTable)((GUI)parent).dictionary.getElement(dindex);
    for (int z = 0; z < array.getColumn(oindex).getSize(); z++) {
      jta.append("[" + array.getColumn(oindex).getValue(z) + ", " + array.getColumn(oindex).getErrorPlus(z) + ", " + array.getColumn(oindex).getErrorMinus(z) + "]\n");
    }
    jtf.setText("DB:");
  }

  /**
   * Prints each column's label of the selected table on its own line, after a blank line.
   */
  public void showLabels() {
    jta.append(jtf.getText() + "\n\n");
    int dindex = ((GUI)parent).getDataTableIndex();
    for(int i=0; i<((DataTable) ((GUI)parent).dictionary.getElement(dindex)).columnCount(); i++) {
      jta.append(((DataTable)((GUI)parent).dictionary.getElement(dindex)).getColumn(i).getLabel() + "\n");
    }
    jtf.setText("DB:");
  }

  /**
   * Echoes the command and prints the selected table's title between blank lines.
   */
  public void showTitle() {
    jta.append(jtf.getText() + "\n");
    int dindex =
      ((GUI) parent).getDataTableIndex();
    jta.append(
      "\n"
        + ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).getTitle()
        + "\n");
    jtf.setText("DB:");
  }

  /**
   * Clears the selected table's abstract, comment, title and columns, and resets the temporary
   * buffers. Before that it removes every x-axis entry whose text contains "default".
   */
  public void zeroDataTable() {
    //removes the "default" x axis columns, then clears the selected data table and the temporary buffers
    if (((GUI) parent).xAxisList.getItemCount() > 0) {
      int indexed = 0;
      int item = -1;
      // Each pass scans the list from the top, selecting items as it goes, and removes the first
      // "default" entry through removexAxisColumn before reloading both axis lists. The loop ends
      // when a pass finds no such entry or the list is empty.
      while ( indexed == 0 ) {
        item = -1;
        for(int i = 0; i<((GUI) parent).xAxisList.getItemCount(); i++) {
          ((GUI) parent).xAxisList.select (i) ;
          if ( ((GUI) parent).xAxisList.getSelectedItem().indexOf("default") != -1 ) {
            item = ((GUI) parent).xAxisList.getSelectedIndex();
            break;
          }
        }
        if (item != -1)  {
          ((GUI) parent).removexAxisColumn(item);
          ((GUI) parent).reloadxAxisList();
          ((GUI) parent).reloadyAxisList();
        } else indexed = 1;
        if (((GUI) parent).xAxisList.getItemCount() == 0) indexed = 1;
      }
      if (((GUI) parent).xAxisList.getItemCount() > 0)
        ((GUI) parent).xAxisList.select(((GUI) parent).xAxisList.getItemCount());
    }

    // The table is emptied in place, while tempDataColumns gets a fresh table, so the two no
    // longer share columns afterwards.
    int dindex = ((GUI) parent).getDataTableIndex();
    ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).setAbstract("");
    ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).setComment("");
    ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).setTitle("");
    ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).removeAllColumns();
    ((GUI) parent).reloadColumnList();
    ((GUI) parent).tempDataColumns = new DataTable(" ");

    ((GUI) parent).tempLabels.clear();
    ((GUI) parent).tempNames.clear();
    // rowCount and fullLine return to their initial values, so a later GENERATE or DATA starts
    // fresh.
    rowCount = 0;
    fullLine = "";
  }
  public void keyTyped(KeyEvent e) {}
  public void keyPressed(KeyEvent e) {
    // All handling happens on key press; processConsole decides from the key's text whether to
    // act.
    processConsole(e);
  }
  public void keyReleased(KeyEvent e) {}
  /**
   * Removes the named column from the selected table and the same index from tempNames and
   * tempLabels, so all three must be aligned before the call. An unknown name replaces the whole
   * output area with a message, and an empty name only echoes and resets.
   */
  public void deleteColumn(String name) {
    if (!name.equals("")) {
      // The index comes from indexOfDataColumnNames, which applies the GUI's own name matching and
      // returns -1 when nothing matches.
      int index = ((GUI) parent).indexOfDataColumnNames(parent, name);
      if (index == -1) {
        jta.setText("Unrecognized Column name.");
      } else {
        ((GUI) parent).tempNames.removeElementAt(index);
        ((GUI) parent).tempLabels.removeElementAt(index);
        int dindex = ((GUI) parent).getDataTableIndex();
        ((DataTable) ((GUI) parent).dictionary.getElement(dindex)).removeColumnAt(index);
        ((GUI) parent).reloadColumnList();
      };
      jtf.setText("DB:");
      newLineRecognizer = "";
    } else {
      jta.append(jtf.getText() + "\n");
      jtf.setText("DB:");
      newLineRecognizer = "";
    };
  }

  /**
   * Adds a column named genName to tempDataColumns and fills it by evaluating buffer. The name
   * must not already be in tempNames (exact case), and it also becomes the column's label. Before
   * modifyColumn evaluates the statement, the value, minus-error and plus-error columns each get
   * rowCount "0" entries, so rowCount 5 gives five zero rows.
   */
  public void generateColumn(String buffer, String genName, Date date) {
    if (((GUI) parent).tempNames.indexOf(genName) != -1) {
      jta.append(jtf.getText() + "\n Error: Generating a column with a name that already exists: " + genName + ". Please use a different name. \n");
      jtf.setText("DB:");
      newLineRecognizer = "";
    } else {
      ((GUI) parent).tempNames.addElement(genName);
      ((GUI) parent).tempLabels.addElement(genName);
      // With existing columns the row count is taken from column 0, overriding the value entered
      // at the generateNumber step, so the new column matches the table's length.
      if (((GUI) parent).tempDataColumns.columnCount() != 0) rowCount = ((GUI) parent).tempDataColumns.getColumn(0).getSize();
      ((GUI) parent).tempDataColumns.addColumn(new MultiColumn(new ConcreteDataColumn(genName, genName, " ", date), new ConcreteDataColumn(), new ConcreteDataColumn()));
      // Each iteration addresses the last column of the table, which is the one just added above.
      for (int j = 0; j < rowCount; j++) {
        ((ConcreteDataColumn) ((MultiColumn) ((GUI) parent).tempDataColumns.getColumn(((GUI) parent).tempDataColumns.columnCount() - 1)).getValueColumn()).addElement("0");
        ((ConcreteDataColumn) ((MultiColumn) ((GUI) parent).tempDataColumns.getColumn(((GUI) parent).tempDataColumns.columnCount() - 1)).getErrorMinusColumn()).addElement("0");
        ((ConcreteDataColumn) ((MultiColumn) ((GUI) parent).tempDataColumns.getColumn(((GUI) parent).tempDataColumns.columnCount() - 1)).getErrorPlusColumn()).addElement("0");
      };
      ((GUI) parent).modifyColumn(buffer, genName);
      ((GUI) parent).reloadColumnList();
      // The success message is echoed but the prompt is left as is; the calling branch resets it
      // to DB:.
      jta.append(jtf.getText() + "\n Data Generation Complete. Remember to Add a LABEL! \n");
      newLineRecognizer = "";
    };
  }

  public static void main(String arg[]) {
  }

}
