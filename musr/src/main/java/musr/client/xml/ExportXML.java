/*
 * Asks the user for a target file, takes the DataTable selected in the parent GUI's list and
 * writes it as an XML document. The document holds a fixed comment and an inline DTD, a header
 * with the title, abstract and comments, the table history as a CDATA source block, and one
 * definition per column. Virtual columns are stored by begin, step and size, and real columns row
 * by row with their values and errors. The parent frame must be the GUI, because its list,
 * dictionary and status field are used through casts.
 */
package musr.client.xml;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import musr.client.datacolumn.LinearColumn;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

public class ExportXML {

	public Frame parent;
	// FileDialog class object
	public FileDialog d;
	public DataTable dataTable;


	// constructor
	public ExportXML(Frame parent) {
		this.parent = parent;
		// The dialog is built once and reused by every createXML call. Its default file name is
		// set again before each showing.
		d =	new FileDialog(parent,"Save selected DataTable into XML file",FileDialog.SAVE);
	}

	public void createXML() {
		String file = new String("");

		try {

			// ------------------- getting the full path for file name 

			d.setFile("DataTable.xml");

			d.setLocation(300,300);
			// FileDialog is modal, so show blocks until the user confirms or cancels. On cancel,
			// getFile returns null.
			d.show();                         

			file = d.getFile();


			// Nothing is written when the dialog was cancelled. The null name then makes the final
			// branch clear the status field.
			if (file != null && file.length() != 0) {

				try
				{
					// verifying if any data is selected in the DataTable list
					if (((GUI)parent).dataTableList.getSelectedIndex() != -1 && ((GUI)parent).dataTableList.getItemCount() != 0) {

						// The checks above guard this lookup: a non-empty list with a selection
						// gives the position used to fetch the table from the dictionary.
						int index = ((GUI)parent).getDataTableIndex();

						dataTable = (DataTable)((GUI)parent).dictionary.getElement(index);

						// The directory and file name from the dialog are joined as they are.
						// FileWriter replaces any existing file at that path.
						BufferedWriter out = new BufferedWriter(new FileWriter(d.getDirectory()+file));

						out.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");
						out.newLine();
						out.newLine();
						out.write("<!-- Go to http://xmlcheck.example/xml-check.html");
						out.newLine();
						out.write("     to validate the XML. Online version of this file at");
						out.newLine();
						out.write("     http://musr.example/~sample/Sample.xml . -->");
						out.newLine();
						out.newLine();
						out.write("<!-- This is a DTD (Document Type Definition) which specifies");
						out.newLine();
						out.write("     acceptable formatting. It can be placed in an external file.-->");
						out.newLine();
						out.newLine();
						out.write("<!DOCTYPE compilation [ ");
						out.newLine();
						out.write("<!ELEMENT compilation (header,dataTable+)> <!-- At least one dataTable -->");
						out.newLine();
						out.newLine();
						out.write("<!ELEMENT header (title, subtitle?, abstract?, comments?)> <!-- Only title required -->");
						// These declarations are written with no newLine between them, so they
						// land on one output line. XMLFileReader splits on angle brackets rather
						// than lines, so it still sees each one as a separate token, which it
						// ignores.
						out.write("<!ELEMENT title (#PCDATA)>");
						out.write("<!ELEMENT subtitle (#PCDATA)>");
						out.write("<!ELEMENT abstract (#PCDATA)>");
						out.write("<!ELEMENT comments (#PCDATA)>");
						out.newLine();
						out.write("<!ELEMENT dataTable (source?, colDefns, dataRows)>");
						out.write("<!ELEMENT source (#PCDATA)>");
						out.write("<!ELEMENT colDefns (column+)> <!-- At least one label -->");
						out.write("<!ELEMENT column EMPTY>");
						out.write(" <!ATTLIST column");
						out.write("     type  (virtual|real) #REQUIRED");
						out.write("      name  CDATA          #REQUIRED");
						out.write("      label CDATA          #REQUIRED>");
						out.newLine();
						out.write("  <!ELEMENT dataRows (virtualdata, realdata)>");
						out.newLine();
						out.write("  <!ELEMENT virtualdata (var+)> <!-- At least one point -->");
						out.newLine();
						out.write("  <!ELEMENT realdata (row+)> <!-- At least one point -->");
						out.write("  <!ELEMENT row (var+)> <!-- At least one var -->");
						out.write("  <!ATTLIST row details CDATA #IMPLIED>");
						out.newLine();
						out.write("<!ELEMENT var EMPTY>");
						out.write("<!ATTLIST var");
						out.write("      name  CDATA #REQUIRED");
						out.write("      begin CDATA #IMPLIED");
						out.write("      incr  CDATA #IMPLIED");
						out.write("      size  CDATA #IMPLIED");
						out.write("      value CDATA #IMPLIED");
						out.write("      posErr CDATA #IMPLIED");
						out.write("      negErr CDATA #IMPLIED>");
						out.newLine();
						out.write("]>");
						out.newLine();
						out.newLine();
						out.write("<!-- This is the start of the actual XML. -->");
						out.newLine();
						out.newLine();
						out.write("<compilation>");
						out.newLine();
						out.write("<header>");
						out.newLine();

						// Each optional header element is written only when its value is non-null.
						if (dataTable.getTitle() != null) {
							out.write("<title>" + dataTable.getTitle() + "</title>");
							out.newLine();
						}
						if (dataTable.getAbstract() != null) {
							out.write("<abstract>" + dataTable.getAbstract() + "</abstract>");
							out.newLine();
						}
						if (dataTable.getComment() != null) {
							out.write("<comments>" + dataTable.getComment() + "</comments>");
							out.newLine();
						}

						out.write("</header>");
						out.newLine();
						out.newLine();
						out.write("<dataTable>");
						out.newLine();
						out.write("<source>");
						out.newLine();
						out.write("<![CDATA[ ");
						out.newLine();
						// The history text goes inside a CDATA section. The reader copies every
						// token up to the one containing ']]' back into the table history.
						out.write(dataTable.getTableHistory().getText());
						out.newLine();
						out.write("   ]]>");
						out.newLine();
						out.write("</source>");
						out.newLine();
						out.newLine();

						// column definitions
						out.write("<colDefns>");
						out.newLine();
						for (int i=0; i<dataTable.columnCount(); i++) {
							// The attributes must stay in the order type, name, label, because the
							// reader splits this line on double quotes and takes the values by
							// position.
							out.write("<column type=\"" + dataTable.getColumn(i).getType()
									+ "\" name=\"" + dataTable.getColumn(i).getName()
									+ "\" label=\"" + dataTable.getColumn(i).getLabel() + "\" />");
							out.newLine();
						}
						out.write("</colDefns>");
						out.newLine();
						out.newLine();

						out.write("<dataRows>");
						out.newLine();

						// virtual columns are stored by their begin, step and size only
						out.write("<virtualData>");
						out.newLine();
						for (int i=0; i<dataTable.columnCount(); i++) {
							// Only columns whose type is exactly "virtual" are written here. Each
							// is cast to LinearColumn to read its begin, step and size fields, and
							// the reader takes name, begin, step and size in that same order.
							if (dataTable.getColumn(i).getType().equals("virtual")) {
								out.write("<var name=\"" + ((LinearColumn)dataTable.getColumn(i)).getName()
										+ "\" begin=\"" + ((LinearColumn)dataTable.getColumn(i)).begin
										+ "\" step=\"" + ((LinearColumn)dataTable.getColumn(i)).step
										+ "\" size=\"" + ((LinearColumn)dataTable.getColumn(i)).size + "\" />");
								out.newLine();
							}
						}
						out.write("</virtualData>");
						out.newLine();
						out.newLine();

						// real columns are stored row by row
						out.write("<realData>");
						out.newLine();
						// The row count comes from column 0, so every real column must hold at
						// least that many values. For example, a first column of size 4 gives four
						// row elements, each listing the value and both errors of every real
						// column at that index.
						for (int i=0; i<dataTable.getColumn(0).getSize(); i++) {
							// The row start tag is written only before the first real column. A
							// table with only virtual columns therefore produces an empty realData
							// element and no empty rows.
							boolean newRow = true;

							for (int j=0; j<dataTable.columnCount(); j++) {
								if (dataTable.getColumn(j).getType().equals("real")) {
									if (newRow) {
										out.write("<row>");
										out.newLine();
									}
									newRow = false;

									out.write("<var name=\"" + dataTable.getColumn(j).getName()
											+ "\" value=\"" + dataTable.getColumn(j).getValue(i)
											+ "\" posErr=\"" + dataTable.getColumn(j).getErrorPlus(i)
											+ "\" negErr=\"" + dataTable.getColumn(j).getErrorMinus(i) + "\" />");
									out.newLine();
								}
							}

							if (!newRow) {
								out.write("</row>");
								out.newLine();
								out.newLine();
							}
						}
						out.write("</realData>");
						out.newLine();
						out.newLine();
						out.write("</dataRows>");
						out.newLine();
						out.newLine();
						out.write("</dataTable>");
						out.newLine();
						out.newLine();
						out.write("</compilation>");
						out.newLine();
						out.newLine();

						// Closing flushes the buffered text to the file.
						out.close();
					}
					else throw new IOException("no DataTable is selected");

					((GUI)parent).statusTextField.setText("Please wait, creating the XML file... Time Left: 2");

					((GUI)parent).statusTextField.setText("Please wait, creating the XML file... Time Left: 1");
				}
				catch (IOException e)
				{
					// Catches write failures and the missing-selection case thrown above. The
					// early return keeps the success message below from replacing this one.
					System.out.println("I/O Exception in file writing: " + e);
					((GUI)parent).statusTextField.setText("The XML file could not be saved: " + e.getMessage());
					return;
				}

			}
		} catch (Exception ex) {
			// Any other failure is printed to standard error and shown in the status line, and the
			// method itself never throws.
			System.err.println (ex.getMessage());		
			((GUI)parent).statusTextField.setText("The XML file could not be saved: " + ex.getMessage());
			return;
		}

		// Reached after a successful write or a cancelled dialog. A cancel leaves file null and
		// clears the status text.
		if (file != null) {
			((GUI)parent).statusTextField.setText("The XML file has been created and saved:  " + file); 
		}
		else {
			((GUI)parent).statusTextField.setText("");
		}

	}
}
