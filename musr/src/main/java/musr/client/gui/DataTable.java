/*
 * Holds one data table: title, abstract and comment strings, an ordered list of DataColumn objects
 * addressed by index or by name, a Swing text area for its history and the path of the file it
 * came from. Lookups by name scan the columns in order and take the first match. Cloning gives the
 * copy its own column list with each column cloned.
 */
package musr.client.gui;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JTextArea;

import musr.client.datacolumn.DataColumn;

//Data type to be stored in the database
public class DataTable implements Cloneable, Serializable{

    /*Version information*/
    static final long serialVersionUID = 0;

    //data

    //I will keep the title, abstract and comment as simple Strings.
    private String title = new String("null");
    private String abstr = new String("null");
    private String comment = new String("null");
    //This vector contains value and error columns
    private Vector columns = new Vector();
    public JTextArea tableHistory = new JTextArea();

    //This variable contains the location of the original file
    public String filepath = new String("");
    
    public final String getTitle(){
	return title;
    }

    public final String getComment(){
	return comment;
    }

    public final String getAbstract(){
	return abstr;
    }

    public final Vector getColumns(){
	return columns;
    }

    public final JTextArea getTableHistory(){
	return tableHistory;
    }
    
    public final void setTitle(String title){
        this.title = title;
    }

    public final void setAbstract(String abstr){
        this.abstr = abstr;
    }

    public final void setComment(String comment){
        this.comment = comment;
    }

    /**
     * Returns the index of the first column whose name equals s, or -1 if none does. For columns
     * named "time", "asym" and s "asym", the result is 1. s must not be null, since equals is
     * called on it.
     */
    public final int getIndex(String s){
        int n = -1;
        for (int i=0;i<columnCount();++i){
            if (s.equals(((DataColumn)columns.get(i)).getName())){n = i; break;}
        }
    return n;
    }

    public final DataColumn getColumn(int index){
        return (DataColumn)columns.elementAt(index);
    }

    /**
     * Replaces the column at index; the index must lie in 0 to columnCount() - 1, or the Vector
     * throws.
     */
    public final void setColumn(DataColumn column, int index){
        columns.setElementAt(column,index);
    }

    /**
     * Same scan as getIndex, but returns the first matching column itself, or null when no name
     * matches.
     */
    public final DataColumn getColumn(String s){
        for (int i=0;i<columnCount();++i){
            if (s.equals(((DataColumn)columns.get(i)).getName())){return (DataColumn)columns.elementAt(i);}
        }
        return null;
    }

    public final void addColumn(DataColumn column){
        columns.addElement(column);
    }

    public final void removeColumnAt(int index){
        columns.removeElementAt(index);
    }

    public final void removeAllColumns(){
        columns.removeAllElements();
    }

    public final int columnCount(){
	return columns.size();
    }
 
    //Constructor
    public DataTable(String filepath){
        this.filepath = filepath;
    }

    /**
     * The abstract and file path are left out. Each column is appended through its own toString
     * with no separator added between them.
     */
    public String toString(){
	String s = "\nTITLE: \n"+title+"\n\n"+
                   "COMMENT: \n"+comment+"\n"+
                   "COLUMNS: "+"\n";
	for (int i=0;i<columns.size();++i){
            s += columns.elementAt(i);
        }
	return s;
    }

    /**
     * super.clone copies every field by reference, so tableHistory and filepath stay shared with
     * the original. Only the column list and each column in it are copied, so editing a column of
     * the clone leaves the original unchanged.
     */
    public Object clone() throws CloneNotSupportedException{
        DataTable dt = (DataTable)super.clone();
        dt.columns = (Vector)columns.clone();
        for(int i=0;i<columns.size();i++)
            dt.columns.set(i,((DataColumn)columns.get(i)).clone());
        String[] sa = {abstr,comment,title};
        String[] sb = sa.clone();
        dt.abstr = sb[0];
        dt.comment = sb[1];
        dt.title = sb[2];
        return dt;
    }
}
