package musr.client.dbreader;

import java.awt.Frame;
import java.io.Serializable;
import java.util.Vector;

import musr.client.gui.GUI;

/** The Functions class. */
public class Functions
  implements Cloneable, Serializable
{
  static final long serialVersionUID = 0;

  /**
   * FUNCTION and FUNCTION_VALUE are parallel: the value at an index belongs to the name at the
   * same index.
   */
  public Vector FUNCTION   = new Vector(); //vector of functions
  public Vector FUNCTION_VALUE    = new Vector();   //vector of function values

  public Functions() {
  }

  /** the method setFunction */
  public void setFunction(String function) {
    // A duplicate name is ignored. A new name gets an empty value, so both vectors stay parallel.
    if (FUNCTION.indexOf(function) == -1) {
      FUNCTION.addElement(function);
      FUNCTION_VALUE.addElement("");
    }
  }

  /** the method setFunction (overloaded) */
  public void setFunction(String function, String value)
  {
    int index = FUNCTION.indexOf(function);
    // A new name is appended to both vectors. An existing name keeps its index and only its value
    // is replaced.
    if (index == -1) {
      FUNCTION.addElement(function);
     FUNCTION_VALUE.addElement(value);
    } else {
      FUNCTION.set(index, function);
      FUNCTION_VALUE.set(index, value);
    }
  }

  /** The method functionExists checks whether a function name already exists  */
  public boolean functionExists(Frame parent, String function)
  {
    boolean includes=false;
    String myfunction;

    for (int i = 0; i < FUNCTION.size(); i++) {
      myfunction = new String((String) FUNCTION.get(i));

 // parent must be the GUI. Names are compared ignoring case unless the case menu item is checked.
 if (((GUI)parent).caseMenuItem.getState()==false) {
      if(function.toUpperCase().equals(myfunction.toUpperCase())) includes=true;
} else
 {
 
  if(function.equals(myfunction)) includes=true;
  
  }
    }
    return includes;
  }

  /** The method getFunctionValue returns the function value based on the given function name */
  public Object getFunctionValue(String function)
  {
    // Lookup here is always exact and case-sensitive, unlike functionExists.
    int index = FUNCTION.indexOf(function);
    return (index!= -1 ? FUNCTION_VALUE.get(index) : null);
  }

  /** The method getFunctionValue (overloaded) */
  public Object getFunctionValue(int fIndex)
  {
    return FUNCTION_VALUE.get(fIndex);
  }

  /** The method getSize returns the number of function items */
  public int getSize()
  {
    return FUNCTION.size();
  }

  /** The method indexOf returns the index of the given function name or -1 if not found */
  public int indexOf(String function)
  {
    return FUNCTION.indexOf(function);
  }

  /** The method getFunctionName returns the function name based on the given function index */
  public Object getFunctionName(int index)
  {
    return FUNCTION.get(index);
  }

  public Object clone() throws CloneNotSupportedException
  {
    Functions cloned = (Functions)super.clone();
    // The vectors are copied, so adding to the clone leaves the original lists unchanged. The
    // elements themselves are shared.
    cloned.FUNCTION = (Vector)FUNCTION.clone();
    cloned.FUNCTION_VALUE = (Vector)FUNCTION_VALUE.clone();
    return cloned;
  }

}
