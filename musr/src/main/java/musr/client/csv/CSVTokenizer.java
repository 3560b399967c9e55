package musr.client.csv;

import java.util.Vector;

/**
 * Splits one CSV line into tokens, honouring double-quoted fields and "" escapes.
 */
public class CSVTokenizer {

	private String input;
	private Vector tokens = null;
	private int tokensReturned;
	private char separator = ',';
	
	/**
	 * The separator is the last non-blank character of the line, so the same reader takes ',' or
	 * ';' files; ExportCSV ends every line with the separator and a space. A null line leaves no
	 * tokens.
	 */
	public CSVTokenizer(String str) {

		tokens = new Vector();
		tokensReturned = 0;
		
		if(str != null){
			
			input = str;
			
			//the last character of the line is taken as the separator
			if(str.trim().length() > 0)
				separator = str.trim().charAt(str.trim().length()-1);
		
			tokenize();	
		}
	}
	
	/**
	 * Quotes toggle inString, so separators inside a quoted field don't split it; an escaped ""
	 * toggles twice and changes nothing. A token is added only at a separator, so text after the
	 * last separator never becomes a token.
	 */
	public void tokenize(){
		
			int start = 0;
			boolean inString = false;
								
			for(int i = 0; i < input.length(); i++){
				
				if(input.charAt(i) == '"'){
					inString = !inString;
				}else if(input.charAt(i) == separator && !inString){
					tokens.add(input.substring(start,i).trim());
					start = i + 1;
				}//End if(input.charAt(i) == separator && !inString)
					
			}//End of for loop
			
			removePunctuation();
	
	}//End of tokenize method
	
	/**
	 * Runs in order: trailing separators off, then one outer quote on each side, then each ""
	 * collapsed to ".
	 */
	private void removePunctuation(){

		for(int x = 0; x < tokens.size(); x++){
			
			String tempString = (String)tokens.elementAt(x);
			while(tempString.endsWith(Character.toString(separator))){
				tempString = tempString.substring(0, tempString.length()-1);
			}
			tokens.setElementAt(tempString, x);			
		}
		
		for(int x = 0; x < tokens.size(); x++){
			String tempString = (String) tokens.elementAt(x);
			if(tempString.length() != 0){
				if(tempString.charAt(0) == '"'){
					tempString = tempString.substring(1);
				}
				if(tempString.charAt(tempString.length() - 1) == '"'){
					tempString = tempString.substring(0, tempString.length() - 1);
				}
				tokens.setElementAt(tempString, x);
			}
		}
		
		for(int x = 0; x < tokens.size(); x++){
			String tempString = (String) tokens.elementAt(x);
			for(int y = 0; y < tempString.length(); y++){
				if(tempString.charAt(y) == '"' && tempString.charAt(y + 1) == '"'){
					tempString = tempString.substring(0, y) + tempString.substring(y + 1);
				}
			}
			tokens.setElementAt(tempString, x);
		}
	}//End of removePunctuation method
	
	public String getNextToken(){
		
		// An empty token comes back as " " so callers can tell it from null, which means no tokens
		// remain.
		if(tokens.size() > 0 && hasMoreTokens()){

			String returnToken = (String)tokens.elementAt(tokensReturned);
			tokensReturned++;
			
			if(returnToken == null || returnToken.equals(""))
				returnToken = " ";
			
			return returnToken;
		
		}else{
			return null;
		}//end if(tokens.size() > 0)
		
	}//End of getNextToken method
		
	public boolean hasMoreTokens(){

		if(tokens != null){
			return (tokensReturned < getTokenCount());
		}else{
			return false;
		}
	
	}//End of hasMoreTokens method
	
	public int getTokenCount(){
		
		if(tokens != null){
			return tokens.size();
		}else{
			return -1;
		}
	
	}//End of getTokenCount method

	public String toString(){

		if(tokens != null){
			String tempString = "";
			
			for(int i = 0; i < tokens.size(); i++)		
				tempString += (String)tokens.elementAt(i);
			
			return tempString;
			
		}else{
			return null;
		}
		
	}//End of toString method
	
	/**
	 * Returns a shallow copy, so callers can change the list without affecting this tokenizer.
	 */
	public Vector getTokenVector(){
		
		return (Vector)tokens.clone();
	
	}//End of getTokenVector method
	
	public int getTokensReturned(){
		
		return tokensReturned;
		
	}//End of getTokensReturned method
	
	public String getInput(){
		
		return input;
		
	}//End of getInput method
	
}//End of CSVTokenizer class
