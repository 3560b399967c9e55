/*
 * Rebuilds a DataTable from the XML layout that ExportXML writes, using a hand-written token
 * scanner instead of an XML parser. setCommand splits each input line on '<' and '>' into trimmed
 * tokens held in the shared command field, and assignNextCommand skips comment tokens. loadStream
 * walks these tokens, matches tag names without regard to case and reads attribute values by their
 * position between double quotes. The table is built in the GUI's tempDataColumns, then added to
 * the GUI and selected there.
 */
package musr.client.xml;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;
import musr.client.dbreader.LineReader;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

public class XMLFileReader {

	// ------------------------------------- constants & variables

	private Constants dataTableVariables = new Constants();
	private Functions functionsTable = new Functions();

	public Frame parent;
	/**
	 * One timestamp, taken when the reader is built, is given to every column created while
	 * loading.
	 */
	private Date date = new Date();

	// LineReader class object
	LineReader in;
	String line;

	// tokenizer class objects
	String delimiters = " ";
	/**
	 * Tokenizer over the current line, shared by loadStream and setCommand. For example,
	 * '<title>Run 12</title>' yields 'title', 'Run 12' and '/title'.
	 */
	StringTokenizer commandTokenizer;

	/**
	 * Starts as an empty string so the first assignNextCommand can check it for a comment marker.
	 * It becomes null once the input ends.
	 */
	String command = "";

	// Dialog class objects
	Dialog infoDialog;
	
	// button class objects
	Button OKButton = new Button("OK");

	// button listeners
	ActionListenerS buttonListener;

// ---------------------------------------------------------------------------------- constructors
	// constructors 
	public XMLFileReader(Frame parent, Constants dataTableVariables, Functions functionsTable) {

		this.dataTableVariables	= dataTableVariables;
		this.functionsTable	= functionsTable;
		this.parent		= parent;

		infoDialog = new Dialog(this.parent, "", true);

	}

	// setting the dataTableVariables variable
	public void setConstantsTable(Constants dataTableVariables) {

		this.dataTableVariables	= dataTableVariables;

	}
// ------------------------------------------------------------------------------------------------
	// setting the functionTable variable
	public void setFunctionsTable(Functions functionsTable) {

		this.functionsTable	= functionsTable;

	}

	// setting the case sensitive flag from the main GUI menu
	public void setCaseSensitive(boolean flag) {

		((GUI)parent).caseMenuItem.setState(flag);
	}


	// Load DataTable from an XML input stream
// ---------------------------------------------------------------------------------------------------

	public void loadStream(LineReader in, String fileName) {

		// Kept in a field because setCommand reads further lines from it while loadStream drives
		// the parse.
		this.in = in;
	
		try {
			// inner class listener
			buttonListener = new ActionListenerS() {
				public void actionPerformed(ActionEvent e) {
					if (((Button)e.getSource()).getLabel().equals("OK")) {
						infoDialog.hide();
					}
				}
			};

			OKButton.addActionListener(buttonListener);

			((GUI)parent).tempDataColumns = new DataTable(fileName);

			line	= this.in.readLine();

			// The first line is tokenized here, so setCommand reads more lines only once these
			// tokens run out.
			commandTokenizer = new StringTokenizer(line.trim(), "<>", false); 

		    	//---------------------------- read through the whole XML structure 
			while (line != null) {
				// Tokens that match no tag below, such as DTD declarations and closing tags, are
				// read and dropped. The loop ends when the input ends and line becomes null.
				assignNextCommand();

				if (command != null) {
// -------------------------------------------------------------- title
					if (command.trim().toUpperCase().equals("TITLE")) {
						assignNextCommand();

						String title = new String("");

						// Text tokens are joined with nothing between them, so a title split over
						// the lines 'Muon' and 'Run' becomes 'MuonRun'.
						while (command.trim().toUpperCase().indexOf("/TITLE") == -1) {
							title = title + command;	// don't put spaces between words
							assignNextCommand();
						}
						((GUI)parent).tempDataColumns.setTitle(title);
	
// -------------------------------------------------------------- abstract

					} else if (command.trim().toUpperCase().equals("ABSTRACT")) {
						assignNextCommand();

						String abstractDescription = new String("");

						while (command.trim().toUpperCase().indexOf("/ABSTRACT") == -1) {
							abstractDescription = abstractDescription + new String(command + '\n');
							assignNextCommand();
						}
						((GUI)parent).tempDataColumns.setAbstract(abstractDescription);

// -------------------------------------------------------------- comment
					} else if (command.trim().toUpperCase().equals("COMMENTS")) {

						assignNextCommand();

						// clear the previous Row Description from the tempRowDescription vector
						((GUI)parent).tempRowDescription.clear();

						// The search for '/COMMENT' also matches the '/comments' closing tag that
						// ExportXML writes.
						while (command.trim().toUpperCase().indexOf("/COMMENT") == -1) {
							((GUI)parent).tempRowDescription.add(command);
							assignNextCommand();
						}

						String tempRowComment = new String("");

						// Lines are numbered from 1, so 'cooled' and 'heated' become '1) cooled'
						// and '2) heated', each ending in a newline.
						for (int i=1; i<=((GUI)parent).tempRowDescription.size(); i++) {
							tempRowComment = tempRowComment.concat(i + ") " + ((GUI)parent).tempRowDescription.get(i-1) + '\n');
						}

						((GUI)parent).tempDataColumns.setComment(tempRowComment);

// -------------------------------------------------------------- source code 
					} else if (command.trim().toUpperCase().equals("![CDATA[")) {
						assignNextCommand();

					        // clear old history infos
       						((GUI)parent).tempDataColumns.tableHistory.removeAll();

						// The closing '   ]]>' written by ExportXML becomes the token ']]', which
						// ends the copy. Each token before it is appended to the history as one
						// line.
						while (command.trim().indexOf("]]") == -1) {
							((GUI)parent).tempDataColumns.tableHistory.append(new String(command + '\n'));
							assignNextCommand();
						}
// -------------------------------------------------------------- column definitions 

					} else if (command.trim().toUpperCase().equals("COLDEFNS")) {
						assignNextCommand();

						while (command.trim().toUpperCase().indexOf("/COLDEFNS") == -1) {
							// Splitting on double quotes puts the values at odd positions. For
							// example, 'column type="real" name="T" label="Temp" /' gives 'column
							// type=', 'real', ' name=', 'T', ' label=', 'Temp', so each pair of
							// nextToken calls skips a prefix and takes a value. The attributes
							// must therefore come in the order type, name, label.
							StringTokenizer st = new StringTokenizer(command, "\"", false);
							st.nextToken();
							String type = st.nextToken().trim();
				
							st.nextToken();
							String name = st.nextToken().trim();
							((GUI)parent).tempNames.addElement(name);

							st.nextToken();
							String label = st.nextToken().trim();
							((GUI)parent).tempLabels.addElement(label);

							// Types are matched by substring. A virtual column starts with begin,
							// step and size at zero until its virtualData entry sets them. A real
							// column gets a value column and two error columns, which the row
							// entries fill. Any other type adds no column, though its name and
							// label are still recorded.
							if (type.toUpperCase().indexOf("VIRTUAL") != -1) {
								((GUI)parent).tempDataColumns.addColumn(new LinearColumn(name, label, " ", 0.0, 0.0, 0, date));
							} else if (type.toUpperCase().indexOf("REAL") != -1) {
								((GUI)parent).tempDataColumns.addColumn(new MultiColumn(new ConcreteDataColumn(name, label, " ", date),
													new ConcreteDataColumn(), new ConcreteDataColumn()));
							}

							assignNextCommand();
						}

// -------------------------------------------------------------- data rows

					} else if (command.trim().toUpperCase().equals("DATAROWS")) {

						assignNextCommand();

						// read all data stored in the dataRows 
						while (command.trim().toUpperCase().indexOf("/DATAROWS") == -1) {

							// The sections are expected in the order virtualData, then realData,
							// as ExportXML writes them.
							if (command.trim().toUpperCase().equals("VIRTUALDATA")) {

								assignNextCommand();

								// read all data stored in the virtual data row section
								while (command.trim().toUpperCase().indexOf("/VIRTUALDATA") == -1) {

									// The attributes are read as name, begin, step, size. For
									// example, "0.0", "0.5" and "10" set those fields of the
									// LinearColumn found by that name, so the column must be
									// defined as virtual earlier in colDefns.
									StringTokenizer st = new StringTokenizer(command, "\"", false);
									st.nextToken();
									String name = st.nextToken().trim();

									st.nextToken();
									String begin = st.nextToken().trim();
									((LinearColumn)((GUI)parent).tempDataColumns.getColumn(name)).begin = Double.parseDouble(begin);

									st.nextToken();
									String step  = st.nextToken().trim();
									((LinearColumn)((GUI)parent).tempDataColumns.getColumn(name)).step = Double.parseDouble(step);

									st.nextToken();
									String size  = st.nextToken().trim();
									((LinearColumn)((GUI)parent).tempDataColumns.getColumn(name)).size = Integer.parseInt(size);

									assignNextCommand();
								}
							}

							// Moves past the '/virtualData' token, so the next token can be tested
							// for the realData section.
							assignNextCommand();

							if (command.trim().toUpperCase().equals("REALDATA")) {

								assignNextCommand();
								// read data stored in the real data row section
								while (command.trim().toUpperCase().indexOf("/REALDATA") == -1) {

									if (command.trim().toUpperCase().equals("ROW")) { 

										assignNextCommand();

										// read data stored between the row tags
										while (command.trim().toUpperCase().indexOf("/ROW") == -1) {

											// The values are read in the order name, value,
											// posErr, negErr and appended as strings. The n-th row
											// therefore fills index n of the named column's value
											// column and both of its error columns.
											StringTokenizer st = new StringTokenizer(command, "\"", false);
											st.nextToken();
											String name 	= st.nextToken().trim();

											st.nextToken();
											String value 	= st.nextToken().trim();


		((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn(name)).getValueColumn()).addElement(value);


											st.nextToken();
											String posError	= st.nextToken().trim();

 ((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn(name)).getErrorPlusColumn()).addElement(posError);



											st.nextToken();
											String negError	= st.nextToken().trim();

((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn(name)).getErrorMinusColumn()).addElement(negError);

											assignNextCommand();
										}
									}
									// Moves past the '/row' token, or past any other token met
									// between rows.
									assignNextCommand();
								}
							}
							assignNextCommand();

						}
					}
				}
			}

			((GUI)parent).addDataTable(((GUI)parent).tempDataColumns, false, "");

			((GUI)parent).tempDataColumns = (DataTable)((GUI)parent).dictionary.getElement(((GUI)parent).dataTableList.getItemCount()-1);

			// The line above takes the new table from the last dictionary slot. The last list
			// entry is then selected and its columns are loaded into the column list.
			if (((GUI)parent).dataTableList.getItemCount() > 0) {
				((GUI)parent).dataTableList.select(((GUI)parent).dataTableList.getItemCount()-1);
				((GUI)parent).reloadColumnList();
			}

		} catch (Exception ex1) {
			// Any failure ends the load at that point. If it happens before addDataTable, the
			// partly built table stays only in tempDataColumns.
			System.err.println ("Error in XMLFileReader.LoadStream() Method: " + ex1.getMessage()); 
		}
	}

// ---------------------------------------------------------------------------------------------------
	// Assign the next Command token that is not a comment line

	private void assignNextCommand() {

		try {
			// A command that already holds a comment start is not read past, so a comment that
			// directly follows another one is skipped as well.
			if (command.indexOf("!--") == -1) {
				setCommand();
			}
			
			// a comment line will be found 
			if (command.indexOf("!--") != -1) {
				// The text after the comment start is kept, and tokens are read until one contains
				// '--'. A one-token comment such as '!-- note --' ends at once, and the token
				// after the comment becomes the command.
				command = command.substring(command.indexOf("!--") + 3);
		                while (command.indexOf("--") == -1) { 
					setCommand();
				}
				setCommand();
			}	

		} catch (Exception ex) {
			System.err.println ("Error in XMLFileReader.assignNextCommand() Method: " + ex.getMessage()); 
		}
	}



	// extract the next command using a tokenizer
// ---------------------------------------------------------------------------------------------------

	private void setCommand() {

		try {
			// A new line is read only when the current line's tokens are used up, and a single
			// blank line is passed over.
			if (commandTokenizer == null || !commandTokenizer.hasMoreTokens()) {
				line = in.readLine();

				// ignore empty lines
				if (line.trim().equals("")) {
					line = in.readLine();
				}

				commandTokenizer = new StringTokenizer(line.trim(), "<>", false);  // reading the next line from the text file
			}
			command = commandTokenizer.nextToken().trim();
		} catch (Exception ex) {
			// If readLine gives null, trim throws. The error is printed and, at the end of the file,
			// command becomes null, so a loop still waiting for a closing tag ends instead of
			// spinning on the last one; otherwise command keeps its last value.
			System.err.println ("Error in XMLFileReader.setCommand() Method: " + ex.getMessage()); 
			if (line == null) command = null;
		}
	}


	// serializable action listener base class
// ---------------------------------------------------------------------------------------------------
	private class ActionListenerS implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent e) {

		}
	}

} // end of class definition
