/*
 * Holds the descriptive header of one run and writes it to standard output as readable text,
 * key=value lines, a quoted CSV row or SQL statements for a runs table. The header covers
 * identifiers, title and comments, sample conditions, start and end times in seconds, and counts
 * of histograms, scalers and independent variables. Fields are public and set by callers before
 * any output method runs; nothing is kept between calls. Every method except print() rebuilds a
 * start Date and a four-digit year from timeBegin. The SQL methods pass string values through
 * sqlEscape.
 */
package musr.spect;

import java.io.Serializable;
import java.util.Date;

public class MuSR_RunHeader implements Serializable {
  public String title, lab, area, method, apparatus, insert;
  public String sample, orient, das, experimenter;
  public String temperature, field;
  public String subtitle, comment1, comment2, comment3;
  /**
   * fmtID also chooses which statements updsql() writes.
   */
  public int fmtID, exptNumber, runNumber;
  /**
   * timeBegin and timeEnd are seconds since the epoch. They are multiplied by 1000L before
   * becoming a Date, because the long literal keeps the product from overflowing int. For example,
   * 1,100,000,000 s becomes 1,100,000,000,000 ms, well past 2,147,483,647.
   */
  public int timeBegin, timeEnd, elapsedSec;
  /**
   * prettyPrint() names scalers and independent variables only when their counts are above zero.
   * The SQL methods emit nH and nIV only when positive.
   */
  public int nSclrs, nHists, nIndVar;
  
  /* escapes a value for use inside a double-quoted SQL string literal */
  private static String sqlEscape(String s) {
    // Null passes through unchanged; callers add guards around the optional fields.
    if (s == null) return null;
    // Backslashes are doubled before quotes are escaped. Otherwise the backslash added in front of
    // each quote would itself be doubled. Example: a"b\c becomes a\"b\\c.
    return s.replace("\\", "\\\\").replace("\"", "\\\"");
  }
  
  public void print() {
    // fmtID goes to Format.print with the %08x pattern rather than as a decimal number.
    Format.print(System.out, "\nfmtID=0x%08x", fmtID);
    System.out.print("\t runNumber "+runNumber);
    
    System.out.print("\ntitle \""+title+"\"");
    System.out.print("\t nHists: "+nHists);
    
    /* at most 3 comments (or subtitles) allowed */
    if (subtitle!=null) System.out.print("\n "+subtitle);
    // Each comment line is printed only when set.
    if (comment1!=null) System.out.print("\n "+comment1);
    if (comment2!=null) System.out.print("\n "+comment2);
    if (comment3!=null) System.out.print("\n "+comment3);
    
    System.out.print("\nlab \""+lab+"\"");
    System.out.print("\t exptNumber "+exptNumber);
    System.out.print("\t experimenter \""+experimenter+"\"");
    
    System.out.print("\nsample \""+sample+"\"");
    System.out.print(", orient \""+orient+"\"");
    if (temperature!=null)
      System.out.print(", temperature \""+temperature+"\"");
    if (field!=null)
      System.out.print(", field \""+field+"\"");
    
    // The three values are labelled as an equation, but elapsedSec is printed as stored, not
    // computed from the two times.
    System.out.print("\n(timeEnd:"+timeEnd+") - ");
    System.out.print("(timeBegin:"+timeBegin+") = ");
    System.out.print("(elapsedSec:"+elapsedSec+")");
    
    System.out.print("\nmethod \""+method+"\"");
    System.out.print("\t das \""+das+"\"");
    
    System.out.print("\narea \""+area+"\"");
    System.out.print("\t apparatus \""+apparatus+"\"");
    System.out.print("\t insert \""+insert+"\"");
    
    System.out.print("\t nSclrs: "+nSclrs+"\n");
    System.out.print("\t nIndVar: "+nIndVar+"\n");
  }
  
  public void prettyPrint() {
    // getYear returns the year minus 1900 in the default time zone. A 2005 start gives 105, which
    // is at least 71, so 1900 is added for 2005.
    Date begin = new Date(1000L*timeBegin);
    int yy = begin.getYear();
    if (yy < 71) yy += 2000;
    else yy += 1900;
    Date end = new Date(1000L*timeEnd);
    
    System.out.print("\n\n "+lab);
    System.out.print(" Experiment # "+exptNumber);
    System.out.print("\t["+experimenter+"]");
    System.out.print("\ton "+area);
    System.out.print("\tin "+yy+":");
    
    System.out.print("\n\n"+das);
    System.out.print("\t"+method);
    System.out.print("\t Run # "+runNumber);
    
    // The counts bracket grows only with nonzero counts. nHists 4, nSclrs 0 and nIndVar 2 print
    // "[4 Histograms, 2 Indep. Var.]".
    System.out.print("\t [" + nHists +" Histograms");
    if (nSclrs > 0) System.out.print(", " +nSclrs+" Scalers");
    if (nIndVar > 0) System.out.print(", " +nIndVar+" Indep. Var.");
    System.out.print("]");
    
    System.out.print("\n\n \""+title+"\"\n");
    
    /* at most 3 comments (or subtitles) allowed */
    if (subtitle!=null)  System.out.print("\n "+subtitle);
    if (comment1!=null)  System.out.print("\n "+comment1);
    if (comment2!=null)  System.out.print("\n "+comment2);
    if (comment3!=null)  System.out.print("\n "+comment3);
    
    System.out.print("\n");
    
    // Null sample details are left out entirely rather than printed as "null".
    if (sample!=null)   System.out.print("Sample: \""+sample+"\"  ");
    if (orient!=null)  System.out.print("Orientation: \""+orient+"\"  ");
    if (temperature!=null)  System.out.print("Temperature = "+temperature+"  ");
    if (field!=null)  System.out.print("Field = "+field);
    
    // Both times appear in Date's default toString form in the local time zone.
    System.out.print("\nStarted "+begin);
    System.out.print(".\tEnded "+end);
    System.out.print("\nElapsed: "+elapsedSec+" s.  ");
    System.out.print("\tApparatus = \""+apparatus+"\"");
    System.out.print("\tInsert = \""+insert+"\"");
    System.out.print("\n");
  }
  
  /**
   * Every key from run to nIndVar is written whether or not its field is set, so a null field
   * appears as "temperature=null" and so on.
   */
  public void flexdb() {
    Date begin = new Date(1000L*timeBegin);
    int yy = begin.getYear();
    if (yy < 71) yy += 2000;
    else yy += 1900;
    Date end = new Date(1000L*timeEnd);
    System.out.print("run="+runNumber+"\n");
    System.out.print("title="+title+"\n");
    System.out.print("expt="+exptNumber+"\n");
    System.out.print("year="+yy+"\n");
    System.out.print("timeBegin="+begin+"\n");
    System.out.print("timeEnd="+end+"\n");
    System.out.print("elapsed="+elapsedSec+"\n");
    System.out.print("lab="+lab+"\n");
    System.out.print("area="+area+"\n");
    System.out.print("method="+method+"\n");
    System.out.print("apparatus="+apparatus+"\n");
    System.out.print("insert="+insert+"\n");
    System.out.print("sample="+sample+"\n");
    System.out.print("orient="+orient+"\n");
    System.out.print("das="+das+"\n");
    System.out.print("experimenter="+experimenter+"\n");
    System.out.print("temperature="+temperature+"\n");
    System.out.print("field="+field+"\n");
    /* at most 3 comments (or subtitles) allowed */
    if (subtitle!=null)  System.out.print("subtitle="+subtitle+"\n");
    if (comment1!=null)  System.out.print("comment1="+comment1+"\n");
    if (comment2!=null)  System.out.print("comment2="+comment2+"\n");
    if (comment3!=null)  System.out.print("comment3="+comment3+"\n");
    System.out.print("nHists="+nHists+"\n");
    System.out.print("nIndVar="+nIndVar+"\n");
  }
  
  /**
   * All 24 fields are written after the "[RUN]" tag with no null checks, so every row has the same
   * column count. An unset field appears as the quoted text null.
   */
  public void csv() {
    System.out.print("\"[RUN]\", ");
    Date begin = new Date(1000L*timeBegin);
    int yy = begin.getYear();
    if (yy < 71) yy += 2000;
    else yy += 1900;
    Date end = new Date(1000L*timeEnd);
    System.out.print("\"" + runNumber +"\",");
    System.out.print("\"" + title +"\",");
    System.out.print("\"" + exptNumber +"\",");
    System.out.print("\"" + yy +"\",");
    System.out.print("\"" + begin +"\",");
    System.out.print("\"" + end +"\",");
    System.out.print("\"" + elapsedSec +"\",");
    System.out.print("\"" + lab +"\",");
    System.out.print("\"" + area +"\",");
    System.out.print("\"" + method +"\",");
    System.out.print("\"" + apparatus +"\",");
    System.out.print("\"" + insert +"\",");
    System.out.print("\"" + sample +"\",");
    System.out.print("\"" + orient +"\",");
    System.out.print("\"" + das +"\",");
    System.out.print("\"" + experimenter +"\",");
    System.out.print("\"" + temperature +"\",");
    System.out.print("\"" + field +"\",");
    /* at most 3 comments (or subtitles) allowed */
    System.out.print("\"" + subtitle +"\",");
    System.out.print("\"" + comment1 +"\",");
    System.out.print("\"" + comment2 +"\",");
    System.out.print("\"" + comment3 +"\",");
    System.out.print("\"" + nHists +"\",");
    System.out.print("\"" + nIndVar +"\"\n");
  }
  
  /**
   * The DELETE uses the same five key columns (lab, area, year, expt, run) that the INSERT sets.
   * Replaying the output therefore leaves one row per run instead of duplicates.
   */
  public void sql() {
    Date begin = new Date(1000L*timeBegin);
    int yy = begin.getYear();
    if (yy < 71) yy += 2000;
    else yy += 1900;
    Date end = new Date(1000L*timeEnd);
    System.out.print("DELETE FROM runs WHERE");
    System.out.print(" lab=\"" + sqlEscape(lab) +"\"");
    System.out.print(" AND area=\"" + sqlEscape(area) +"\"");
    System.out.print(" AND year=" + yy);
    // expt is written as a quoted literal while year and run stay bare numbers, in both the DELETE
    // key and the INSERT.
    System.out.print(" AND expt=\"" + exptNumber +"\"");
    System.out.print(" AND run=" + runNumber +";\n");
    System.out.print("INSERT INTO runs SET ");
    System.out.print("lab=\"" + sqlEscape(lab) +"\"");
    System.out.print(",area=\"" + sqlEscape(area) +"\"");
    System.out.print(",year=" + yy);
    System.out.print(",expt=\"" + exptNumber +"\"");
    System.out.print(",run=" + runNumber);
    System.out.print(",title=\"" + sqlEscape(title) +"\"");
    System.out.print(",method=\"" + sqlEscape(method) +"\"");
    // Numeric columns are set only when positive, and text columns only when non-null. Other
    // columns are left to the table's defaults.
    if (nHists > 0) System.out.print(",nH=" + nHists);
    if (elapsedSec > 0) System.out.print(",elaps=" + elapsedSec);
    if (nIndVar> 0) System.out.print(",nIV="+nIndVar);
    if (experimenter != null) System.out.print(",oper=\"" +sqlEscape(experimenter)+"\"");
    if (apparatus != null) System.out.print(",rig=\"" +sqlEscape(apparatus)+"\"");
    if (insert != null) System.out.print(",mode=\"" +sqlEscape(insert)+"\"");
    if (sample != null) System.out.print(",sample=\""+sqlEscape(sample)+"\"");
    
    if (orient != null) System.out.print(",orient=\""+sqlEscape(orient)+"\"");
    if (temperature != null) System.out.print(",temp=\"" +sqlEscape(temperature)+"\"");
    if (field != null) System.out.print(",field=\""+sqlEscape(field)+"\"");
    System.out.print(";\n");
  }//end sql()
  
  /**
   * Chooses the statements by fmtID. 0x02020000 gets the same DELETE plus INSERT pair as sql(),
   * 0x02010000 gets an UPDATE of the existing row, and any other value prints nothing.
   */
  public void updsql() {
    Date begin = new Date(1000L*timeBegin);
    int yy = begin.getYear();
    if (yy < 71) yy += 2000;
    else yy += 1900;
    Date end = new Date(1000L*timeEnd);
    if (fmtID == 0x02020000) {
      System.out.print("DELETE FROM runs WHERE");
      System.out.print(" lab=\"" + sqlEscape(lab) +"\"");
      System.out.print(" AND area=\"" + sqlEscape(area) +"\"");
      System.out.print(" AND year=" + yy);
      System.out.print(" AND expt=\"" + exptNumber +"\"");
      System.out.print(" AND run=" + runNumber +";\n");
      System.out.print("INSERT INTO runs SET ");
      System.out.print("lab=\"" + sqlEscape(lab) +"\"");
      System.out.print(",area=\"" + sqlEscape(area) +"\"");
      System.out.print(",year=" + yy);
      System.out.print(",expt=\"" + exptNumber +"\"");
      System.out.print(",run=" + runNumber);
      System.out.print(",title=\"" + sqlEscape(title) +"\"");
      System.out.print(",method=\"" + sqlEscape(method) +"\"");
      if (nHists > 0) System.out.print(",nH=" + nHists);
      if (elapsedSec > 0) System.out.print(",elaps=" + elapsedSec);
      if (nIndVar> 0) System.out.print(",nIV="+nIndVar);
      if (experimenter != null) System.out.print(",oper=\""+sqlEscape(experimenter)+"\"");
      if (apparatus != null) System.out.print(",rig=\"" +sqlEscape(apparatus)+"\"");
      if (insert != null) System.out.print(",mode=\"" +sqlEscape(insert)+"\"");
      if (sample != null) System.out.print(",sample=\""+sqlEscape(sample)+"\"");

      if (orient != null) System.out.print(",orient=\""+sqlEscape(orient)+"\"");
      if (temperature != null)System.out.print(",temp=\"" +sqlEscape(temperature)+"\"");
      if (field != null) System.out.print(",field=\""+sqlEscape(field)+"\"");
      System.out.print(";\n");
    }
    else if (fmtID == 0x02010000) {
      System.out.print("UPDATE runs SET ");
      System.out.print("title=\"" + sqlEscape(title) +"\"");
      System.out.print(",method=\"" + sqlEscape(method) +"\"");
      if (nHists > 0) System.out.print(",nH=" + nHists);
      if (elapsedSec > 0) System.out.print(",elaps=" + elapsedSec);
      if (nIndVar> 0) System.out.print(",nIV="+nIndVar);
      if (experimenter != null) System.out.print(",oper=\""+sqlEscape(experimenter)+"\"");
      if (apparatus != null) System.out.print(",rig=\"" +sqlEscape(apparatus)+"\"");
      if (insert != null) System.out.print(",mode=\"" +sqlEscape(insert)+"\"");
      if (sample != null) System.out.print(",sample=\""+sqlEscape(sample)+"\"");

      if (orient != null) System.out.print(",orient=\""+sqlEscape(orient)+"\"");
      if (temperature != null)System.out.print(",temp=\"" +sqlEscape(temperature)+"\"");
      if (field != null) System.out.print(",field=\""+sqlEscape(field)+"\"");
      // The WHERE clause is printed after the optional SET columns, so any optional column must
      // stay above this line.
      System.out.print(" WHERE");
      System.out.print(" lab=\"" + sqlEscape(lab) +"\"");
      System.out.print(" AND area=\"" + sqlEscape(area) +"\"");
      System.out.print(" AND year=" + yy);
      System.out.print(" AND expt=\"" + exptNumber +"\"");
      System.out.print(" AND run=" + runNumber);
      System.out.print(";\n");
    }
  }//end updsql()
  
// end of MuSR_RunHeader class
}
