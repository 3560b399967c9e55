package eldarel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Collects problem messages about one .db file and formats them as a report. Messages build up
 * over repeated diagnose() calls until reset() or a new instance.
 */
public class DBDiagnostic {
	
	private File dbFile;
	private Vector message;
	private BufferedReader inputStream = null;
	
	public DBDiagnostic() {
		dbFile = null;
		message = new Vector();
	} // Constructor
	
	public DBDiagnostic(File newDB) {
		dbFile = newDB;
		message = new Vector();
	} // Constructor
	
	/**
	 * Runs the file checks first, then the content scan. With no file set, only the "no file"
	 * message is added.
	 */
	public void diagnose() {
		checkFile();
		checkContents();
	} // diagnose()
	
	public void setFile( File newDB ) {
		dbFile = newDB;
	} // setFile( File )
	
	public void reset() {
		dbFile = null;
		message = new Vector();
	} // reset()
	
	/**
	 * Each failed check adds its own message, so one missing file can report several problems at
	 * once.
	 */
	public void checkFile() {
		if (dbFile == null) {
			message.add( "No file is currently being checked." );
		}
		else {
			if (!dbFile.exists())
				message.add( "The selected .db file does not exist.");
			if (!dbFile.isFile())
				message.add( "The selected .db file is not a file.");
			if (!dbFile.canRead())
				message.add( "The selected .db file is not readable." );
			if ( !hasDBExtension() )
				message.add( "The selected .db file does not appear to " +
							 "be of type .db." );
		} // else
	} // checkFile()
	
	/**
	 * The match ignores case, so "X.DB" passes.
	 */
	private boolean hasDBExtension() {
		String filename = dbFile.getName();
		filename = filename.toLowerCase();
		return filename.endsWith(".db");
	} // hasDBExtension()
	
	/**
	 * Keyword lines are any leading part of DATA or LABELS, in any case. Only the first line is
	 * trimmed, so later keyword lines must have no surrounding spaces.
	 */
	public void checkContents() {
		if (dbFile != null) {
			try {
				inputStream = new BufferedReader( new FileReader( dbFile ) );
				String current = inputStream.readLine();
				
				if (current == null) {
					message.add( "The selected .db file appears to be empty." );
				}
				else
					current = current.trim();
				
				while (current != null) {
					if (current.toUpperCase().equals("DATA") ||
						current.toUpperCase().equals("DAT") ||
						current.toUpperCase().equals("DA") ||
						current.toUpperCase().equals("D")) {
						// The helper reads ahead, then returns the stream to where it was, just
						// after the line passed here.
						checkDataFormat( inputStream.readLine() );
					} // if (data)
					else if (current.toUpperCase().equals("LABELS") ||
							 current.toUpperCase().equals("LABEL") ||
							 current.toUpperCase().equals("LABE") ||
							 current.toUpperCase().equals("LAB") ||
							 current.toUpperCase().equals("LA") ||
							 current.toUpperCase().equals("L")) {
						// The stream is afterwards placed just past the keyword line again.
						checkLabelFormat();
					}
					current = inputStream.readLine();
				} // while
				
				inputStream.close();
			}
			catch (IOException ioe) {
				message.add( "An error occured while reading from the file.\n"
						+ "This program may not have checked its contents." );
			} // catch
		} // if (File is not null)
	} // checkContents()
	
	/**
	 * Zero messages give a "no errors" sentence. One message gives the singular heading. More give
	 * one "- " line each.
	 */
	public String getMessage() {
		String output;
		String fileName = (dbFile == null) ? "(none)" : dbFile.getName();
		
		if (message.size() == 0) {
			output = "There appear to be no errors in the file " +
					fileName + ".";
		} // if
		else if (message.size() == 1) {
			output = "The following error appears in the file " + 
					fileName + ":\n- ";
			output = output + message.elementAt(0);
		} // if
		else {
			output = "The following errors appear in the file " +
					fileName + ":";
			for (int i = 0; i < message.size(); i++)
				output = output + "\n- " + message.elementAt(i);
		} // else
		return output;
	} // getMessage()
	
	/**
	 * Scans from firstLine and stops at the first flagged line or at end of file. A line is
	 * flagged only if it does not start with '1', ends with a backslash and does not hold exactly
	 * 3 counted commas.
	 */
	private void checkDataFormat( String firstLine ) throws IOException {
		
	    if (firstLine == null || firstLine.length() == 0 ||
	    	firstLine.charAt(0) == '\\') {
			message.add( "This .db file contains no data." );
		}
		// Without a first data line there is nothing to scan, and the stream already stands after
		// the line read.
		if (firstLine == null || firstLine.length() == 0)
			return;
		
		boolean endLoop = false;
		inputStream.mark((int) dbFile.length() + 1);
		
		for (String currentLine = firstLine;
			 !endLoop && currentLine != null;
			 currentLine = inputStream.readLine()) {
			if (!currentLine.startsWith("1") &&
				currentLine.endsWith("\\") &&
				numberOfCommas(currentLine, 0) != 3) {
				message.add( "This .db file has errors in the data format." );
				endLoop = true;
			} // if
		} // for
			
		// Back to the line after firstLine
		inputStream.reset();
	} // checkDataFormat( String )
	
	/**
	 * Counts commas recursively but skips a comma that ends the text. For example, "1,2,3" gives 2
	 * and "a,b," gives 1.
	 */
	private int numberOfCommas(String text, int commaCount) {
		int commaIndex = text.indexOf(",");
		
		if (commaIndex < 0 ||
			commaIndex == text.length() - 1)
			return commaCount;
		else
			return numberOfCommas(text.substring(commaIndex + 1),
					commaCount + 1);
	} // numberOfCommas( String ,int )
	
	/**
	 * Counts the label lines after the keyword up to the first empty line or the end of the file.
	 * It compares that count with the whitespace token count of the line where the data-keyword
	 * search stops; without such a line there is nothing to compare.
	 */
	private void checkLabelFormat() throws IOException {
				
		int labelCount = 0;
		String currentLine;
		inputStream.mark((int) dbFile.length() + 1);
		
		for (currentLine = inputStream.readLine();
		     currentLine != null && currentLine.length() != 0;
		     currentLine = inputStream.readLine()) {
			// Lines starting with '!' are not counted as labels.
			if (currentLine.charAt(0) != '!')
				labelCount++;
		} // for
		
		BufferedReader fromStart =
			new BufferedReader( new FileReader( dbFile ) );
		
		for (currentLine = fromStart.readLine();
	    	 currentLine != null &&
	    	 !(currentLine.toUpperCase().equals("DATA") ||
	    	  currentLine.toUpperCase().equals("DAT") ||
	    	  currentLine.toUpperCase().equals("DA") ||
	    	  currentLine.toUpperCase().equals("D"));
	    	 currentLine = fromStart.readLine());
		fromStart.close();
		
		if (currentLine != null &&
			new StringTokenizer(currentLine).countTokens() != labelCount)
			message.add( "The number of labels and the number of columns " +
						 "in this.db file are different.\n  The DataTable may not " +
						 "load properly.");
		
		// Back to the line after the keyword
		inputStream.reset();
	} // checkLabelFormat()
} // DBDiagnostic
