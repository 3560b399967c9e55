package musr.client.dbreader;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import musr.client.gui.DataTable;
import musr.client.gui.GUI;

/**
 * The ExportDB class.
 */

public class ExportDB {

    public Frame parent;
    public DataTable dataTable;
    public FileDialog d;


/**
 * The Constructor
 * @param parent
 */
    public ExportDB(Frame parent) {
        // parent must be the GUI frame: exportDB casts it to GUI to read the selected table and to
        // set the status text.
        this.parent = parent;
        d = new FileDialog(parent, "Save selected DataTable into '.db' file", FileDialog.SAVE);

    }



/**
 * The method exportDB about exporting one DataTable into a DB file
 */
    public void exportDB() {

        String file = "";
        try {


            d.setFile("DataTable.db");
            d.setLocation(300, 300);
            // The file dialog is modal, so this blocks until the user picks a name or cancels.
            // Cancelling leaves getFile() null.
            d.show();

            file = d.getFile();

            if (file != null && file.length() != 0) {
                BufferedWriter outfile = null;
                try {

                    // Export only runs when a table is selected in a non-empty list.
                    if (((GUI)parent).dataTableList.getSelectedIndex() != -1 && ((GUI)parent).dataTableList.getItemCount()!=0) {

                        int dataTableIndex = ((GUI)parent).getDataTableIndex();
                        dataTable = ((DataTable) ((GUI)parent).dictionary.getElement(dataTableIndex));


                        // The path is the dialog's directory string joined directly to the file
                        // name. FileWriter overwrites an existing file.
                        outfile = new BufferedWriter(new  FileWriter(d.getDirectory()+file));

                        if (dataTable.getTitle() != null) { //write the TITLE in the file if the TITLE field do not contain null in the DataTable
                            outfile.write("TITLE");
                            outfile.newLine();
                            outfile.write(dataTable.getTitle());
                            outfile.newLine();
                        }
                        if (dataTable.getAbstract() !=null) { //write the ABSTRACT in the file if the ABSTRACT field do not contain null in the DataTable
                            outfile.write("ABSTRACT");
                            outfile.newLine();
                            outfile.write(dataTable.getAbstract());
                            outfile.newLine();
                        }

                        // A blank line separates the header fields from the LABELS section.
                        outfile.newLine();

                        outfile.write("LABELS");
                        outfile.newLine();

                        //write the LABELS of column1 and column2 ...
                        for (int i = 0; i < dataTable.columnCount(); i++) {
                            outfile.write(dataTable.getColumn(i).getLabel());
                            outfile.newLine();
                        }
                        outfile.newLine();

                        // The tag and all column names go on one line, each name followed by a
                        // space.
                        outfile.write("DATA "); //write the DATA tag

                        for (int i = 0; i < dataTable.columnCount(); i++) {

                            outfile.write(dataTable.getColumn(i).getName() + " ");

                        }
                        outfile.newLine();



                        //write all the values for each column
                            for (int k=0; k<dataTable.getColumn(0).getSize(); k++){

                                // The row count comes from column 0, so every column must hold at
                                // least that many values. Each column of a row is written on its
                                // own line.
                                for (int j = 0; j < dataTable.columnCount(); j++) {

                                     // Example: value 1.5, errorPlus 0.2 and errorMinus 0 in a
                                     // column named A that is not the last give "A = 1.5,0.2,, \".
                                     String line = dataTable.getColumn(j).getName() + " = " + dataTable.getColumn(j).getValue(k) + ",";

                                     // A zero error is written as an empty field, not as 0. A
                                     // non-numeric error value throws NumberFormatException, which
                                     // the outer handler below catches.
                                     if (Double.parseDouble(dataTable.getColumn(j).getErrorPlus(k).toString())!=0.0)
                                        line+=dataTable.getColumn(j).getErrorPlus(k)+",";
                                     else line+=",";

                                       if (Double.parseDouble(dataTable.getColumn(j).getErrorMinus(k).toString())!=0.0)
                                        line+=dataTable.getColumn(j).getErrorMinus(k)+",";
                                     else line+=",";

                                      // Only the last column's line of each row lacks the trailing
                                      // backslash.
                                      if (j != (dataTable.columnCount() - 1))
                                    line+=" \\";

                                          // write the VALUE for the column1 and column2 .....
                                        outfile.write(line);
                                        outfile.newLine();

                                }

                            }






                        outfile.newLine();
                        outfile.close();
                    }
                    else throw new IOException("no DataTable is selected");

                } catch (IOException e) {
                    System.out.println("I/O Exception in file writing: " + e);
                    ((GUI)parent).statusTextField.setText("The DB file could not be saved: " + e.getMessage());
                    return;
                } finally {
                    // A write that failed part way still lets go of the file.
                    if (outfile != null) outfile.close();
                }
            }
        } catch (Exception e) {
            // Any other failure, such as an error value that is not a number, prints its message
            // and is shown in the status line instead of the saved message.
            System.err.println(e.getMessage());
            ((GUI)parent).statusTextField.setText("The DB file could not be saved: " + e.getMessage());
            return;
        }

        //display the after-effect message
        if (file!=null) ((GUI)parent).statusTextField.setText("The DB file has been created and saved:  "+ file);
        else ((GUI)parent).statusTextField.setText("");



    }




}
