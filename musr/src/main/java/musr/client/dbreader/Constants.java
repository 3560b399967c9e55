/*
 * Keeps a table of named constants as three parallel vectors of names, value expressions and
 * descriptions, preloaded with mathematical, physical, astronomical and muSR values grouped under
 * "!-----" heading rows. Values are stored as text that may name other constants. evaluateConstant
 * replaces each name it finds with the parenthesised number for that row, recursing through
 * getConstantValue, then hands the string to Function. Methods that take a Frame cast it to GUI
 * and read its case menu item; when that item is unchecked, names match ignoring case. setConstant
 * adds or replaces rows, and clone gives the copy its own vectors.
 */
package musr.client.dbreader;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import musr.client.function.Function;
import musr.client.gui.GUI;
import musr.client.plot2d.Tools;

/**
 * Cloneable is backed by the clone override below, which copies the three vectors. Serializable
 * lets a whole table, with its expressions and descriptions, be written out through the Vectors it
 * holds.
 */
public class Constants implements Cloneable, Serializable{
  
	/**
	 * The identifier is fixed by hand, so Java serialization does not compute a new one when the
	 * class changes. Stored tables then stay readable only while the fields remain compatible.
	 */
	static final long serialVersionUID = 0;

  /**
   * Row names. Entry i here, in CONSTANT_VALUE and in CONSTANT_DESCRIPTION all describe the same
   * constant, so any direct change to these public vectors must keep all three the same length and
   * order.
   */
  public Vector CONSTANT=new Vector();
  /**
   * Value expressions kept as text: either a number such as "9.80665" or a formula over other
   * names such as "365*day". Names inside them are resolved only when evaluateConstant runs, not
   * when a row is stored.
   */
  public Vector CONSTANT_VALUE=new Vector();
  /**
   * Display text. Rows with no remark hold two spaces, and heading rows hold the section title.
   */
  public Vector CONSTANT_DESCRIPTION=new Vector();

  public Constants(){
    // Rows named "!-----" with value "0" mark section headings. evaluateConstant never substitutes
    // them, because "!" is neither a letter nor a delimiter, but the lookup methods still count
    // them as rows, so constantExists(parent,"!-----") returns true.
    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  MATHEMATICAL CONSTANTS:");
    CONSTANT.addElement("pi"); CONSTANT_VALUE.addElement("3.141592653589793238462"); CONSTANT_DESCRIPTION.addElement("  ! Pi to an incredible accuracy");
    CONSTANT.addElement("twoPi"); CONSTANT_VALUE.addElement("2*pi"); CONSTANT_DESCRIPTION.addElement("  ");
    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  FUNDAMENTAL PHYSICAL CONSTANTS [SI units]:");
    CONSTANT.addElement("c"); CONSTANT_VALUE.addElement("2.99792458E+08"); CONSTANT_DESCRIPTION.addElement("  ! Speed of light [m/s]");
    CONSTANT.addElement("e"); CONSTANT_VALUE.addElement("1.60217653E-19"); CONSTANT_DESCRIPTION.addElement("  ! Elementary charge [Coulombs]");
    CONSTANT.addElement("Planck"); CONSTANT_VALUE.addElement("6.6260693E-34"); CONSTANT_DESCRIPTION.addElement("  ! Planck's constant [J-s]");
    // An alias row: evaluating h looks up the name Planck and substitutes its value, one extra
    // level of recursion.
    CONSTANT.addElement("h"); CONSTANT_VALUE.addElement("Planck"); CONSTANT_DESCRIPTION.addElement("  ");  
  CONSTANT.addElement("hbar"); CONSTANT_VALUE.addElement("1.05457168e-34"); CONSTANT_DESCRIPTION.addElement("  ! Planck's constant / 2*Pi [J-s]");
    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  UNIT CONVERSION FACTORS:");
    CONSTANT.addElement("day"); CONSTANT_VALUE.addElement("24*60*60"); CONSTANT_DESCRIPTION.addElement("  ! Seconds in a Day");
    // References chain: year evaluates "365*day", which evaluates "24*60*60" for day, so Function
    // finally receives 365 times the parenthesised result for day.
    CONSTANT.addElement("year"); CONSTANT_VALUE.addElement("365*day"); CONSTANT_DESCRIPTION.addElement("  ! Seconds in a Year");
    CONSTANT.addElement("mi"); CONSTANT_VALUE.addElement("1609.344"); CONSTANT_DESCRIPTION.addElement("  ! One mile [m]");
    CONSTANT.addElement("eV"); CONSTANT_VALUE.addElement("e"); CONSTANT_DESCRIPTION.addElement("  ! 1 electron volt [J]");
    CONSTANT.addElement("MeV"); CONSTANT_VALUE.addElement("1e6*eV"); CONSTANT_DESCRIPTION.addElement("  ! Joules per MeV");
    CONSTANT.addElement("J_kg"); CONSTANT_VALUE.addElement("c*c"); CONSTANT_DESCRIPTION.addElement("  ! Joules per kilogram (E=mc^2)");
    CONSTANT.addElement("kg_MeV"); CONSTANT_VALUE.addElement("MeV/J_kg"); CONSTANT_DESCRIPTION.addElement("  ! kilograms per MeV/c^2");
    CONSTANT.addElement("MeV_kg"); CONSTANT_VALUE.addElement("1/kg_MeV"); CONSTANT_DESCRIPTION.addElement("  ! MeV/c^2 per kilogram");
    
    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  Fundamental Constants in Special Units:");
    
  CONSTANT.addElement("hbar_MeV"); CONSTANT_VALUE.addElement("hbar/MeV"); CONSTANT_DESCRIPTION.addElement("  ! Planck's constant / 2*Pi [MeV-s]");
    CONSTANT.addElement("h_MeV"); CONSTANT_VALUE.addElement("hbar_MeV*twoPi"); CONSTANT_DESCRIPTION.addElement("  ! Planck's constant [MeV-s]");
    
    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  Selected PARTICLE PROPERTIES [SI units]:");
    CONSTANT.addElement("Mel"); CONSTANT_VALUE.addElement("0.91093826e-30"); CONSTANT_DESCRIPTION.addElement("  ! Electron mass [kg]");
    CONSTANT.addElement("Mel_MeV"); CONSTANT_VALUE.addElement("0.510998918"); CONSTANT_DESCRIPTION.addElement("  ! Electron mass [MeV/c^2]");
    CONSTANT.addElement("Mmu_MeV"); CONSTANT_VALUE.addElement("105.658389"); CONSTANT_DESCRIPTION.addElement("  ! Muon Mass [MeV/c^2]");
    // Mmu depends on kg_MeV, which itself needs MeV, eV, e, J_kg and c. Evaluating it therefore
    // runs several levels of nested evaluateConstant calls before the product is formed.
    CONSTANT.addElement("Mmu"); CONSTANT_VALUE.addElement("Mmu_MeV*kg_MeV"); CONSTANT_DESCRIPTION.addElement("  ! Muon Mass [kg]");
    CONSTANT.addElement("zeta"); CONSTANT_VALUE.addElement("Mel/Mmu"); CONSTANT_DESCRIPTION.addElement("  ! electron to muon mass ratio");
    CONSTANT.addElement("Mp"); CONSTANT_VALUE.addElement("1.67262171e-27"); CONSTANT_DESCRIPTION.addElement("  ! Proton mass [kg]");
    CONSTANT.addElement("Mp_MeV"); CONSTANT_VALUE.addElement("938.272029"); CONSTANT_DESCRIPTION.addElement("  ! Proton mass [MeV/c^2]");
    CONSTANT.addElement("Mn_MeV"); CONSTANT_VALUE.addElement("939.56563"); CONSTANT_DESCRIPTION.addElement("  ! Neutron mass [MeV/c^2]");
    CONSTANT.addElement("Mn"); CONSTANT_VALUE.addElement("Mn_MeV*kg_MeV"); CONSTANT_DESCRIPTION.addElement("  ! Neutron mass [kg]");
    CONSTANT.addElement("AMU"); CONSTANT_VALUE.addElement("1.66053886e-27"); CONSTANT_DESCRIPTION.addElement("  ! Atomic Mass Unit [kg]");
    CONSTANT.addElement("AMU_MeV"); CONSTANT_VALUE.addElement("931.494043"); CONSTANT_DESCRIPTION.addElement("  ! 1/12 mass of carbon-12 [MeV/c^2]");
    CONSTANT.addElement("Mpi_MeV"); CONSTANT_VALUE.addElement("139.5669"); CONSTANT_DESCRIPTION.addElement("  ! Charged Pion mass [MeV/c^2]");
    // Mpi_MeV is stored on two consecutive identical rows. indexOf(parent,...) returns the later
    // row, while setConstant and getConstantValue(parent,String) use Vector.indexOf and reach the
    // earlier one.
    CONSTANT.addElement("Mpi_MeV"); CONSTANT_VALUE.addElement("139.5669"); CONSTANT_DESCRIPTION.addElement("  ! Charged Pion mass [MeV/c^2]");
    CONSTANT.addElement("Mpi"); CONSTANT_VALUE.addElement("Mpi_MeV*kg_MeV"); CONSTANT_DESCRIPTION.addElement("  ! Charged Pion mass [kg]");
    CONSTANT.addElement("Mpi0_MeV"); CONSTANT_VALUE.addElement("134.9626"); CONSTANT_DESCRIPTION.addElement("  ! Neutral Pion mass [MeV/c^2]");
    CONSTANT.addElement("Mpi0"); CONSTANT_VALUE.addElement("Mpi0_MeV*kg_MeV"); CONSTANT_DESCRIPTION.addElement("  ! Neutral Pion mass [kg]");
    // The parentheses and operators here are delimiter tokens, so each of the five Mpi_MeV and
    // Mmu_MeV occurrences is substituted on its own. The search from lastIndex finds them left to
    // right in the growing string.
    CONSTANT.addElement("Pmu"); CONSTANT_VALUE.addElement("(Mpi_MeV*Mpi_MeV-Mmu_MeV*Mmu_MeV)/(2*Mpi_MeV)"); CONSTANT_DESCRIPTION.addElement("  ! Surface Muon Momentum [MeV/c]");
    // sqrt is followed by "(", so evaluateConstant treats it as a function call and leaves it for
    // Function. Pmu and Mmu_MeV inside the call are still substituted.
    CONSTANT.addElement("KEmu"); CONSTANT_VALUE.addElement("sqrt(Pmu*Pmu+Mmu_MeV*Mmu_MeV)-Mmu_MeV"); CONSTANT_DESCRIPTION.addElement("  ! Surface Muon K.E. [MeV]");
    CONSTANT.addElement("tauMu"); CONSTANT_VALUE.addElement("2.19703e-6"); CONSTANT_DESCRIPTION.addElement("  ! Muon mean life (seconds)");
    CONSTANT.addElement("tauPi"); CONSTANT_VALUE.addElement("26.030e-9"); CONSTANT_DESCRIPTION.addElement("  ! Charged Pion mean life (seconds)");
    CONSTANT.addElement("tauPi0"); CONSTANT_VALUE.addElement("0.828e-16"); CONSTANT_DESCRIPTION.addElement("  ! Neutral Pion mean life (seconds)");
    CONSTANT.addElement("tauN"); CONSTANT_VALUE.addElement("917"); CONSTANT_DESCRIPTION.addElement("  ! Neutron mean life (seconds)");
    
    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  ELECTROMAGNETIC CONSTANTS [SI units]:");
    CONSTANT.addElement("eps0"); CONSTANT_VALUE.addElement("1e7/(4*pi*c*c)"); CONSTANT_DESCRIPTION.addElement("  ! Permittivity of free space [SI units]");
    CONSTANT.addElement("mu0"); CONSTANT_VALUE.addElement("4*pi*1e-7"); CONSTANT_DESCRIPTION.addElement("  ! Susceptibility of free space [SI units]");
    CONSTANT.addElement("kE"); CONSTANT_VALUE.addElement("1/(4*pi*eps0)"); CONSTANT_DESCRIPTION.addElement("  ! constant in Coulomb's Law [SI units]");

    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  ATOMIC CONSTANTS [SI units]:");
    CONSTANT.addElement("alpha"); CONSTANT_VALUE.addElement("1/137.03599911"); CONSTANT_DESCRIPTION.addElement("  ! Fine structure constant");
    CONSTANT.addElement("muB_MeV_T"); CONSTANT_VALUE.addElement("5.788381804e-11"); CONSTANT_DESCRIPTION.addElement("  ! Bohr Magneton [MeV/T]");
    CONSTANT.addElement("mu_Bohr"); CONSTANT_VALUE.addElement("muB_MeV_T*MeV"); CONSTANT_DESCRIPTION.addElement("  ! Bohr Magneton [J/T]");
    CONSTANT.addElement("muB"); CONSTANT_VALUE.addElement("e*hbar/(2*Mel)"); CONSTANT_DESCRIPTION.addElement("  ! Bohr Magneton [J/T]");
    CONSTANT.addElement("a0"); CONSTANT_VALUE.addElement("(hbar/(e*e*kE))*(hbar/Mel)"); CONSTANT_DESCRIPTION.addElement("  ! Bohr radius [m]");
    CONSTANT.addElement("rBohr"); CONSTANT_VALUE.addElement("a0"); CONSTANT_DESCRIPTION.addElement("  ! Bohr radius [m]");
    CONSTANT.addElement("rEl"); CONSTANT_VALUE.addElement("2.817940325e-15"); CONSTANT_DESCRIPTION.addElement("  ! Classical radius of the electron [m]");
    CONSTANT.addElement("lCompt"); CONSTANT_VALUE.addElement("twoPi*rEl/alpha"); CONSTANT_DESCRIPTION.addElement("  ! Compton wavelenth of the electron [m]");  
    CONSTANT.addElement("Rydberg"); CONSTANT_VALUE.addElement("Mel*c*c*alpha*alpha/2"); CONSTANT_DESCRIPTION.addElement("  ! Rydberg energy [J]");
    CONSTANT.addElement("Rydb_eV"); CONSTANT_VALUE.addElement("Rydberg/eV"); CONSTANT_DESCRIPTION.addElement("  ! Rydberg energy [eV]");
    CONSTANT.addElement("muN_MeV_T"); CONSTANT_VALUE.addElement("3.152451259e-14"); CONSTANT_DESCRIPTION.addElement("  ! Nuclear Magneton [MeV/T]");
    CONSTANT.addElement("muN"); CONSTANT_VALUE.addElement("muN_MeV_T*MeV"); CONSTANT_DESCRIPTION.addElement("  ! Nuclear Magneton [J/T]");
    CONSTANT.addElement("eAnom"); CONSTANT_VALUE.addElement("0.001159652193"); CONSTANT_DESCRIPTION.addElement("  ! fractional Anomalous Moment of electron");
    CONSTANT.addElement("mu_e"); CONSTANT_VALUE.addElement("(1+eAnom)*muB"); CONSTANT_DESCRIPTION.addElement("  ! Electron Magnetic Moment [J/T]");
    CONSTANT.addElement("muAnom"); CONSTANT_VALUE.addElement("0.001165923"); CONSTANT_DESCRIPTION.addElement("  ! fractional Anomalous Moment of muon");
    CONSTANT.addElement("mu_mu"); CONSTANT_VALUE.addElement("(1+muAnom)*zeta*muB"); CONSTANT_DESCRIPTION.addElement("  ! Muon Magnetic Moment [J/T]");
    CONSTANT.addElement("mu_p"); CONSTANT_VALUE.addElement("2.79284739*muN"); CONSTANT_DESCRIPTION.addElement("  ! Proton Magnetic Moment [J/T]");

    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  ASTRONOMICAL CONSTANTS [SI units]:");
    CONSTANT.addElement("GG"); CONSTANT_VALUE.addElement("6.6742e-11"); CONSTANT_DESCRIPTION.addElement("  ! Univ. Grav. const. [m^3/kg*s^2]");
    CONSTANT.addElement("g"); CONSTANT_VALUE.addElement("9.80665"); CONSTANT_DESCRIPTION.addElement("  ! mean Accel. of grav. @ Earth's surface [m/s^2]");
  CONSTANT.addElement("mEarth"); CONSTANT_VALUE.addElement("5.9742e24"); CONSTANT_DESCRIPTION.addElement("  ! Earth's mass [kg]");
    CONSTANT.addElement("rEarth"); CONSTANT_VALUE.addElement("6.378164e6"); CONSTANT_DESCRIPTION.addElement("  ! Earth's mean radius [m]");
  CONSTANT.addElement("RE"); CONSTANT_VALUE.addElement("rEarth"); CONSTANT_DESCRIPTION.addElement("  ");
    CONSTANT.addElement("mMoon"); CONSTANT_VALUE.addElement("0.0123*mEarth"); CONSTANT_DESCRIPTION.addElement("  ! Moon's mass [kg]");
    CONSTANT.addElement("rMoon"); CONSTANT_VALUE.addElement("3.476e6"); CONSTANT_DESCRIPTION.addElement("  ! Moon's mean radius [m]");  
    CONSTANT.addElement("rEM"); CONSTANT_VALUE.addElement("3.84399e8"); CONSTANT_DESCRIPTION.addElement("  ! Earth-Moon mean radius [m]");
    CONSTANT.addElement("rSun"); CONSTANT_VALUE.addElement("6.9599e8"); CONSTANT_DESCRIPTION.addElement("  ! Solar radius [m]");
    CONSTANT.addElement("vSun"); CONSTANT_VALUE.addElement("1.97e4"); CONSTANT_DESCRIPTION.addElement("  ! Solar velocity wrt. Galaxy [m/s]");
    CONSTANT.addElement("mSun"); CONSTANT_VALUE.addElement("1.989e30"); CONSTANT_DESCRIPTION.addElement("  ! Solar mass [kg]");
    CONSTANT.addElement("tSun"); CONSTANT_VALUE.addElement("5800"); CONSTANT_DESCRIPTION.addElement("  ! Sun's effective temperature [K]");
    CONSTANT.addElement("LumSun"); CONSTANT_VALUE.addElement("3.826e26"); CONSTANT_DESCRIPTION.addElement("  ! Solar luminosity [J/s]");
    CONSTANT.addElement("SolConst"); CONSTANT_VALUE.addElement("1.353e3"); CONSTANT_DESCRIPTION.addElement("  ! Solar constant at Earth [W/m^2]");
    CONSTANT.addElement("rSE"); CONSTANT_VALUE.addElement("1.4959787e11"); CONSTANT_DESCRIPTION.addElement("  ! Sun-Earth mean radius [m]");
    CONSTANT.addElement("AU"); CONSTANT_VALUE.addElement("rSE"); CONSTANT_DESCRIPTION.addElement("  ! one Astronomical unit [m] (=rSE)");
    CONSTANT.addElement("LY"); CONSTANT_VALUE.addElement("9.46053e15"); CONSTANT_DESCRIPTION.addElement("  ! one light year [m]");
    CONSTANT.addElement("PSC"); CONSTANT_VALUE.addElement("3.085678e16"); CONSTANT_DESCRIPTION.addElement("  ! one parsec [m]");
    CONSTANT.addElement("EccEarth"); CONSTANT_VALUE.addElement("0.017"); CONSTANT_DESCRIPTION.addElement("  ! Eccentricity of Earth's orbit");
    
    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  THERMAL PHYSICS CONSTANTS [mostly SI units]:");
    CONSTANT.addElement("N0"); CONSTANT_VALUE.addElement("6.0221415e23"); CONSTANT_DESCRIPTION.addElement("  ! Avogadro's number / Mole.");
    CONSTANT.addElement("kB"); CONSTANT_VALUE.addElement("1.3806505e-23"); CONSTANT_DESCRIPTION.addElement("  ! Boltzmann's const [J/K]");
    CONSTANT.addElement("kB_eV"); CONSTANT_VALUE.addElement("8.617343e-5"); CONSTANT_DESCRIPTION.addElement("  ! Boltzmann's const in eV/K");
    // "^" is one of the delimiters, so the exponent 3 stays a separate token and the power is left
    // for Function to compute.
    CONSTANT.addElement("kSB"); CONSTANT_VALUE.addElement("(pi*pi/60)*((kB/(hbar*c))^3)*kB*c"); CONSTANT_DESCRIPTION.addElement("  ! Stefan-Boltzmann constant [W/m^2/K^4]");

    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  muSR Constants [mixed units]:");
    CONSTANT.addElement("GMU_T"); CONSTANT_VALUE.addElement("2e-6*mu_mu/h"); CONSTANT_DESCRIPTION.addElement("  ! Muon magnetogyric ratio [MHz/T]");
    CONSTANT.addElement("GMU"); CONSTANT_VALUE.addElement("GMU_T*1e-4"); CONSTANT_DESCRIPTION.addElement("  ! Muon magnetogyric ratio [MHz/G]");
    CONSTANT.addElement("GMU_exp"); CONSTANT_VALUE.addElement("0.013553879"); CONSTANT_DESCRIPTION.addElement("  ! Kim Example's experimental value [MHz/G]");
  CONSTANT.addElement("GE_T"); CONSTANT_VALUE.addElement("2e-6*mu_e/h"); CONSTANT_DESCRIPTION.addElement("  ! Electron magnetogyric ratio [MHz/T]");
    CONSTANT.addElement("GE"); CONSTANT_VALUE.addElement("GE_T*1e-4"); CONSTANT_DESCRIPTION.addElement("  ! Electron magnetogyric ratio [MHz/G]");
  CONSTANT.addElement("GMM"); CONSTANT_VALUE.addElement("0.5*(GE-GMU)"); CONSTANT_DESCRIPTION.addElement("  ! Muonium  magnetogyric ratio [MHz/G]");
  CONSTANT.addElement("GPL"); CONSTANT_VALUE.addElement("GMM+GMU"); CONSTANT_DESCRIPTION.addElement("  ");
  CONSTANT.addElement("GMN"); CONSTANT_VALUE.addElement("GMM-GMU"); CONSTANT_DESCRIPTION.addElement("  ");
    CONSTANT.addElement("GP"); CONSTANT_VALUE.addElement("2e-6*mu_p/h*1e-4"); CONSTANT_DESCRIPTION.addElement("  ! Proton magnetogyric ratio [MHz/G]");
    CONSTANT.addElement("HFMu"); CONSTANT_VALUE.addElement("4463.302"); CONSTANT_DESCRIPTION.addElement("  ! Muonium HF frequency in vacuum [MHz]");
    CONSTANT.addElement("BHF"); CONSTANT_VALUE.addElement("HFMu/(2*GPL)"); CONSTANT_DESCRIPTION.addElement("  ! Muonium Hyperfine Field in vacuum [G]");
    CONSTANT.addElement("FLUXQ"); CONSTANT_VALUE.addElement("2.06783461E-7"); CONSTANT_DESCRIPTION.addElement("  ! Flux Quantum = hc/2e  [erg-s/emu or G-cm2]");
    CONSTANT.addElement("dt0BNC"); CONSTANT_VALUE.addElement("48.848125E-3"); CONSTANT_DESCRIPTION.addElement("  ! Min bin size [ns] in BNC Clock");
    
    CONSTANT.addElement("!-----"); CONSTANT_VALUE.addElement("0"); CONSTANT_DESCRIPTION.addElement("  muView Constants:");
  }
  
  /**
   * Adds a row when the name is new; otherwise overwrites the value and description in place, so
   * the row keeps its position. Matching is case-exact whatever the GUI setting, so
   * setConstant("PI",...) appends a second row instead of replacing pi.
   */
  public void setConstant(String name,String value, String description){
    int idx=this.CONSTANT.indexOf(name);
    if (idx==-1){
      CONSTANT.addElement(name); CONSTANT_VALUE.addElement(value); CONSTANT_DESCRIPTION.addElement(description);
    }
    else{
      CONSTANT.set(idx,name); CONSTANT_VALUE.set(idx,value); CONSTANT_DESCRIPTION.set(idx,description);
    }
  }
  
  /**
   * True when any row name matches; the loop checks every row without stopping. parent must be a
   * GUI, since its case menu item is read; with that item unchecked, "PI" matches "pi".
   */
  public boolean constantExists(java.awt.Frame parent,String constant){
    boolean exists=false;
    for (int i=0; i<CONSTANT.size(); i++){
      if (((GUI)parent).caseMenuItem.getState()==false){
        if (constant.toUpperCase().equals(new String((String)CONSTANT.get(i)).toUpperCase())) exists=true;
      }
      else{
        if (constant.equals(new String((String)CONSTANT.get(i)))) exists=true;
      }
    }
    return exists;
  }
  
  /**
   * Uses Vector.indexOf, which is case-exact, finds the first row and ignores the GUI case
   * setting. An unknown name yields -1 without evaluating anything, the same number a constant
   * whose value is -1 would return.
   */
  public double getConstantValue(java.awt.Frame parent,String constant){
    int index=CONSTANT.indexOf(constant);
    double constDouble=-1;
    if (index!=-1){
      constDouble=evaluateConstant(parent,(String)this.CONSTANT_VALUE.get(index));
    }
    return constDouble;
  }
  
  /**
   * Only -1 counts as "not found"; any other index outside 0..getSize()-1 makes Vector.get throw
   * ArrayIndexOutOfBoundsException. The stored expression is evaluated afresh on every call, so no
   * result is cached.
   */
  public double getConstantValue(java.awt.Frame parent,int index){
    double constDouble=-1;
    if (index!=-1){
      constDouble=evaluateConstant(parent,(String)this.CONSTANT_VALUE.get(index));
    }
    return constDouble;
  }
  
  public int getSize(){
    return CONSTANT.size();
  }
  /**
   * Returns the index of the last matching row, or -1, because the loop keeps going after a hit.
   * With the GUI case item unchecked both sides are uppercased, so "gmu" finds the row GMU.
   */
  public int indexOf(java.awt.Frame parent,String constant){
    int index=-1;
    for (int i=0; i<CONSTANT.size(); i++){
      if (((GUI)parent).caseMenuItem.getState()==false){
        if (CONSTANT.get(i).toString().toUpperCase().equals(constant.toUpperCase())) index=i;
      }
      else{
        if (CONSTANT.get(i).toString().equals(constant)) index=i;
      }
    }
    return index;
  }
  /**
   * There is no range check, so passing -1 from a failed indexOf throws
   * ArrayIndexOutOfBoundsException.
   */
  public Object getConstantName(int index){
    return CONSTANT.get(index);
  }
  /**
   * super.clone alone would leave both objects sharing the same three vectors. Each vector is
   * cloned, so rows added or set on the copy stay out of the original. Vector.clone is shallow,
   * but the elements this class stores are Strings, which cannot change.
   */
  public Object clone()throws CloneNotSupportedException{
    Constants temp=(Constants)super.clone();
    temp.CONSTANT =(Vector)this.CONSTANT.clone();
    temp.CONSTANT_VALUE=(Vector)this.CONSTANT_VALUE.clone();
    temp.CONSTANT_DESCRIPTION=(Vector)this.CONSTANT_DESCRIPTION.clone();
    return temp;
  }

  // Substitutes each known constant in the expression by its value in parentheses, then evaluates the result.
  public double evaluateConstant(java.awt.Frame parent,String expression){
    // parent must be a GUI: its case menu item, dataTableVariables and functionsTable are all read
    // below. The value is overwritten by the Function result, so -1 is returned only if no later
    // step assigns it.
    double value=-1;
    String string="", function=expression, variable;
    // Because returnDelims is true, every operator, parenthesis and space comes back as its own
    // one-character token. Space is a delimiter too, so "pi *c" splits into pi, space, "*" and c.
    String delimiters = "()+-*/^ ";
    StringTokenizer tokenizer = new StringTokenizer(function, delimiters, true);
    // lastIndex stands just past the last token that is not an operator or parenthesis, so text
    // already passed, including the digits of inserted values, is not matched again. Starting at
    // -1 searches from 0, because String.indexOf treats a negative start as 0.
    int lastIndex=-1;
    while(tokenizer.hasMoreTokens() ) {
      string=tokenizer.nextToken();
      // Only operators and parentheses lie between lastIndex and this token, so the first place
      // it occurs from there is the token itself.
      int start=function.indexOf(string,lastIndex);
      // Only name and number tokens move lastIndex; operator and parenthesis tokens leave it
      // alone. For "2*pi", the token "2" sets lastIndex to 1 and "*" leaves it there.
      if (delimiters.indexOf(string.charAt(0))<0) lastIndex=start+string.length();

      // Only tokens that start with a letter are candidates. Numbers start with a digit, so the e
      // in "1e6*eV" stays inside the token "1e6" and is not taken for the constant e.
      if(Character.isLetter(string.charAt(0))) {
        variable=string.trim();
        String constant="";
        double valueConstant;
        int indexConstant=-1;
        int  currConstant;
        // In case-insensitive mode the name is uppercased first; indexOf(parent,...) also compares
        // uppercased forms in that mode.
        if (((GUI)parent).caseMenuItem.getState()==false) indexConstant=((GUI)parent).dataTableVariables.indexOf(parent,variable.toUpperCase());
        else indexConstant=((GUI)parent).dataTableVariables.indexOf(parent,variable);
        // a name followed by "(" is a function call, not a constant
        if ((!tokenizer.hasMoreTokens() || !tokenizer.nextToken().equals("(")) && indexConstant!=-1) {
          int index=-1;
          // The index comes from the GUI's dataTableVariables but is used to read this table's
          // value expression. That expression is evaluated by calling this method again, so nested
          // names are expanded depth first.
          valueConstant=getConstantValue(parent,indexConstant);
          constant=Tools.doubToObj(valueConstant).toString();

          StringBuffer value_string=new StringBuffer(function);
          index=start;
          // currConstant marks the position just past the closing parenthesis; the +2 counts the
          // "(" and ")" added around the value text.
          currConstant=index+constant.length()+2;
          // Worked example: for "2*pi", start is 2 and "pi" has length 2, so characters 2 to 4
          // become "(" + value + ")". With value text of length L, currConstant is 2+L+2. The
          // parentheses keep a negative value as one operand after an operator.
          value_string.replace(index,index+variable.length(),"("+constant+")");
          function=value_string.toString();
          lastIndex=currConstant;
        }
      }
    }
    function=function.trim();
    // The fully substituted string goes to Function together with the current case setting and the
    // GUI's function and variable tables. The double it returns is the result of the whole
    // expression.
    value=new Function(function).evaluate(parent,-1,((GUI)parent).caseMenuItem.getState(),((GUI)parent).functionsTable,((GUI)parent).dataTableVariables);
    return value;
  }

}
