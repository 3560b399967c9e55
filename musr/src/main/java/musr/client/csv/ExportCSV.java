package musr.client.csv;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import musr.client.gui.DataTable;
import musr.client.gui.GUI;

/**
 * Writes the selected DataTable to a file in the layout CSVReader reads back.
 */
public class ExportCSV{

	public Frame parent;
	public FileDialog dialog;
	public DataTable dataTable;
	public OptionsInputGUI options;
	private char separator = ',';
	
	/**
	 * One options window is built here and reused for every export.
	 */
	public ExportCSV(Frame frame){

		parent = frame;
		dialog = new FileDialog(parent, "Save selected DataTable into '.csv' file", FileDialog.SAVE);
		options = new OptionsInputGUI(this);
		
	}//End of constructor
	
	public void exportCSV(){

		String fileName = "";
		PrintWriter printen = null;

		try{

			dialog.setFile("Data Table.csv");
			dialog.setLocation(300,300);
			// The save dialog is modal, so getFile below sees the user's choice; it is null after
			// a cancel.
			dialog.show();
			fileName = dialog.getFile();
			
			// Cancel gives null and a blank name gives an empty string; both skip the write and
			// show the message.
			if((fileName != null) && (fileName.length() > 0)){	
				
				// The options dialog is modal too, so the separator chosen there is used for this
				// file.
				options.setVisible(true);
				
				int index = ((GUI)parent).getDataTableIndex();
				dataTable = (DataTable)((GUI)parent).dictionary.getElement(index);
				printen = new PrintWriter(new FileOutputStream(dialog.getDirectory() + fileName));
	
				//write "Title" text to output file
				String outString;
				// The prefixes must keep their lengths, because CSVReader strips 7 characters from
				// the title line and 10 from the abstract and comment lines.
				if((outString = dataTable.getTitle()) != null)
					printen.println("Title: " + toCSVFormat(outString));
	
				//write "Abstract" text to output file
				if((outString = dataTable.getAbstract()) != null)
					printen.println("Abstract: " + toCSVFormat(outString));
				
				//write "Comments" text to output file
				if((outString = dataTable.getComment()) != null)
					printen.println("Comments: " + toCSVFormat(outString));
				
				//write "Labels" text to output file
				String updatedString = "";
				for(int x = 0; x < dataTable.columnCount(); x++){
					// Each header entry is followed by three separator slots, one per value,
					// error+ and error- field, so headers line up with data triples; e.g. with ','
					// a label Energy gives "Energy", , , . CSVReader skips the blank slots.
					updatedString += toCSVFormat(dataTable.getColumn(x).getLabel()) + separator + ' ' + separator + ' ' + separator + ' ';
				}
				printen.println(updatedString);
				
				//write "Column Names" text to output file
				updatedString = "";
				for(int x = 0; x < dataTable.columnCount(); x++){
					updatedString += toCSVFormat(dataTable.getColumn(x).getName()) + separator + ' ' + separator + ' ' + separator + ' ';
				}
				printen.println(updatedString);
								
				//write "Column Units" text to output file
				updatedString = "";
				for(int x = 0; x < dataTable.columnCount(); x++){
					updatedString += toCSVFormat(dataTable.getColumn(x).getUnits()) + separator + ' ' + separator + ' ' + separator + ' ';
				}
				printen.println(updatedString);
				
				//write DataTable values to output file
				for(int i = 0; i < dataTable.columnCount(); i++){
		
					updatedString = "";
				
					// One output line per column, holding value, error+ and error- for each row in
					// turn.
					for(int k = 0; k < dataTable.getColumn(i).getSize(); k++){

						// Values go out unquoted, so a value must not contain the separator; this
						// is why the comma-decimal option switches to ';'.
						updatedString += dataTable.getColumn(i).getValue(k).toString() + separator + ' ';						
						
						// A zero error is written as a blank field, and CSVReader turns blanks
						// back into "0". Error values must parse as doubles.
						if(Double.parseDouble((dataTable.getColumn(i).getErrorPlus(k)).toString()) != 0){
							updatedString += dataTable.getColumn(i).getErrorPlus(k).toString() + separator + ' ';
						}else{
							updatedString += "" + separator + ' ';
						}
						
						if(Double.parseDouble((dataTable.getColumn(i).getErrorMinus(k)).toString()) != 0){
							updatedString += dataTable.getColumn(i).getErrorMinus(k).toString() + separator + ' ';
						}else{
							updatedString += "" + separator + ' ';
						}
						
					}//end of for(int k = 0; k < dataTable.getColumn(i).getSize(); k++)
				
					printen.println(updatedString);
					
				}//end of for(int i = 0; i < dataTable.columnCount(); i++)
		
			}else{
				JOptionPane.showMessageDialog(null, "The file you have selected is not a valid file.");
			}//End of if((fileName != null) && (fileName.length() > 0))
			
		}catch(IOException e){
			System.out.println("I/O Exception in file writing: " + e.getMessage());
			((GUI)parent).statusTextField.setText("The CSV file could not be saved: " + e.getMessage());
			return;
		}finally{
			if(printen != null){
				printen.close();			
			}
		}//End of try
		
		// fileName is null only after a cancel, which clears the status line. A failed write has
		// already said so and returned.
		if(fileName != null)
			((GUI)parent).statusTextField.setText("The CSV file has been created and saved: " + " " + fileName);
		else
			((GUI)parent).statusTextField.setText("");

	}//End of exportCSV method
		
    //This method replaces any quotation marks in the input String with two,
    //line breaks with five spaces, and surrounds the complete String passed with quotes
	private String toCSVFormat(String st1){

            // x++ steps over the inserted quote so it is not doubled again; e.g. a"b becomes
            // "a""b" once the outer quotes are added.
            for(int x = 0; x < st1.length(); x++){
                char c = st1.charAt(x);
                if(c == '"'){
                    st1 = st1.substring(0, x) + '"' + '"' + st1.substring(x + 1);
                    x++;
                }else if(c == '\n'){
                    st1 = st1.substring(0, x) + "     " + st1.substring(x + 1);
                }//End of if(c == '"')
            }//End of for(int x < st1.length())
            st1 = '"' + st1 + '"';
            return st1;
            
	}//End of toCSVFormat method

    /**
     * Lets the user choose the separator: ';' for comma-decimal settings, so decimal commas don't
     * split fields. It is modal, so the export waits for OK.
     */
    private static class OptionsInputGUI extends JDialog implements ActionListener{

        Checkbox dot, comma;
        
        private final ExportCSV exporter;
        public OptionsInputGUI(ExportCSV exporter){
    
            super(exporter.parent, true);
            this.exporter = exporter;
            
            setSize(300, 200);
            setTitle("CSV Options");
            
            Container c = getContentPane();
            c.setLayout(new BorderLayout());
            
            JPanel topPanel = new JPanel();
            topPanel.setLayout(new GridLayout(3, 1));
            
            CheckboxGroup cbg = new CheckboxGroup();
            
            JLabel label = new JLabel("Select the decimal format used by your computer:");
            
            dot = new Checkbox("Dot decimal (e.g. 123.45)", cbg, true);
            comma = new Checkbox("Comma decimal (e.g. 123,45)", cbg, false);
            
            topPanel.add(label);
            topPanel.add(dot);
            topPanel.add(comma); 
            
            JButton button = new JButton("OK");
            button.setSize(25, 50);
            button.addActionListener(this);
            
            c.add(topPanel, BorderLayout.CENTER);
            c.add(button, BorderLayout.SOUTH);
			
        }//End of constructor
        
        public void actionPerformed(ActionEvent e){
            
            // A JButton's action command defaults to its text, so "OK" matches the button above.
            if(e.getActionCommand().equals("OK")){
                
                if(comma.getState()){
                    exporter.separator = ';';
                }else{
                    exporter.separator = ',';
                }//End of if(comma.getState())
                
                setVisible(false);
                
            }else{
                System.out.println("Error in graphical options interface.");
            }//End of if(e.getActionCommand().equals("OK"))

        }//End of ActionPerformed method
		
    }//End of OptionsInputGUI class
        
}//End of ExportCSV class
