/*
 * A serializable list of entries, added, read and removed by position. getKey returns the number
 * it is given, so keys are positions.
 */
package musr.client.gui;

import java.io.Serializable;
import java.util.Vector;

public class Dictionary implements Cloneable, Serializable{

    /*Version information*/
    static final long serialVersionUID = 0;
    
    //data
    private Vector dictionary = new Vector();

    public void addElement(Object dict){
        dictionary.add(dict);
    }

    public Object getElement(int n){
        return dictionary.get(n);
    }

    public void removeElement(int n){
        dictionary.remove(n);
    }

    public int size(){
        return dictionary.size();
    }

    public int getKey(int n){
        return n;
    }

    public String toString(){
        String s = "\nDICTIONARY: \n"+dictionary;
        return s;
    }

    /**
     * Copies the list and clones each entry. Every entry must be a DataTable, or the cast throws
     * ClassCastException.
     */
    public Object clone() throws CloneNotSupportedException{
        Dictionary dict = (Dictionary)super.clone();
        dict.dictionary = (Vector)dictionary.clone();
        for(int i=0;i<dictionary.size();i++)
            dict.dictionary.set(i,((DataTable)dictionary.get(i)).clone());
        return dict;
    }
}
