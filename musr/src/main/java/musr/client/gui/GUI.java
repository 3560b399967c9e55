/*
 * Builds the program's main AWT window and routes the menu items and axis buttons made here, by
 * their labels, through command(). addDataTable appends a table to dictionary and dataTableList
 * and makes it current: tempDataColumns, tempNames and tempLabels then describe it for the
 * readers, the console and expression evaluation. Plot layouts live in four structures indexed by
 * layout number: layoutChoice items, xAxisDataTable, yAxisDataTable and plotsOptions. addLayout
 * grows all four together, and the x/y add and remove methods change them in step. display draws
 * the selected layout from them into one reused plot window.
 */
package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.Naming;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import musr.client.csv.CSVReader;
import musr.client.csv.ExportCSV;
import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.datacolumn.Sort;
import musr.client.dbreader.Constants;
import musr.client.dbreader.DBFileReader;
import musr.client.dbreader.ExportDB;
import musr.client.dbreader.FileLineReader;
import musr.client.dbreader.FilePacket;
import musr.client.dbreader.Functions;
import musr.client.plot2d.Plot2D;
import musr.client.plot2d.PlotOptionsFrame;
import musr.client.plot2d.Tools;
import musr.client.xml.ExportXML;
import musr.client.xml.XMLFileReader;
import musr.server.GUI_RMIServer;
import musr.server2.GUI_RMIServer2;

/**
 * The main window: the list of data tables, the columns of the selected one, the plot layouts with
 * their x and y lists, and the menus that reach every other part.
 */
public class GUI extends Frame {

    /** The applet that opened this window; it keeps the servers once they are looked up. */
    GUI_RMIApplet applet;

    /** The data tables, in the order of dataTableList. */
    public Dictionary dictionary = new Dictionary();
    /** One item per table: "File: <filepath>; Title: <title>". */
    public List dataTableList = new List(6, false);
    /** The columns of the selected table. */
    public List columnList = new List(8, false);
    /** The current table, the one the readers and the console write to. */
    public DataTable tempDataColumns;
    /** Column names and labels of the current table, and the comment lines being read. */
    public Vector tempNames = new Vector();
    /**
     * One entry per column of the current table, in step with tempNames. selectDataTable refills
     * both, and dbReader clears both.
     */
    public Vector tempLabels = new Vector();
    public Vector tempRowDescription = new Vector();
    public DBConsole console;
    /** Off: names match ignoring case. */
    public CheckboxMenuItem caseMenuItem = new CheckboxMenuItem("Case Sensitive", false);
    public TextField statusTextField = new TextField();
    /**
     * One constants table shared by every DBFileReader and XMLFileReader made here. evaluateExpr
     * hands its rebuilt expressions to it.
     */
    public Constants dataTableVariables = new Constants();
    public Functions functionsTable = new Functions();
    /** Folder that relative file names are read from; ends with "/". */
    public String dirPath = System.getProperty("user.dir") + "/";
    public Dimension screenDimen = Toolkit.getDefaultToolkit().getScreenSize();

    /** The plot layouts. For layout l: its x columns, one y table per x column, its options. */
    public Choice layoutChoice = new Choice();
    /**
     * xAxisList shows the x groups of the selected layout. Its selection picks which y table
     * yAxisList shows.
     */
    public List xAxisList = new List(6, false);
    public List yAxisList = new List(6, false);
    /**
     * Element l of xAxisDataTable is a DataTable whose columns are layout l's x groups. Element l
     * of yAxisDataTable is a Vector whose element i is the DataTable of y graphs for x group i, so
     * both hold the same count per layout. Element l of plotsOptions is layout l's
     * PlotOptionsFrame.
     */
    public Vector xAxisDataTable = new Vector();
    public Vector yAxisDataTable = new Vector();
    public Vector plotsOptions = new Vector();

    public TransFormMenu Transform = new TransFormMenu("Transform");

    /** One entry per spectrum load. */
    public static Vector TDiHists = new Vector();
    public static boolean calcEnabled = true;

    /**
     * Created on the first display and reused after that.
     */
    private PlotFrame plotFrame;
    /** One CSV exporter, so that the separator chosen in its options window is kept. */
    private ExportCSV csvExport;
    private JFrame captionsFrame;

    /**
     * One listener for all menu items and buttons made here. Their action command defaults to
     * their label, so a label must match a string tested in command.
     */
    private ActionListener commandListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            command(e.getActionCommand());
        }
    };

    public GUI(GUI_RMIApplet applet) {
        super("\u00b5View");
        this.applet = applet;
        console = new DBConsole(this, "Console");

        MenuBar menuBar = new MenuBar();
        menuBar.add(menu("File", new String[] {"Open .db File", "Open .db File from Server 1",
            "Open .db File from Server 2", "Open .db File from URL", "Import CSV File", "Import XML File",
            "Load MUD Spectrum", "-", "Export .db File", "Export CSV File", "Export XML File", "-", "Exit"}));
        Menu options = new Menu("Options");
        options.add(caseMenuItem);
        menuBar.add(options);
        Transform.add(menuItem("Sort Table by Selected Column"));
        menuBar.add(Transform);
        menuBar.add(menu("Tools", new String[] {"Console", "Clear Selected Table", "Save Copy of Selected Table",
            "Statistics of Selected Column", "View Selected Column", "Show Selected Table", "Constants"}));
        menuBar.add(menu("Plot", new String[] {"New Layout", "Plot Options", "Captions", "Display"}));
        menuBar.add(menu("Help", new String[] {"Manual", "Console Commands"}));
        setMenuBar(menuBar);

        Panel tables = new Panel(new BorderLayout());
        tables.add(new Label("Data Tables:"), BorderLayout.NORTH);
        tables.add(dataTableList, BorderLayout.CENTER);
        Panel columns = new Panel(new BorderLayout());
        columns.add(new Label("Columns of the selected table:"), BorderLayout.NORTH);
        columns.add(columnList, BorderLayout.CENTER);
        Panel data = new Panel(new GridLayout(2, 1));
        data.add(tables);
        data.add(columns);

        Panel layout = new Panel(new BorderLayout());
        layout.add(layoutChoice, BorderLayout.NORTH);
        Panel axes = new Panel(new GridLayout(1, 2));
        axes.add(axisPanel("X axis:", xAxisList, "Add X", "Remove X"));
        axes.add(axisPanel("Y axis:", yAxisList, "Add Y", "Remove Y"));
        layout.add(axes, BorderLayout.CENTER);

        Panel center = new Panel(new GridLayout(1, 2));
        center.add(data);
        center.add(layout);
        add(center, BorderLayout.CENTER);
        statusTextField.setEditable(false);
        add(statusTextField, BorderLayout.SOUTH);

        dataTableList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                selectDataTable(dataTableList.getSelectedIndex());
            }
        });
        layoutChoice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                reloadxAxisList();
                reloadyAxisList();
            }
        });
        xAxisList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                reloadyAxisList();
            }
        });
        addWindowListener(new GUIWindowCloser(this));

        // A "default" table and a first layout are made before any file is read. The table and
        // layout lookups, which index straight into these structures, then have an element to find
        // from the start.
        addDataTable(new DataTable("default"), false, "");
        addLayout();
        setSize(900, 600);
    }

    /**
     * An item "-" becomes a separator instead of a menu item.
     */
    private Menu menu(String label, String[] items) {
        Menu menu = new Menu(label);
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals("-")) menu.addSeparator();
            else menu.add(menuItem(items[i]));
        }
        return menu;
    }

    private MenuItem menuItem(String label) {
        MenuItem item = new MenuItem(label);
        item.addActionListener(commandListener);
        return item;
    }

    /**
     * The two buttons send their labels, for example "Add X" and "Remove X", to command.
     */
    private Panel axisPanel(String title, List list, String add, String remove) {
        Panel panel = new Panel(new BorderLayout());
        panel.add(new Label(title), BorderLayout.NORTH);
        panel.add(list, BorderLayout.CENTER);
        Panel buttons = new Panel();
        Button button = new Button(add);
        button.addActionListener(commandListener);
        buttons.add(button);
        button = new Button(remove);
        button.addActionListener(commandListener);
        buttons.add(button);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    /** Carries out a menu item or button, by its label. */
    void command(String command) {
        // The dialog opens in dirPath, and getFile is null when the user cancels. loadDBFile then
        // sets dirPath to the chosen folder, so the next dialog opens there.
        if (command.equals("Open .db File")) {
            FileDialog d = new FileDialog(this, "Open .db File", FileDialog.LOAD);
            d.setDirectory(dirPath);
            d.setVisible(true);
            if (d.getFile() != null) loadDBFile(d.getDirectory(), d.getFile());
        } else if (command.equals("Open .db File from Server 1") || command.equals("Open .db File from Server 2")) {
            // substring(19) strips the 19 characters of "Open .db File from ", leaving "Server 1"
            // or "Server 2" for the title and the status.
            URLDialog dialog = new URLDialog(this, "Path of the .db file on " + command.substring(19), true);
            dialog.showDialog();
            String name = dialog.getURLname();
            // Split at the last "/": "data/run/x.db" gives path "data/run/" and fname "x.db". A
            // name with no slash gives path "" and the whole name.
            String path = name.substring(0, name.lastIndexOf("/") + 1);
            String fname = name.substring(name.lastIndexOf("/") + 1);
            // Compared with the count after loading: no new item means no table was made, reported
            // as "could not read".
            int tables = dataTableList.getItemCount();
            try {
                FilePacket packet;
                if (command.endsWith("1")) {
                    // Each server stub is looked up once and kept on the applet for later loads. A
                    // failed lookup or transfer falls to the catch and is shown in the status
                    // field.
                    if (applet.obj == null) applet.obj = (GUI_RMIServer) Naming.lookup("//rmi-host.example/GUI_RMIServer");
                    packet = applet.obj.senddbFile(path, fname);
                } else {
                    if (applet.obj2 == null) applet.obj2 = (GUI_RMIServer2) Naming.lookup("//rmi-host2.example/GUI_RMIServer2");
                    packet = applet.obj2.senddbFile(path, fname);
                }
                // dbReader() clears tempNames and tempLabels before the packet's lines are read.
                dbReader().loadStream(packet, name);
                statusTextField.setText(command.substring(19) + (dataTableList.getItemCount() == tables ? " could not read " : " sent ") + name);
            } catch (Exception e) {
                statusTextField.setText(command.substring(19) + " cannot be reached: " + e.getMessage());
            }
        } else if (command.equals("Open .db File from URL")) {
            // A read error here is only printed to stderr. The status message comes from the
            // unchanged table count instead.
            URLDialog dialog = new URLDialog(this, "Path of the .db file on musr-data.example/~user/", true);
            dialog.showDialog();
            int tables = dataTableList.getItemCount();
            try {
                dbReader().loadURL(dialog.getURLname());
            } catch (IOException e) {
                System.err.println(e.getMessage());
            }
            if (dataTableList.getItemCount() == tables) statusTextField.setText("Cannot read " + dialog.getURLname() + " from musr-data.example");
        } else if (command.equals("Manual")) {
            new InfoDialog(this, "Manual", -2, 0).setVisible(true);
        } else if (command.equals("Console Commands")) {
            new InfoDialog(this, "Console Commands", -3, 0).setVisible(true);
        } else if (command.equals("Import CSV File") || command.equals("Import XML File")) {
            FileDialog d = new FileDialog(this, command, FileDialog.LOAD);
            d.setDirectory(dirPath);
            d.setVisible(true);
            // The dialog was cancelled.
            if (d.getFile() == null) return;
            String path = d.getDirectory() + d.getFile();
            // The CSV reader is given the path and opens the file itself. The XML file is opened
            // here and closed after loading.
            if (command.equals("Import CSV File")) new CSVReader(this).loadStream(path);
            else {
                try {
                    FileLineReader in = new FileLineReader(new FileReader(path));
                    new XMLFileReader(this, dataTableVariables, functionsTable).loadStream(in, path);
                    in.close();
                } catch (IOException e) {
                    statusTextField.setText("Cannot read " + path + ": " + e.getMessage());
                }
            }
        } else if (command.equals("Load MUD Spectrum")) {
            new MUDSpectrumFrame(this).setVisible(true);
        } else if (command.equals("Export .db File")) {
            new ExportDB(this).exportDB();
        } else if (command.equals("Export CSV File")) {
            // The same exporter is reused, so its chosen separator carries over between exports.
            if (csvExport == null) csvExport = new ExportCSV(this);
            csvExport.exportCSV();
        } else if (command.equals("Export XML File")) {
            new ExportXML(this).createXML();
        } else if (command.equals("Sort Table by Selected Column")) {
            // The sorted copy is added as a new table, which becomes current.
            if (columnList.getSelectedIndex() == -1) statusTextField.setText("Select the column to sort by.");
            else sortDataTable((DataTable) dictionary.getElement(getDataTableIndex()), columnList.getSelectedIndex());
        } else if (command.equals("Console")) {
            console.setVisible(true);
        } else if (command.equals("Clear Selected Table")) {
            console.setVisible(true);
            // Puts the question in the console's text field and sets newLineRecognizer to "zero"
            // to mark which reply is awaited. "Save Copy" below does the same with "save".
            console.jtf.setText("Clear all buffers? ");
            console.newLineRecognizer = "zero";
        } else if (command.equals("Save Copy of Selected Table")) {
            console.setVisible(true);
            console.jtf.setText("Enter file name for copy: ");
            console.newLineRecognizer = "save";
        } else if (command.equals("Statistics of Selected Column") || command.equals("View Selected Column")) {
            if (columnList.getSelectedIndex() == -1) statusTextField.setText("Select a column of the table first.");
            else if (command.equals("View Selected Column")) new ViewColumnData(this).showTable();
            else new ShowStatistics(this).setVisible(true);
        } else if (command.equals("Show Selected Table")) {
            // An empty table is reported in the status field, because the dialog is sized from the
            // row count of column 0.
            DataTable dt = (DataTable) dictionary.getElement(getDataTableIndex());
            if (dt.columnCount() == 0) statusTextField.setText("The DataTable contains no columns.");
            else {
                InfoDialog dialog = new InfoDialog(this, "Table: " + dt.getTitle(), dt.getColumn(0).getSize(), dt.columnCount());
                dialog.addDataTable(dt);
                dialog.pack();
                dialog.setVisible(true);
            }
        } else if (command.equals("Constants")) {
            InfoDialog dialog = new InfoDialog(this, "Constants", -1, 0);
            for (int i = 0; i < dataTableVariables.getSize(); i++) {
                // Entries named "!-----" are shown by their description alone. The others show
                // "name = value" followed directly by the description, with no separator between
                // them.
                if (dataTableVariables.getConstantName(i).equals("!-----"))
                    dialog.addLine((String) dataTableVariables.CONSTANT_DESCRIPTION.get(i));
                else dialog.addLine(dataTableVariables.getConstantName(i) + " = " + dataTableVariables.CONSTANT_VALUE.get(i)
                    + dataTableVariables.CONSTANT_DESCRIPTION.get(i));
            }
            dialog.setSize(600, 400);
            dialog.setVisible(true);
        } else if (command.equals("New Layout")) {
            addLayout();
        } else if (command.equals("Plot Options")) {
            ((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).setVisible(true);
        } else if (command.equals("Captions")) {
            captionsFrameDisplay();
        } else if (command.equals("Display")) {
            display();
        } else if (command.equals("Add X")) {
            // Add X needs a column selected. Add Y also needs the x group it will join.
            if (columnList.getSelectedIndex() == -1) statusTextField.setText("Select the column to add.");
            else addX(columnList.getSelectedIndex(), layoutChoice.getSelectedIndex());
        } else if (command.equals("Add Y")) {
            if (columnList.getSelectedIndex() == -1 || xAxisList.getSelectedIndex() == -1)
                statusTextField.setText("Select the column to add and its x axis.");
            else addY(columnList.getSelectedIndex(), xAxisList.getSelectedIndex(), layoutChoice.getSelectedIndex());
        } else if (command.equals("Remove X")) {
            // Both lists are reloaded even when no group is selected.
            if (xAxisList.getSelectedIndex() != -1) removexAxisColumn(xAxisList.getSelectedIndex());
            reloadxAxisList();
            reloadyAxisList();
        } else if (command.equals("Remove Y")) {
            // The y column and its options are removed by the same (x, y) pair, so the y table and
            // the options frame stay aligned.
            int x = xAxisList.getSelectedIndex(), y = yAxisList.getSelectedIndex();
            if (x != -1 && y != -1) {
                ((DataTable) ((Vector) yAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).elementAt(x)).removeColumnAt(y);
                ((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).removeYOptions(x, y);
                reloadyAxisList();
            }
        } else if (command.equals("Exit")) {
            // Exit disposes the windows instead of calling System.exit.
            disposeAll();
        }
    }

    //----------------------------------------------------------------------------------------------
    // Tables
    //----------------------------------------------------------------------------------------------

    /** Appends dt to the tables, lists it, selects it and makes it current. */
    public void addDataTable(DataTable dt, boolean replace, String name) {
        // Later lookups map a list position to a key with dictionary.getKey, so the list and the
        // dictionary must receive tables in the same order.
        dictionary.addElement(dt);
        dataTableList.add("File: " + dt.filepath + "; Title: " + dt.getTitle());
        // Selecting an item from code fires no ItemEvent on an AWT List, so selectDataTable is
        // called directly.
        dataTableList.select(dataTableList.getItemCount() - 1);
        selectDataTable(dataTableList.getItemCount() - 1);
    }

    /** Makes table i current: its columns fill tempNames, tempLabels and the column list. */
    private void selectDataTable(int i) {
        // -1 comes from a deselect, and the current table is then left as it was.
        if (i < 0) return;
        tempDataColumns = (DataTable) dictionary.getElement(dictionary.getKey(i));
        tempNames.clear();
        tempLabels.clear();
        for (int j = 0; j < tempDataColumns.columnCount(); j++) {
            tempNames.addElement(tempDataColumns.getColumn(j).getName());
            tempLabels.addElement(tempDataColumns.getColumn(j).getLabel());
        }
        reloadColumnList();
    }

    /** The dictionary key of the selected table; the last one when none is selected. */
    public int getDataTableIndex() {
        // With no selection and three tables, i becomes 2, the newest table.
        int i = dataTableList.getSelectedIndex();
        if (i == -1) i = dataTableList.getItemCount() - 1;
        return dictionary.getKey(i);
    }

    /** Refills the column list from the selected table. */
    public void reloadColumnList() {
        // Each column is listed as "name   (label)", in the table's column order.
        columnList.removeAll();
        DataTable dt = (DataTable) dictionary.getElement(getDataTableIndex());
        for (int i = 0; i < dt.columnCount(); i++)
            columnList.add(dt.getColumn(i).getName() + "   (" + dt.getColumn(i).getLabel() + ")");
    }

    /** Index of the column so named in the current table, case as caseMenuItem says; -1 if none. */
    public int indexOfDataColumnNames(Frame frame, String name) {
        // Searches the current table and returns the first match. With Case Sensitive off, "temp"
        // finds "Temp".
        for (int i = 0; i < tempDataColumns.columnCount(); i++) {
            String columnName = tempDataColumns.getColumn(i).getName();
            if (caseMenuItem.getState() ? columnName.equals(name) : columnName.equalsIgnoreCase(name)) return i;
        }
        return -1;
    }

    /** Shows three lines and OK, without blocking the caller. */
    public void popAlertDialog(String a, String b, String c) {
        // Non-modal, so the call returns at once. The first line also serves as the title.
        final Dialog dialog = new Dialog(this, a, false);
        dialog.setLayout(new GridLayout(4, 1));
        dialog.add(new Label(a));
        dialog.add(new Label(b));
        dialog.add(new Label(c));
        Button ok = new Button("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        dialog.add(ok);
        dialog.pack();
        dialog.setLocation(200, 200);
        dialog.setVisible(true);
    }

    /** Disposes this window and every other window of the program. */
    public void disposeAll() {
        // getWindows also returns hidden and owned windows, so console, plot and dialog windows
        // close too.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) windows[i].dispose();
    }

    //----------------------------------------------------------------------------------------------
    // Sources of tables
    //----------------------------------------------------------------------------------------------

    /** Reads dir + file from disk; relative @file lines in it are read from dir. */
    public void loadDBFile(String dir, String file) {
        // Set before reading, so the next Open dialog starts in this folder.
        dirPath = dir;
        try {
            // A file that cannot be opened lands in the catch and is reported in the status field.
            FileLineReader in = new FileLineReader(new FileReader(dir + file));
            dbReader().loadStream(in, dir + file);
            in.close();
        } catch (IOException e) {
            statusTextField.setText("Cannot read " + dir + file + ": " + e.getMessage());
        }
    }

    /** A reader of a .db file into a new table, whose own LABELS fill tempNames and tempLabels. */
    private DBFileReader dbReader() {
        // Each call makes a new reader. The shared constants and functions tables carry over from
        // one file to the next.
        tempNames.clear();
        tempLabels.clear();
        return new DBFileReader(this, dataTableVariables, functionsTable);
    }

    //----------------------------------------------------------------------------------------------
    // Rows
    //----------------------------------------------------------------------------------------------

    /**
     * Adds one row to the current table: "X1,+,-, X2,+,-,..., Remark". A value may start with
     * "NAME =", which sends its triple to that column; otherwise it goes to the next column. An
     * empty error is 0; what follows the last column is the remark, which is not kept.
     */
    public void setDataVariables(String line) {
        // The -1 limit keeps trailing empty fields, so "1,0.1," still yields an empty minus error,
        // which becomes "0".
        String[] fields = line.split(",", -1);
        int column = 0;
        // f steps over the value fields only, and the bound stops after 3 × columns fields. With
        // two columns, "T = 10,0.5,,A = 0.25,0.01,0.01,note" gives T the triple 10, 0.5, 0 and A
        // the triple 0.25, 0.01, 0.01. "note" at index 6 is never reached.
        for (int f = 0; f < fields.length && f < 3 * tempDataColumns.columnCount(); f += 3) {
            String value = fields[f].trim();
            int equals = value.indexOf('=');
            // For an unknown name, column is left as it was, but the text after "=" is still taken
            // as the value.
            if (equals != -1) {
                int named = indexOfDataColumnNames(this, value.substring(0, equals).trim());
                if (named != -1) column = named;
                value = value.substring(equals + 1).trim();
            }
            // A name that points to the last column makes the next unnamed value run past the end,
            // which ends the row.
            if (column >= tempDataColumns.columnCount()) break;
            // Each column of the current table is cast to a MultiColumn of ConcreteDataColumns;
            // any other kind throws ClassCastException.
            MultiColumn multi = (MultiColumn) tempDataColumns.getColumn(column);
            ((ConcreteDataColumn) multi.getValueColumn()).addElement(value);
            ((ConcreteDataColumn) multi.getErrorPlusColumn()).addElement(error(fields, f + 1));
            ((ConcreteDataColumn) multi.getErrorMinusColumn()).addElement(error(fields, f + 2));
            column++;
        }
    }

    private static String error(String[] fields, int f) {
        // An error field that is missing or blank becomes "0".
        String error = (f < fields.length ? fields[f].trim() : "");
        return (error.length() == 0 ? "0" : error);
    }

    //----------------------------------------------------------------------------------------------
    // Expressions
    //----------------------------------------------------------------------------------------------

    /**
     * The value of an expression: numbers, the operators of Function, the constants and the
     * functions. With row 0 or more, the names of the current table's columns stand for their
     * values in that row (case as caseMenuItem says) and I for the row number counted from 1.
     */
    public double evaluateExpr(String text, int row, int col, String name) {
        // The delimiters come back as tokens, so the expression is rebuilt with its operators and
        // spaces intact, and each word stands alone.
        StringTokenizer tokens = new StringTokenizer(text, "()+-*/^ ", true);
        StringBuffer expression = new StringBuffer();
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            if (row >= 0 && Character.isLetter(token.charAt(0))) {
                int column = indexOfDataColumnNames(this, token);
                if (column != -1) token = "(" + tempDataColumns.getColumn(column).getValue(row) + ")";
                else if (token.equals("I")) token = "(" + (row + 1) + ")";
            }
            expression.append(token);
        }
        // For example, at row 0 with T = 10, "T*2+I" reaches evaluateConstant as "(10)*2+(1)".
        return dataTableVariables.evaluateConstant(this, expression.toString());
    }

    /** Sets each row of column name of the current table to the statement's value in that row. */
    public void modifyColumn(String statement, String name) {
        // Each row's result is turned into an object by Tools.doubToObj and written over the
        // value. The errors are left as they were.
        MultiColumn column = (MultiColumn) tempDataColumns.getColumn(indexOfDataColumnNames(this, name));
        for (int row = 0; row < column.getSize(); row++)
            ((ConcreteDataColumn) column.getValueColumn()).setElementAt(Tools.doubToObj(evaluateExpr(statement, row, -1, name)), row);
    }

    /** Sets both errors of each row of column name to the statement's value in that row. */
    public void modifyError(String statement, String name) {
        MultiColumn column = (MultiColumn) tempDataColumns.getColumn(indexOfDataColumnNames(this, name));
        for (int row = 0; row < column.getSize(); row++) {
            // One result is used for both errors, so they become symmetric.
            Object error = Tools.doubToObj(evaluateExpr(statement, row, -1, name));
            column.setErrorPlusColumn(error, row);
            column.setErrorMinusColumn(error, row);
        }
    }

    /**
     * For "PLOT x y IF condition": the rows of the selected table where the condition holds become
     * a new x group and its y graph in the selected layout. The condition is comparisons "expr op
     * expr" (op one of < <= > >= = <>) joined by AND or OR, taken left to right. Returns false and
     * adds nothing when no row holds.
     */
    public boolean findCondColumn(String line, int xIndex, int yIndex) {
        Vector comparisons = new Vector();
        Vector joins = new Vector();
        String comparison = "";
        // Drops the first four words, such as "PLOT T A IF", and keeps the rest whole. "PLOT T A
        // IF T > 5 AND A <= 0.1" gives the comparisons "T > 5 " and "A <= 0.1 " with joins
        // ["AND"].
        StringTokenizer words = new StringTokenizer(line.trim().split("\\s+", 5)[4]);
        while (words.hasMoreTokens()) {
            String word = words.nextToken();
            // AND and OR are matched in any case, but only as separate words.
            if (word.equalsIgnoreCase("AND") || word.equalsIgnoreCase("OR")) {
                comparisons.addElement(comparison);
                joins.addElement(word.toUpperCase());
                comparison = "";
            } else comparison += word + " ";
        }
        comparisons.addElement(comparison);

        DataTable source = (DataTable) dictionary.getElement(getDataTableIndex());
        DataColumn x = source.getColumn(xIndex);
        DataColumn y = source.getColumn(yIndex);
        MultiColumn xs = new MultiColumn(new ConcreteDataColumn(x.getName(), x.getLabel(), x.getUnits(), x.getDate()),
            new ConcreteDataColumn(), new ConcreteDataColumn());
        MultiColumn ys = new MultiColumn(new ConcreteDataColumn(y.getName(), y.getLabel(), y.getUnits(), y.getDate()),
            new ConcreteDataColumn(), new ConcreteDataColumn());
        // Comparisons are combined strictly left to right with no precedence, so "a OR b AND c"
        // means (a OR b) AND c. Rows are counted from the x column.
        for (int row = 0; row < x.getSize(); row++) {
            boolean holds = compare((String) comparisons.elementAt(0), row);
            for (int k = 1; k < comparisons.size(); k++) {
                boolean next = compare((String) comparisons.elementAt(k), row);
                holds = (joins.elementAt(k - 1).equals("AND") ? holds && next : holds || next);
            }
            if (holds) {
                addRow(xs, x, row);
                addRow(ys, y, row);
            }
        }
        // When no row holds, nothing is added and the layout is unchanged.
        if (xs.getSize() == 0) return false;
        int l = layoutChoice.getSelectedIndex();
        // The new group is named after the x column and tagged with the source table's file path.
        // addXColumn makes it the last item in xAxisList, which is the index given to addYColumn.
        addXColumn(xs, source.filepath, l);
        addYColumn(ys, xAxisList.getItemCount() - 1, l);
        return true;
    }

    private boolean compare(String comparison, int row) {
        // The operator is the first <, > or =, extended by a following = or by the pair "<>". In
        // "T >= 5 ", op is ">=", left is "T " and right is " 5 ".
        int at = 0;
        while ("<>=".indexOf(comparison.charAt(at)) == -1) at++;
        int end = at + 1;
        if (comparison.charAt(end) == '=' || comparison.substring(at, end + 1).equals("<>")) end++;
        String op = comparison.substring(at, end);
        double left = evaluateExpr(comparison.substring(0, at), row, -1, "");
        double right = evaluateExpr(comparison.substring(end), row, -1, "");
        if (op.equals("<")) return left < right;
        if (op.equals("<=")) return left <= right;
        if (op.equals(">")) return left > right;
        if (op.equals(">=")) return left >= right;
        // Exact double equality. Any other operator, in practice "<>", falls to the not-equal
        // return.
        if (op.equals("=")) return left == right;
        return left != right;
    }

    /**
     * Copies the value and both errors of one row, as the objects the source returns.
     */
    private static void addRow(MultiColumn to, DataColumn from, int row) {
        ((ConcreteDataColumn) to.getValueColumn()).addElement(from.getValue(row));
        ((ConcreteDataColumn) to.getErrorPlusColumn()).addElement(from.getErrorPlus(row));
        ((ConcreteDataColumn) to.getErrorMinusColumn()).addElement(from.getErrorMinus(row));
    }

    /**
     * Averages each run of n rows; a last partial run is dropped. A LinearColumn stays linear; any
     * other column becomes a MultiColumn whose errors are sqrt(sum e^2)/n.
     */
    public DataColumn repack(int n, DataColumn column, Date date) {
        // An n below 1 is treated as 1. Integer division drops the partial run: 10 rows with n = 3
        // gives 3 averages, and row 9 is left out.
        if (n < 1) n = 1;
        int size = column.getSize() / n;
        if (column instanceof LinearColumn) {
            LinearColumn linear = (LinearColumn) column;
            // The new start is the centre of the first run. With begin 0, step 2 and n 3 it is 0 +
            // 2·2/2 = 2, the mean of 0, 2 and 4, and the new step is 6.
            return new LinearColumn(column.getName(), column.getLabel(), column.getUnits(),
                linear.begin + linear.step * (n - 1) / 2, linear.step * n, size, date);
        }
        ConcreteDataColumn values = new ConcreteDataColumn(column.getName(), column.getLabel(), column.getUnits(), date);
        ConcreteDataColumn plus = new ConcreteDataColumn();
        ConcreteDataColumn minus = new ConcreteDataColumn();
        // With n = 2, values 1 and 3 and plus errors 0.3 and 0.4 give value 2 and plus error
        // sqrt(0.09 + 0.16)/2 = 0.25.
        for (int i = 0; i < size; i++) {
            double sum = 0, plus2 = 0, minus2 = 0;
            for (int j = i * n; j < (i + 1) * n; j++) {
                sum += Tools.objToDoub(column.getValue(j));
                plus2 += Math.pow(Tools.objToDoub(column.getErrorPlus(j)), 2);
                minus2 += Math.pow(Tools.objToDoub(column.getErrorMinus(j)), 2);
            }
            values.addElement(Tools.doubToObj(sum / n));
            plus.addElement(Tools.doubToObj(Math.sqrt(plus2) / n));
            minus.addElement(Tools.doubToObj(Math.sqrt(minus2) / n));
        }
        return new MultiColumn(values, plus, minus);
    }

    /** Adds a copy of table sorted by its column. */
    public void sortDataTable(DataTable table, int column) {
        // The sorted table is appended and becomes current.
        addDataTable(new Sort(table, column).sortAll(), false, "");
    }

    //----------------------------------------------------------------------------------------------
    // Plots
    //----------------------------------------------------------------------------------------------

    private void addLayout() {
        // A new layout is named "Layout k" with k one past the current count, and it is selected
        // before the reloads so they show its empty lists.
        layoutChoice.add("Layout " + (layoutChoice.getItemCount() + 1));
        layoutChoice.select(layoutChoice.getItemCount() - 1);
        // One element goes into each parallel structure, so layout indices stay aligned.
        xAxisDataTable.addElement(new DataTable(""));
        yAxisDataTable.addElement(new Vector());
        PlotOptionsFrame options = new PlotOptionsFrame();
        options.setParentGUI(this);
        options.layoutFrameLabel.setText("*** Frame #" + layoutChoice.getItemCount() + " ***");
        plotsOptions.addElement(options);
        reloadxAxisList();
        reloadyAxisList();
    }

    /** Column col of the selected table becomes a new x group of layout l. */
    public void addX(int col, int l) {
        DataTable source = (DataTable) dictionary.getElement(getDataTableIndex());
        addXColumn(source.getColumn(col), source.filepath, l);
    }

    private void addXColumn(DataColumn column, String filepath, int l) {
        // Selects layout l first so the reloads show it. The group's y table is created here,
        // carrying the file path that xAxisList shows.
        layoutChoice.select(l);
        ((DataTable) xAxisDataTable.elementAt(l)).addColumn(column);
        ((Vector) yAxisDataTable.elementAt(l)).addElement(new DataTable(filepath));
        ((PlotOptionsFrame) plotsOptions.elementAt(l)).AddXOptions();
        reloadxAxisList();
        reloadyAxisList();
    }

    /** Column col of the selected table becomes a y graph of group x of layout l. */
    public void addY(int col, int x, int l) {
        addYColumn(((DataTable) dictionary.getElement(getDataTableIndex())).getColumn(col), x, l);
    }

    private void addYColumn(DataColumn column, int x, int l) {
        // Selects layout l first so the reloads below show it.
        layoutChoice.select(l);
        ((DataTable) ((Vector) yAxisDataTable.elementAt(l)).elementAt(x)).addColumn(column);
        ((PlotOptionsFrame) plotsOptions.elementAt(l)).AddYOptions(x, 8);
        reloadxAxisList();
        // reloadxAxisList selects the last group, so group x is reselected to make yAxisList show
        // the group just extended.
        xAxisList.select(x);
        reloadyAxisList();
    }

    /** Removes x group i of the selected layout, with its y graphs and options. */
    public void removexAxisColumn(int i) {
        // Group i is removed from all three structures, so the later groups shift down together.
        int l = layoutChoice.getSelectedIndex();
        ((DataTable) xAxisDataTable.elementAt(l)).removeColumnAt(i);
        ((Vector) yAxisDataTable.elementAt(l)).removeElementAt(i);
        ((PlotOptionsFrame) plotsOptions.elementAt(l)).removeXOptions(i);
    }

    /** Lists the x groups of the selected layout, each with the file of its table; selects the last. */
    public void reloadxAxisList() {
        xAxisList.removeAll();
        int l = layoutChoice.getSelectedIndex();
        DataTable xs = (DataTable) xAxisDataTable.elementAt(l);
        for (int i = 0; i < xs.columnCount(); i++)
            xAxisList.add(xs.getColumn(i).getName() + "   (" + ((DataTable) ((Vector) yAxisDataTable.elementAt(l)).elementAt(i)).filepath + ")");
        // The last group is selected, so yAxisList follows the newest group.
        if (xAxisList.getItemCount() > 0) xAxisList.select(xAxisList.getItemCount() - 1);
    }

    /** Lists the y graphs of the selected x group. */
    public void reloadyAxisList() {
        yAxisList.removeAll();
        // With no x group selected, the y list stays empty.
        if (xAxisList.getSelectedIndex() == -1) return;
        DataTable ys = (DataTable) ((Vector) yAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).elementAt(xAxisList.getSelectedIndex());
        for (int j = 0; j < ys.columnCount(); j++) yAxisList.add(ys.getColumn(j).getName());
    }

    /** Draws the selected layout in the plot window, which is reused. */
    public void display() {
        // The plot frame is cleared and gets a new Plot2D each time. Each y column is drawn
        // against its own group's x column.
        int l = layoutChoice.getSelectedIndex();
        if (plotFrame == null) {
            plotFrame = new PlotFrame();
            plotFrame.setAutoGrid(false);
        }
        plotFrame.clearPlotFrame();
        Plot2D plot = new Plot2D(this, (PlotOptionsFrame) plotsOptions.elementAt(l));
        DataTable xs = (DataTable) xAxisDataTable.elementAt(l);
        for (int i = 0; i < xs.columnCount(); i++) {
            DataTable ys = (DataTable) ((Vector) yAxisDataTable.elementAt(l)).elementAt(i);
            for (int j = 0; j < ys.columnCount(); j++) plot.plotApplet.loadXY(xs.getColumn(i), ys.getColumn(j));
        }
        // The title comes from the selected data table, not from the tables the layout's columns
        // came from.
        plot.plotApplet.setPlotTitle(((DataTable) dictionary.getElement(getDataTableIndex())).getTitle());
        plotFrame.add(plot, BorderLayout.CENTER);
        plotFrame.setTitle(layoutChoice.getSelectedItem());
        plotFrame.validate();
        plotFrame.setVisible(true);
    }

    /** Shows the captions of the selected layout, with a button that redraws. */
    public void captionsFrameDisplay() {
        // One captions frame is reused, and its content is replaced with the selected layout's
        // captionsTextArea on each call.
        if (captionsFrame == null) {
            captionsFrame = new JFrame("Captions");
            captionsFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            captionsFrame.setSize(700, 250);
        }
        captionsFrame.getContentPane().removeAll();
        captionsFrame.getContentPane().add(new JScrollPane(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).captionsTextArea), BorderLayout.CENTER);
        Button redraw = new Button("Redraw");
        // The "Display" command routes through command to display, so Redraw draws the layout
        // selected at the time of the click.
        redraw.setActionCommand("Display");
        redraw.addActionListener(commandListener);
        captionsFrame.getContentPane().add(redraw, BorderLayout.SOUTH);
        captionsFrame.validate();
        captionsFrame.setVisible(true);
    }
}
