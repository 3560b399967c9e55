package musr.client.csv;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

/**
 * Loads a CSV file in the layout ExportCSV writes into a new DataTable and hands it to the GUI.
 */
public class CSVReader {
    
    public Frame parentFrame;

    BufferedReader inputStream = null;

    //Constructor
    public CSVReader(Frame f) {

        parentFrame = f;

    }//End of CSVReader constructor

    /**
     * The case-sensitivity flag lives in the GUI's menu item; this only sets that item's state.
     */
    public void setCaseSensitive(boolean b){
        
        (((GUI)parentFrame).caseMenuItem).setState(b);
    
    }//End of setCaseSensitive method
	
	/**
	 * Expected layout, one item per line: title, abstract, comment, labels, names, units, then one
	 * data line per named column. Lines are taken by position, so a missing header line shifts
	 * every later one.
	 */
	public void loadStream(String filePath){

		File sourceFile = new File(filePath);
		Vector gridVector = new Vector();
		Vector gridVector2 = new Vector();
		Vector gridVector3 = new Vector();
		Vector gridMultiVector = new Vector();
		String line = "";		
		Vector nameVector = new Vector();
		Vector labelVector = new Vector();
		Vector unitVector = new Vector();
		
		if(sourceFile.exists() && sourceFile.canRead()){			
			//file exists and can be read
			try{
			    
                ((GUI)parentFrame).tempDataColumns = new DataTable(filePath);

				//read from text file
                inputStream = new BufferedReader(new FileReader(sourceFile));

                ((GUI)parentFrame).tempDataColumns = new DataTable(filePath);

				//steps through file, acquiring needed info and placing the data in appropriate vectors				
				//first line of filestream is title of table
                line = inputStream.readLine();
				// "Title: " is 7 characters, so a line of 8 or more has at least one title
				// character after the prefix. Reading goes on even when this reports the file as
				// empty.
				if(line == null || line.length() < 8){
				
					JOptionPane.showMessageDialog(null, "The selected file appears to be empty.");
				
				}else{
				
                String title = replaceBreaks(unquote(line.substring(7)));
				((GUI)parentFrame).tempDataColumns.setTitle(title);
                
                }
                
				//second line of filestream is the abstract
                line = inputStream.readLine();
                // "Abstract: " is 10 characters; this needs at least two characters after it.
                if(line != null && line.length() > 11){
                
                    String abstractStr = replaceBreaks(unquote(line.substring(10)));
                    ((GUI)parentFrame).tempDataColumns.setAbstract(abstractStr);
                
                }
				
                //third line of filestream is comment
                line = inputStream.readLine();
				// "Comments: " is also 10 characters, so the same offset applies.
				if(line != null && line.length() > 11){
                
                    String comment = replaceBreaks(unquote(line.substring(10)));				
				    ((GUI)parentFrame).tempDataColumns.setComment(comment);		
				
				}
				
			    //fourth line of filestream is label for each column (or pair of columns)
			    line = inputStream.readLine();
			    // A null line gives a tokenizer with no tokens, whose getNextToken returns null.
			    CSVTokenizer st1 = new CSVTokenizer(line);			    
			    
			    //fifth line of filestream is the name for each column
			    line = inputStream.readLine();
			    CSVTokenizer st2 = new CSVTokenizer(line);
			    
			    //sixth line of filestream is the units for each column
			    line = inputStream.readLine();
			    CSVTokenizer st3 = new CSVTokenizer(line);
			    
				//create MultiColumn objects for each column found
				while(st2.hasMoreTokens()){
					
					// Empty fields come back as " ", so the trim check below drops the blank slots
					// ExportCSV writes after each name; e.g. names "A", , , "B", , , yield A and
					// B.
					String st2Token = st2.getNextToken();
					String st1Token = st1.getNextToken();
					String unitToken = st3.getNextToken();
					// Placeholder columns; the loop after reading replaces all three.
					MultiColumn tempMultiColumn = new MultiColumn(new ConcreteDataColumn(), new ConcreteDataColumn(), new ConcreteDataColumn());
					
					//add MultiColumns if column is not empty
					if(st2Token.trim().length() > 0){
						nameVector.add(st2Token);		//Column name
						labelVector.add(st1Token);		//Column label
						unitVector.add(unitToken);		//Column unit
						gridMultiVector.add(tempMultiColumn);
					}//End if
					
				}//End of while(st2.hasMoreTokens())
				
				//create CSVTokenizer objects for each line
				for(int c = 0; c < nameVector.size(); c++){
					
					String st4Token = "";
					// Data line c holds the values of the c-th named column. A missing line gives
					// a tokenizer with no tokens, so that column ends up empty rather than raising
					// an error.
					line = inputStream.readLine();
					CSVTokenizer st4 = new CSVTokenizer(line);
				
					//create ConcreteDataColumns as columns
					ConcreteDataColumn tempColumn = new ConcreteDataColumn();
					ConcreteDataColumn tempColumnErrorPos = new ConcreteDataColumn();
					ConcreteDataColumn tempColumnErrorNeg = new ConcreteDataColumn();
					
					//add only non-empty string tokens
					while(st4.hasMoreTokens()){
						
						// A blank field between triples is skipped; a non-blank one starts a
						// triple of value, error+ and error-.
						st4Token = st4.getNextToken().trim();
						
						if(!st4Token.equals(new String(""))){
							
							//assign values from CSV file to columns
							tempColumn.addElement(st4Token);
							st4Token = st4.getNextToken().trim();
							
							//assign optional Error+ values						
							if(st4Token.equals(new String("")))
								st4Token = "0";
														
							// A blank error+ or error- has been stored as "0" above, matching
							// ExportCSV, which writes zero errors as blank fields.
							tempColumnErrorPos.addElement(st4Token);
							st4Token = st4.getNextToken().trim();
							
							//assign optional Error- values
							if(st4Token.equals(new String("")))
								st4Token = "0";

							tempColumnErrorNeg.addElement(st4Token);

						}//End if(!st4Token.equals(new String("")))	

					}//End while
					
					// One entry per data line keeps index c aligned with nameVector, labelVector
					// and unitVector.
					gridVector.addElement(tempColumn);
					gridVector2.addElement(tempColumnErrorPos);
					gridVector3.addElement(tempColumnErrorNeg);
					
				}//End of for(int c = 0; c < nameVector.size(); c++)
				
			}catch(IOException e){
				
				System.out.println("Error in reading from file.\n"+e.getMessage());
				File tempFile = new File(filePath);
				
				if(!tempFile.isFile() || !tempFile.exists()){
					
					JOptionPane.showMessageDialog(null, "The file you have selected is not a valid file.");
		
				}else{
					
					if(!tempFile.canRead()){			
						JOptionPane.showMessageDialog(null, "The file you selected can not be read by this program.");
					}
		
				}//end of if(!tempFile.isFile() || !tempFile.exists())
				
			}finally{
				
				try{
					inputStream.close();
				}catch(IOException e){
					System.out.println("An error occured, and the input stream has not been closed.");
				}
							
			}//end of try
		
			// Only as many MultiColumns get their real columns and name as data lines were read;
			// any others keep the empty placeholders.
			for(int i = 0; i< gridVector.size(); i++){
				
				((MultiColumn)gridMultiVector.elementAt(i)).setValueColumn((ConcreteDataColumn)gridVector.elementAt(i));
				((MultiColumn)gridMultiVector.elementAt(i)).setErrorPlusColumn((ConcreteDataColumn)gridVector2.elementAt(i));
				((MultiColumn)gridMultiVector.elementAt(i)).setErrorMinusColumn((ConcreteDataColumn)gridVector3.elementAt(i));
				
				((MultiColumn)gridMultiVector.elementAt(i)).getValueColumn().setName((String)nameVector.elementAt(i));
				((MultiColumn)gridMultiVector.elementAt(i)).getValueColumn().setLabel((String)labelVector.elementAt(i));
				((MultiColumn)gridMultiVector.elementAt(i)).getValueColumn().setUnits((String)unitVector.elementAt(i));

			}//End of for(i < gridVector.size())
			
			for(int j = 0; j < gridMultiVector.size(); j++){
				
				((GUI)parentFrame).tempDataColumns.addColumn((MultiColumn)gridMultiVector.elementAt(j));

			}//End of for(int j = 0; j < gridMultiVector.size(); j++)
		
			((GUI)parentFrame).addDataTable(((GUI)parentFrame).tempDataColumns, false, "");
            ((GUI)parentFrame).tempDataColumns = (DataTable) ((GUI)parentFrame).dictionary.getElement(((GUI)parentFrame).dataTableList.getItemCount()-1);
			
			// Guards select against an empty list.
			if(((GUI)parentFrame).dataTableList.getItemCount() > 0){
				((GUI)parentFrame).dataTableList.select(((GUI)parentFrame).dataTableList.getItemCount() - 1);
				((GUI)parentFrame).reloadColumnList();
			}
				
		}else{
			
			JOptionPane.showMessageDialog(null, "The selected file does not exist or is not readable. Select another file, and try again." );

		}//End if(sourceFile.exists() && sourceFile.canRead())
		
	}//End of loadStream method




    //Removes the quotes ExportCSV puts around a title, abstract or comment, as it does for fields
    private String unquote(String st1){

        return new CSVTokenizer(st1 + ',').getNextToken();

    }//End of unquote method

    //Replaces each run of five spaces with a line break
    private String replaceBreaks(String st2){

        // Reverses the five-space encoding ExportCSV.toCSVFormat uses for line breaks; e.g. "a
        // b" becomes "a\nb", and six spaces become "\n ".
        int index = st2.indexOf("     ");

        while(index > 0){

            st2 = st2.substring(0, index) + "\n" + st2.substring(index + 5);
            index = st2.indexOf("     ");

        }//End while

        return st2;

    }//End of replaceBreaks method



}//End of CSVReader class
