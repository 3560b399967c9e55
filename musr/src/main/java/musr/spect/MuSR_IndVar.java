/*
 * Holds one independent variable's name, description, units and summary statistics (low, high,
 * mean, standard deviation, skew), and writes them to standard output in four layouts: two
 * readable ones, key=value lines and one quoted CSV row. The fields are public and filled in by
 * callers. Each output method only reads them, so the methods can be called in any order and any
 * number of times.
 */
package musr.spect;

import java.io.Serializable;

public class MuSR_IndVar implements Serializable {
  public String name, descr, units;
  public double low, high, mean, stddev, skew;
  public int IndVarNum;
  
  public void print() {
    System.out.print("\n Indep. Variable #"+IndVarNum+" (\""+name+"\"): ");
    System.out.print("\n\t"+ descr+" ["+ units+"]\n");
    System.out.print(" low= "+low+", ");
    System.out.print("mean= "+mean+", ");
    System.out.print("high= "+high+", ");
    System.out.print("\n\tstddev= "+stddev+", ");
    System.out.print("skew= "+skew+"\n");
  }
  
  /**
   * Same content as print(), but the description and units follow the header on one line instead
   * of a line of their own.
   */
  public void prettyPrint() {
    System.out.print("\n Indep. Variable #"+IndVarNum+" (\""+name+"\"):  ");
    System.out.print(descr+" ["+ units+"]\n");
    System.out.print(" low= "+low+", ");
    System.out.print("mean= "+mean+", ");
    System.out.print("high= "+high+", ");
    System.out.print("\n\tstddev= "+stddev+", ");
    System.out.print("skew= "+skew+"\n");
  }
  
  /**
   * Each key is prefixed with "IV" and the variable number, so several variables can share one
   * key=value stream without clashing. For example, IndVarNum 2 writes "IV2lo=" and "IV2hi=".
   */
  public void flexdb() {
    System.out.print("IV"+IndVarNum+"name="+name+"\n");
    System.out.print("IV"+IndVarNum+"desc="+descr+"\n");
    System.out.print("IV"+IndVarNum+"unit="+units+"\n");
    System.out.print("IV"+IndVarNum+"lo="+low+"\n");
    System.out.print("IV"+IndVarNum+"hi="+high+"\n");
    System.out.print("IV"+IndVarNum+"mean="+mean+"\n");
    System.out.print("IV"+IndVarNum+"stdv="+stddev+"\n");
    System.out.print("IV"+IndVarNum+"skew="+skew+"\n");
  }
  
  /**
   * The leading "[IND_VAR]" column tags the row type for mixed CSV streams. Note the column order
   * low, high, mean, which differs from the printed order.
   */
  public void csv() {
    System.out.print("\"[IND_VAR]\",");
    System.out.print("\""+IndVarNum+"\",");
    System.out.print("\""+name+"\",");
    System.out.print("\""+descr+"\",");
    System.out.print("\""+units+"\",");
    
    System.out.print("\""+low+"\",");
    System.out.print("\""+high+"\",");
    System.out.print("\""+mean+"\",");
    System.out.print("\""+stddev+"\",");
    System.out.print("\""+skew+"\"\n");
  }

// end of MuSR_IndVar class
}
