/*
 * Holds one scaler's number, label, last count and total count as a serializable value, and writes
 * them to standard output in one of four text layouts.
 */
package musr.spect;

import java.io.Serializable;

/**
 * Class for passing scaler info.
 */
public class MuSR_Scaler implements Serializable {

    public int sclrNum;
    public int lastCount;
    public int totalCount;
    public String label;

    public void print() {
        System.out.print("Scaler " + sclrNum + " (\"" + label + "\"): ");
        System.out.print("lastCount= " + lastCount + ", ");
        System.out.print("totalCount= " + totalCount + "\n");
    }

    /**
     * Same output as print, but it begins with a newline, which sets the line apart from whatever
     * was printed before it.
     */
    public void prettyPrint() {
        System.out.print("\nScaler " + sclrNum + " (\"" + label + "\"): ");
        System.out.print("lastCount= " + lastCount + ", ");
        System.out.print("totalCount= " + totalCount + "\n");
    }

    /**
     * Prints three key=value lines whose keys join SC, the scaler number and a suffix; for
     * example, scaler 3 gives SC3lbl, SC3last and SC3tot.
     */
    public void flexdb() {
        System.out.print("SC" + sclrNum + "lbl=" + label + "\n");
        System.out.print("SC" + sclrNum + "last=" + lastCount + "\n");
        System.out.print("SC" + sclrNum + "tot=" + totalCount + "\n");
    }
    /**
     * Prints one CSV row with every field in double quotes, for example
     * "[SCALER]","3","Beam","10","500".
     */
    public void csv() {
        System.out.print("\"[SCALER]\",\"" + sclrNum + "\",");
        System.out.print("\"" + label + "\",");
        System.out.print("\"" + lastCount + "\",");
        System.out.print("\"" + totalCount+ "\"\n");
    }

}
