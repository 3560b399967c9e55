package musr.client.dbreader;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

public class DBFileReader
{
  private Constants dataTableVariables = new Constants();
  private Functions functionsTable = new Functions();

  public Frame parent;
  private Date date = new Date();

  Dialog infoDialog; // the Error Dialog
  Button OKButton = new Button("OK");
  ActionListenerS buttonListener;
  
  // A listener class with a dummy implementation used as a derived type
  private class ActionListenerS implements ActionListener, Serializable
  {
    public void actionPerformed(ActionEvent e) 
    {
    } // end actionPerformed()
  } // end class ActionListenerS
  
  /*  DBFileReader constructor, taking the parent frame, the constants table
    and the functions table as parameters
  */
  public DBFileReader(Frame parent, Constants dataTableVariables, Functions functionsTable) 
  {
    this.dataTableVariables = dataTableVariables;
    this.functionsTable = functionsTable;
    this.parent = parent;
    
    infoDialog = new Dialog(this.parent, "", true);
  } // end DBFileReader()
  
  // describes what the reader was doing, shown in the error dialog if loading fails
  String exceptionPosition = new String("");
  
  /******************************************************************
   * This method sets the table of constants
   * 
   * @param dataTableVariables  the Constants object
   *******************************************************************/
  public void setConstantsTable(Constants dataTableVariables) 
  {
    this.dataTableVariables = dataTableVariables;
  } // end setConstantsTable()
  
  /******************************************************************
   * This method sets the table that stores the user defined functions
   * 
   * @param functionsTable  the Functions object
   ******************************************************************/
  public void setFunctionsTable(Functions functionsTable) 
  {
    this.functionsTable = functionsTable;
  } // end setFunctionsTable()

  /******************************************************************
   * This method sets the Case Sensitivity option status
   * 
   * @param status Boolean describing whether Case Sensitivity 
   * is set on or not. Used by the PLOT command
   ******************************************************************/
  public void setCaseSensitive(boolean status) 
  {
    ((GUI)parent).caseMenuItem.setState(status);
  } // end setCaseSensitive()
  
  /*****************************************************************************
   * This method reads a .db file loaded from the server 
   *****************************************************************************/
  public void loadURL(String file) throws IOException
  {
    URLLineReader in = null;
    try
    {           
      URL url = new URL("http", "musr-data.example", "/~user/" + file);
      
      in = new URLLineReader(url.openStream());
      loadStream(in, file);
    } 
    catch(IOException e)
    {
      System.err.println("I/O Exception DBFileReader URL: " + e.getMessage());
    } // end catch    
    finally
    {
      try
      { // close the stream
        if(in != null)
            in.close();
      }
      catch (IOException e)
      {
        System.err.println(e.getMessage());
      } // end catch
    } // end finally

  } // end loadURL()
  
  /******************************************************************************
   * This method is called in order to do the actual file parsing and loading
   * 
   * @param bufIn the reader the .db file is read from
   * @param filename the name given to the temporary data table
   *******************************************************************************/
  public void loadStream(LineReader bufIn, String filename)
  {
    String line; 
    StringTokenizer parser2;
    int k = 0; // token counter for the line tokenizer
    int j = 0;
    // column name read from a command line
    String vars = new String(""); 
    // line read following a command
    String vals;
                   
    String SPACE = " "; 

    // separators of the column names on the DATA line
    String DATA_LINE_SEP = "=,\\ ";

    try
    {
    // a listener for the OK button
    buttonListener = new ActionListenerS()
    {
      public void actionPerformed(ActionEvent e) 
      {
        Button source = (Button) e.getSource();
        if(source.getLabel().equals("OK"))
          infoDialog.hide();
      } //end actionPerformed()
    }; //end anonymous inner class
          
    OKButton.addActionListener(buttonListener);
    
    //the temporary table created everytime a new file is loaded
    ((GUI)parent).tempDataColumns = new DataTable(filename);
    
    while((line = bufIn.readLine()) != null) 
    {
    
      // 1.) CONCATENATE LINE WITH THE NEXT ONE(S) IF NEEDED
      String newLine = line;
      if((newLine.trim() != "") && (newLine.endsWith("\\")))
      {
        // drop the backslash
        newLine = newLine.substring(0,newLine.length()-1);
        
        // loop that goes down all the continuing rows 
        while(true)
        {
          // line after one that ends with a slash 
          String nextRealLine = bufIn.readLine();
          // the last character of the line, to see if the line continues
          String lastCharInLineBuff = String.valueOf(nextRealLine.charAt(nextRealLine.length()-1));
      
          if (lastCharInLineBuff.equals("\\"))
          { 
            // if the next line isn't a commented ("!") one
            if(!((nextRealLine.substring(0, 1)).equals("!")))
            { // continue concatenating till the line ends with an actual value
              newLine = newLine.concat(nextRealLine.substring(0, nextRealLine.length()-1)); 
            } // end if
          } // end if
          else 
          { // this ends the infinite while loop  
            newLine = newLine.concat(nextRealLine); // append the last line 
            break;
          }
        } // end while
      } // end if
    
      line = newLine;       
      
      // 2.) we are done concatenating at this point
      // we go on reading the line...
      
      // parsing through the line once (the format is CMD VAR_NAME ...)
      parser2 = new StringTokenizer(line.trim(), SPACE, false);
  
      k = parser2.countTokens(); // the number of tokens on this line
      String toParse = ""; // the first token on this line that will be evaluated
          
      if (parser2.hasMoreTokens()) 
      {     // this is what we compare to see what the command is         
        toParse = (parser2.nextToken()).trim();
      }
    
      // ignore a lone "!" comment token
      if ((toParse.equals("!")) && (toParse.substring(0, 1).equals("!")))
        continue;
       
      // If we have found a line that loads a new .db file
      // (and if toParse is a real parameter, i.e., not an empty one...)
      else if (!(toParse.equals("")) && toParse.substring(0, 1).equals("@"))          
      { 
        exceptionPosition = "loading " + toParse;
        
        // remove the @ so that only the file name remains
        String dbFileName = toParse.substring(1);

        // prepends the directory of the currently active .db file to relative names
        if(!(dbFileName.startsWith("/")))
          dbFileName = ((GUI)parent).dirPath+dbFileName;
        
        ((GUI)parent).console.jta.append("Loading the file: " + dbFileName + " \n");
          
        // passes the name of the file to be loaded here for parsing and loading
        ((GUI)parent).loadDBFile( dbFileName.substring(0, dbFileName.lastIndexOf("/")+1),  
            dbFileName.substring(dbFileName.lastIndexOf("/")+1, dbFileName.length())  );  
          
        ((GUI)parent).tempLabels.clear();
        // loads the second table's labels into temporary storage
        int tableIndex = ((GUI)parent).getDataTableIndex();
        if((((DataTable)((GUI)parent).dictionary.getElement(tableIndex)).columnCount()) != 0)
        {
          for(int i=0; i<((DataTable)((GUI)parent).dictionary.getElement(tableIndex)).columnCount(); i++)
          {
            ((GUI)parent).tempLabels.add(i, ((MultiColumn)((DataTable)((GUI)parent).dictionary.getElement(tableIndex)).getColumn(i)).getLabel());
          } // end for
        } // end if
      } // end if
      
      else if ((toParse.toUpperCase().equals("DEFINE")) || (toParse.toUpperCase().equals("DEFIN")) ||
          (toParse.toUpperCase().equals("DEFI")) || (toParse.toUpperCase().equals("DEF")))
      {
        // the DEFINE command sets a constant: DEFINE NAME = VALUE
        exceptionPosition = "calling " + toParse;
        String constantName = (parser2.nextToken()).trim();
        exceptionPosition = exceptionPosition.concat(" "+constantName);
        // skips the "=" sign
        parser2.nextToken().trim();
        String constantValue = (parser2.nextToken()).trim();
        exceptionPosition = exceptionPosition.concat(" = "+constantValue);
        ((GUI)parent).dataTableVariables.setConstant(constantName, constantValue, new String(""));
      } // end else if (DEFINE Command)
      else if ((toParse.toUpperCase().equals("PLOT")) || (toParse.toUpperCase().equals("PLO")) ||
          (toParse.toUpperCase().equals("PL")) || (toParse.toUpperCase().equals("P")))
      {
        exceptionPosition = "calling " + toParse;
        // compares the user's column names with the columns of the table
        // and plots the matching X and Y columns
        boolean xIsPresent = false, yIsPresent = false;
        int xIndex = -1, yIndex = -1;
        String userX = new String("");
        String userY = new String("");
        String scriptedX = new String("");
        String scriptedY = new String("");
        String pointStyle;
        
        if(k < 3)
        {
          System.out.println("Error, the PLOT command doesn't have enough arguments ");
          ((GUI)parent).console.jta.append("Error, the PLOT command doesn't have enough arguments  \n");
        }
        else 
        {
          int tableIndex = ((GUI)parent).getDataTableIndex();
          
          userX = (parser2.nextToken()).trim();
          userY = (parser2.nextToken()).trim();
                    
          for(j=0; j<((DataTable)((GUI)parent).dictionary.getElement(tableIndex)).columnCount(); j++)
          {
            if(!((GUI)parent).caseMenuItem.getState()) 
            {     
              scriptedX = ((DataTable)((GUI)parent).dictionary.getElement(tableIndex)).getColumn(j).getName();
              scriptedY = ((DataTable)((GUI)parent).dictionary.getElement(tableIndex)).getColumn(j).getName();                       
              userX = userX.toUpperCase(); // converts all to upper case characters   
              scriptedX = scriptedX.toUpperCase();
              userY = userY.toUpperCase();  // converts all to upper case characters  
              scriptedY = scriptedY.toUpperCase();
            }
            else // CaseSwitch is on
            {
              scriptedX = ((DataTable)((GUI)parent).dictionary.getElement(tableIndex)).getColumn(j).getName();
              scriptedY = ((DataTable)((GUI)parent).dictionary.getElement(tableIndex)).getColumn(j).getName();
            }        
                      
            if ((scriptedX).equals(userX))
            { // check if it is an x-axis column
              xIsPresent = true;
              xIndex = j;
            } 
           
            if ((scriptedY).equals(userY)) 
            { // check if it is a y-axis column
              yIsPresent = true; 
              yIndex = j;
            } // end if           

          }// end for
          
          if( xIsPresent && yIsPresent  ) {
        
            if(k == 3) {
              ((GUI)parent).console.jta.append(line+" "+"\n");    
              // if there are only three tokens, plot the graph with the appropriate axes 
              ((GUI)parent).addX(xIndex, (((GUI)parent).layoutChoice.getItemCount()-1));
                  
              ((GUI)parent).layoutChoice.select(((GUI)parent).layoutChoice.getItemCount()-1);
              ((GUI)parent).xAxisList.select(((GUI)parent).xAxisList.getItemCount()-1);
              
              ((GUI)parent).addY(yIndex, (((GUI)parent).xAxisList.getItemCount()-1), (((GUI)parent).layoutChoice.getItemCount()-1));
                      
              // Point type
              pointStyle = (bufIn.readLine()).trim(); // point type
              while(pointStyle.substring(0, 1).equals("!"))
                pointStyle = (bufIn.readLine()).trim(); // point type
            
              ((GUI)parent).console.jta.append(pointStyle+"\n");
              // if the last character is appropriate, then
              if(Character.isDigit(pointStyle.charAt(pointStyle.length()-1)))
                ((GUI)parent).console.plotPointType(pointStyle);  // sets the appropriate pointstyle                
              else 
              {
                System.out.println("Spelling Error in the PLOT command: point type has to be an integer "); 
                ((GUI)parent).console.jta.append("Spelling Error in the PLOT command: point type has to be an integer  \n"); 
              }
            } // end if               
            else if (k > 3) 
            {
              ((GUI)parent).console.jta.append(line+" "+"\n");
              
              // the token after the X and Y names has to be IF
              String zCond = (parser2.nextToken().trim()).toUpperCase();
              
              if ((zCond.toUpperCase()).equals("IF"))
              { 
                if (((GUI)parent).findCondColumn(line, xIndex, yIndex))
                {                             
                  // point style if the case is true
                  pointStyle = (bufIn.readLine()).trim(); 
                  while(pointStyle.substring(0, 1).equals("!"))
                    pointStyle = (bufIn.readLine()).trim(); // point type                 
                
                  ((GUI)parent).console.jta.append(pointStyle+"\n");
                  if((pointStyle == null) || (pointStyle.length() == 0));
                  else if (Character.isDigit(pointStyle.charAt(0)))
                    ((GUI)parent).console.plotPointType(pointStyle);  // sets the appropriate pointstyle
                } // end if
                else 
                {
                  System.out.println("Warning: no columns were added since the conditions capture no data points.");
                  ((GUI)parent).console.jta.append("Warning: no columns were added since the conditions capture no data points. \n");
                } 
              }
              else { 
                System.out.println("Spelling Error (if) in the PLOT command ");
                ((GUI)parent).console.jta.append("Spelling Error (if) in the PLOT command  \n");
              }                               
            } // end else if              
          } // end if

          if (!xIsPresent) {
            System.out.println("Unrecognized X argument in the PLOT command (Check for case sensitivity)"); // add warning in case it is unrecognized
            ((GUI)parent).console.jta.append("Unrecognized X argument in the PLOT command (Check for case sensitivity) \n");
          } // end if
                     
          if (!yIsPresent) { 
            System.out.println("Unrecognized Y argument in the PLOT command (Check for case sensitivity)"); // add warning in case it is unrecognized
            ((GUI)parent).console.jta.append("Unrecognized Y argument in the PLOT command (Check for case sensitivity) \n"); 
          }
        } //big else ends
      } // end else if (PLOT command)
       
      else if (toParse.toUpperCase().equals("SHOW") | toParse.toUpperCase().equals("SHO") |
              toParse.toUpperCase().equals("SH") | toParse.toUpperCase().equals("S") )   
      { 
        exceptionPosition = "calling " + toParse;
        ((GUI)parent).tempDataColumns = ((DataTable)((GUI)parent).dictionary.getElement(((GUI)parent).dataTableList.getItemCount()-1));

        // a SHOW without arguments skips the next line
        if (!parser2.hasMoreTokens())
        { 
          bufIn.readLine();
        } 
      }

      else if (toParse.toUpperCase().equals("DELETE") | 
               toParse.toUpperCase().equals("DELET")  | 
               toParse.toUpperCase().equals("DELE")   | 
               toParse.toUpperCase().equals("DEL")    | 
               toParse.toUpperCase().equals("DE")     )   
      {     
        exceptionPosition = "calling " + toParse;
        ((GUI)parent).tempDataColumns = ((DataTable)((GUI)parent).dictionary.getElement(((GUI)parent).dataTableList.getItemCount()-1));
        
        int index = -1;
        
        // gets the name of the column being deleted
        vars = (parser2.nextToken().trim());
        // gets the index of the column
        index = ((GUI)parent).indexOfDataColumnNames(parent, vars);
        ((GUI)parent).tempNames.removeElementAt(index);
        ((GUI)parent).tempLabels.removeElementAt(index);
        ((GUI)parent).tempDataColumns.removeColumnAt(index);
      } // end else if DELETE
      
      else if ((toParse.toUpperCase().equals("GENERATE")) || (toParse.toUpperCase().equals("GENERAT")) || (toParse.toUpperCase().equals("GENERA"))
           || (toParse.toUpperCase().equals("GENER")) || (toParse.toUpperCase().equals("GENE")) || (toParse.toUpperCase().equals("GEN")) 
           || (toParse.toUpperCase().equals("GE")) || (toParse.toUpperCase().equals("G")))   
      {
        exceptionPosition = "calling " + toParse;
        
        vars = (parser2.nextToken().trim());
        exceptionPosition = exceptionPosition.concat(" "+vars);

        if ((((GUI)parent).tempNames.indexOf(vars)) != -1)
        {
          ((GUI)parent).popAlertDialog("Error:", "Generating a column with a name that already exists: "+vars, "column will not be generated.");
        } // end if
        else 
        {           
          ((GUI)parent).tempDataColumns = ((DataTable)((GUI)parent).dictionary.getElement(((GUI)parent).dataTableList.getItemCount()-1));
          
          // add the generated member to the HEADERS         
          ((GUI)parent).tempNames.addElement(vars);
          ((GUI)parent).tempLabels.addElement(vars);

          // a temp column with the generated column's name
          ((GUI)parent).tempDataColumns.addColumn(new MultiColumn(
            new ConcreteDataColumn(vars, vars, " ", date), 
            new ConcreteDataColumn(), new ConcreteDataColumn()));
          
          long trueSize2 = 0;
          if ((((DataTable)((GUI)parent).dictionary.getElement(((GUI)parent).dataTableList.getSelectedIndex())).columnCount())==1) 
          {
            // reads the number of rows to generate, after any commented lines
            vals = bufIn.readLine();
            while(vals.trim().substring(0, 1).equals("!"))    
              vals = bufIn.readLine();
            trueSize2 = Long.parseLong(vals.trim());
          }
          else 
            trueSize2 = ((GUI)parent).tempDataColumns.getColumn(0).getSize();
                  
          // fills the new column with zeros
          for(int p = 0;(p<trueSize2);p++)
          {
            ((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn(((GUI)parent).tempDataColumns.columnCount()-1)).getValueColumn()).addElement("0");
            ((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn(((GUI)parent).tempDataColumns.columnCount()-1)).getErrorPlusColumn()).addElement("0");
            ((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn(((GUI)parent).tempDataColumns.columnCount()-1)).getErrorMinusColumn()).addElement("0");           
          } // end for
            
          vals = bufIn.readLine();
          exceptionPosition = exceptionPosition.concat(" "+vals);
        
          // skips commented lines
          while( (vals.substring(0, 1)).equals("!") )
            vals = bufIn.readLine();
          
          // Creating the column and storing data
          ((GUI)parent).modifyColumn(vals.trim(), vars);
          
          ((GUI)parent).reloadColumnList();
          ((GUI)parent).tempDataColumns.tableHistory.append(new String((" GEN " + vars + " " 
                                 + vals.trim())) + "\n");
        } // end else
      } // end else if GENERATE  command
                
      else if ((toParse.toUpperCase().equals("MODIFY")) || (toParse.toUpperCase().equals("MODIF")) || (toParse.toUpperCase().equals("MODI"))
           || (toParse.toUpperCase().equals("MOD"))   || (toParse.toUpperCase().equals("MO"))|| (toParse.toUpperCase().equals("M") ))   
      {
        exceptionPosition = "calling " + toParse;
        ((GUI)parent).tempDataColumns = ((DataTable)((GUI)parent).dictionary.getElement(((GUI)parent).dataTableList.getItemCount()-1));
        
        vars = (parser2.nextToken().trim());
        exceptionPosition = exceptionPosition.concat(" "+vars);
            
        vals = bufIn.readLine();
        // skips commented lines
        while( (vals.substring(0, 1)).equals("!") )
          vals = bufIn.readLine().trim();
    
        // Modifying the column and storing data
        exceptionPosition = exceptionPosition.concat(" "+vals);
        ((GUI)parent).modifyColumn(vals.trim(),  vars);
                    
        ((GUI)parent).tempDataColumns.tableHistory.append(new String((" MOD " + vars + " " + vals.trim())) + "\n");
      } // end else if MODIFY command
      else if ((toParse.toUpperCase().equals("DATA")) || (toParse.toUpperCase().equals("DAT"))
        || (toParse.toUpperCase().equals("DA"))   || (toParse.toUpperCase().equals("D")))
      {       
        exceptionPosition = "loading " + toParse;
        
        // reads the column names from the DATA line
        setDataVariableArray(line, DATA_LINE_SEP);        
        // clears all the existing columns from the temporary data table
        ((GUI)parent).tempDataColumns.removeAllColumns();
        
        int col; // an iteration counter used to iterate through all the columns                
        for(col=0; col<((GUI)parent).tempNames.size(); col++)
        {
          if (((GUI)parent).tempLabels.isEmpty())
            ((GUI)parent).tempDataColumns.addColumn(new MultiColumn(
              new ConcreteDataColumn((String)(((GUI)parent).tempNames.elementAt(col)), " ", " ", date), 
              new ConcreteDataColumn(), new ConcreteDataColumn()));
          else
            ((GUI)parent).tempDataColumns.addColumn(new MultiColumn(
              new ConcreteDataColumn((String)(((GUI)parent).tempNames.elementAt(col)), ((String)(((GUI)parent).tempLabels.elementAt(col))), " ", date), 
              new ConcreteDataColumn(), new ConcreteDataColumn()));
        } // end for
        
        // reads the data rows till an empty line or the end of the file
        while ((line = bufIn.readLine()) != null && (line = line.trim()).length() != 0) 
        {   
          try 
          {       
            // first character of the line, needed to do the comment check below
            String commentCheck = line.substring(0, 1); 
            
            if (!(commentCheck.equals("!")))
            {     
              String trueLine = new String("");
    
              if (String.valueOf(line.charAt(0)).equals("!"));
              else if (String.valueOf(line.charAt(0)).equals("\\"));
              else 
              {
                String newLine2;
                // the last character of the line, to see if the row continues
                String lastCharInLineBuff = String.valueOf(line.charAt(line.length()-1));
              
                if(lastCharInLineBuff.equals("\\"))
                {
                  // exclude the backslash
                  newLine2 = trueLine.concat(line.substring(0,line.length()-1));
                  exceptionPosition = "loading data, around the line that starts with: " + line.substring(0, line.length()-1);
                  
                  // loop that goes down all the continuing data rows 
                  String nextRealLine;
                  while(String.valueOf((nextRealLine = bufIn.readLine()).charAt(nextRealLine.length()-1)).equals("\\"))
                  {
                    // commented continuation lines are skipped
                    if(!((nextRealLine.substring(0, 1)).equals("!")))
                      newLine2 = newLine2.concat(nextRealLine.substring(0, nextRealLine.length()-1));
                  } // end while  
                  newLine2 = newLine2.concat(nextRealLine); // append the last line
                } // end if
                else
                  newLine2 = trueLine.concat(line);
              
                // stores the values to the corresponding data columns 
                ((GUI)parent).setDataVariables(newLine2);
              }
            }
          }
          catch(NoSuchElementException e)
          {
            ((GUI)parent).popAlertDialog("Error occured while:", exceptionPosition, "");
            System.out.println("Error in reading data: DBFileReader.java");
            System.err.println(e.getMessage());
          } // end catch
        } // end whole while loop       
        ((GUI)parent).addDataTable(((GUI)parent).tempDataColumns, false, "");
        ((GUI)parent).tempDataColumns = ((DataTable)((GUI)parent).dictionary.getElement(((GUI)parent).dataTableList.getItemCount()-1));
      } // end else if DATA command
      else if ((toParse.toUpperCase().equals("LABELS")) || (toParse.toUpperCase().equals("LABEL")) 
          || (toParse.toUpperCase().equals("LABE")) || (toParse.toUpperCase().equals("LAB"))
          || (toParse.toUpperCase().equals("LA")) || (toParse.toUpperCase().equals("L")))
      {
        exceptionPosition = "loading " + toParse;
            
        if(parser2.hasMoreTokens()) 
        {        
          // the next token in the line is the name of the column
          int tempColumnIndex = ((GUI)parent).indexOfDataColumnNames(parent, (parser2.nextToken().trim()));
          vals = bufIn.readLine(); 
              
          // check if the line is commented and if it is -- iterate
          while( (vals.substring(0, 1)).equals("!") )
            vals = bufIn.readLine(); // read in the next line 
              
          ((GUI)parent).tempLabels.setElementAt(vals.trim(), tempColumnIndex);          
          ((GUI)parent).tempDataColumns.getColumn(tempColumnIndex).setLabel(vals.trim());
        } 
        else 
        {                
          int i=0; // index of the label being read          
          ((GUI)parent).tempLabels.removeAllElements(); // re-initializing the labels vector
          
          while ((vals = bufIn.readLine()) != null && (vals = vals.trim()).length() != 0) 
          {           
            if(!(vals.substring(0, 1).equals("!")))
            {
              if(((GUI)parent).tempDataColumns.columnCount()==0)
              {
                ((GUI)parent).tempLabels.addElement(vals.trim());
              }                         
              else
              {          
                // the labels vector was emptied above, so the label is appended
                ((GUI)parent).tempLabels.addElement(vals.trim());
                ((GUI)parent).tempDataColumns.getColumn(i).setLabel(vals.trim());
              }
            }
            i++;        
          } // end while
        
          if (((((GUI)parent).tempDataColumns.columnCount())==0) || 
              (((GUI)parent).tempDataColumns.columnCount() == ((GUI)parent).tempLabels.size()));
          else 
          { 
            infoDialog.removeAll();
            //set layout
            infoDialog.setLayout(new GridLayout(4,1));
            //add components
            infoDialog.add(new Label("Error message: .db file inconsistency: "));
            infoDialog.add(new Label(" Number of Labels and Number of Data Columns is different. "));
            infoDialog.add(new Label("Your .db file might not load properly! "));
            infoDialog.add(OKButton);
            //set frame size
            infoDialog.setSize(new Dimension(450,150));
            //set frame position
            infoDialog.setLocation(200,200);
            //show frame
            infoDialog.show(); 
          } // end else
        } // end else 
        
      } // end else if LABELS command     
      else if ((toParse.toUpperCase().equals("COMMENT")) || (toParse.toUpperCase().equals("COMMEN")) 
          || (toParse.toUpperCase().equals("COMME")) || (toParse.toUpperCase().equals("COMM"))      
          || (toParse.toUpperCase().equals("COM")) || (toParse.toUpperCase().equals("CO")) || (toParse.toUpperCase().equals("C")))   
      {     
        exceptionPosition = "loading " + toParse;
        
        ((GUI)parent).tempRowDescription.clear();
          
        while ((vals = bufIn.readLine()) != null && (vals = vals.trim()).length() != 0) 
        {                     
          if (!(vals.substring(0, 1).equals("!"))) 
          {
            ((GUI)parent).tempRowDescription.add(vals);         
          }
        } 
          
        // numbers the comment rows
        String rowsDesc = "";  
        for(int i = 1; i <= ((GUI)parent).tempRowDescription.size(); i++)
        {
          rowsDesc = rowsDesc.concat(i+") "+((GUI)parent).tempRowDescription.get(i-1)+"\n");
        }//end for
        ((GUI)parent).tempDataColumns.setComment(rowsDesc);
      } // end else COMMENT
      
      else if ((toParse.toUpperCase().equals("ABSTRACT")) || (toParse.toUpperCase().equals("ABSTRAC")) 
        || (toParse.toUpperCase().equals("ABSTRA")) || (toParse.toUpperCase().equals("ABSTR"))
        || (toParse.toUpperCase().equals("ABST")) || (toParse.toUpperCase().equals("ABS")) 
        || (toParse.toUpperCase().equals("AB")) || (toParse.toUpperCase().equals("A")))
      {
        exceptionPosition = "loading " + toParse;         
        String tempTitle;
                                 
        String tempString = new String("");
        
        while((tempTitle = bufIn.readLine()) != null && (tempTitle = tempTitle.trim()).length() != 0)
        {
          if (!(tempTitle.substring(0, 1).equals("!"))) 
          { 
            tempString = tempString + new String((tempTitle).trim() + "\n"); 
          }   
        }
        ((GUI)parent).tempDataColumns.setAbstract(tempString);            
      } // end else Abstract      
      else if ((toParse.toUpperCase().equals("TITLE")) || (toParse.toUpperCase().equals("TITL")) 
        || (toParse.toUpperCase().equals("TIT")) || (toParse.toUpperCase().equals("TI")) || (toParse.toUpperCase().equals("T"))) {     
        
        exceptionPosition = "loading " + toParse;
        String tempTitle;
        // skips commented lines
        while((tempTitle = bufIn.readLine()).substring(0, 1).equals("!"));
        ((GUI)parent).tempDataColumns.setTitle(tempTitle);    
      } // end else (TITLE)               
    } // end whole while
    
    // selects the last loaded table
    if(((GUI)parent).dataTableList.getItemCount() > 0)
    {    
      ((GUI)parent).dataTableList.select(((GUI)parent).dataTableList.getItemCount()-1);
      ((GUI)parent).reloadColumnList();     
    } 
  } catch(Exception e4) {
    System.err.println("Error in DBFileReader.LoadStream(): "+ e4.getMessage());
    ((GUI)parent).popAlertDialog("Error occured while:", exceptionPosition, "");
  } // end try-catch
  } // end loadStream()

  /******************************************************************
   * This method reads the column names from the DATA line into the 
   * temporary names vector
   * 
   * @param line1 the DATA line of the .db file
   * @param separators the separators of the column names, used by the tokenizer   
   *******************************************************************/
  private void setDataVariableArray(String line1, String separators) 
  {            
    StringTokenizer parserData;
    String currName = " ";
    // the parser that splits the line into the column names
    parserData = new StringTokenizer(line1, separators, false);
           
    int variableNum = 0; // a counter that keeps the number of table data columns
    // the first token on the line is the DATA command
    parserData.nextToken();
    
    // gets rid of possible data from previous table
    ((GUI)parent).tempNames.removeAllElements();
    
    while (parserData.hasMoreTokens()) 
    {
      currName = parserData.nextToken().trim();     
      
      if (((GUI)parent).tempNames.indexOf(currName)!=-1)
      {
        // two columns with the same name are allowed, with a warning
        ((GUI)parent).popAlertDialog("Warning", "You have to columns that are named the same: "+currName, 
                          "this could cause ambiguities");
      } // end if
      ((GUI)parent).tempNames.addElement(currName);
      variableNum = variableNum + 1;
    } // end while
    
    if((((GUI)parent).tempLabels.size()!=0) && (variableNum != ((GUI)parent).tempLabels.size()))
    {
      infoDialog.removeAll();
      infoDialog.setLayout(new GridLayout(4,1));

      infoDialog.add(new Label("Error message: .db file inconsistency: "));
      infoDialog.add(new Label(" Number of Labels and Number of Data Columns is different. "));
      infoDialog.add(new Label("Your .db file might not load properly! "));
      infoDialog.add(OKButton);
      infoDialog.setSize(new Dimension(450, 150));
      infoDialog.setLocation(200,200);
      infoDialog.show(); 
    } // end if
    
  } // end setDataVariableArray()

} // end DBFileReader
