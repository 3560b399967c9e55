/*
 * Loads binary MuD run files into memory and serves parsed pieces of them to callers. getRun reads
 * a whole file and checks its format word. It then walks the file's sections in order: group
 * sections size the scaler, independent-variable and histogram arrays, and later sections fill
 * those arrays through running counters. Groups must therefore come before the sections they size,
 * and each histogram header must come before its data. The parsed run and its file name are kept
 * in fields, and every public getter first calls getRun, which reuses the cached run when the
 * request matches. getHistogram then turns one histogram into a packed spectrum with background,
 * time range and an x axis for display.
 */
package musr.spect;

import java.awt.Frame;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.PoissonDataColumn;
import musr.client.gui.GUI;
import musr.client.gui.MUDSpectrumFrame;

public class MuSR_Server{

	/**
	 * Root directory under which getHistogram builds run file paths from area and year.
	 */
	static String filebase = "/musr/data";

	/**
	 * Most recently parsed run; getRun replaces it at the start of each new load, so after a
	 * failed load it holds a partly filled run.
	 */
	public MuSR_Run run = new MuSR_Run();
	/**
	 * Name of the file the cached run came from, or null while a load is under way or after one
	 * failed; getRun sets it only after parsing succeeds.
	 */
	String LastFile = new String();

		
	/**
	 * Parses the named file into a fresh run unless it is the cached one; read and layout problems
	 * caught below are reported as a MuSR_Exception naming the file.
	 */
	public MuSR_Run getRun(String runname) throws MuSR_Exception{
	
		// Compares references, so the cache is only hit when the very String object from the last
		// successful load is passed again; an equal but distinct string causes a reparse.
		if (runname == LastFile ) {
			return run;
		}

		// The cached run is replaced before parsing, so the older file is no longer named as cached;
		// after a failed parse the next request reads its file again.
		LastFile = null;
		// Counts start at zero so that getHeaders, which loops by these counts, copies nothing
		// when the file has no group sizing those arrays.
		run = new MuSR_Run();
		run.runHdr = new MuSR_RunHeader();
		run.runHdr.runNumber = 0;
		run.runHdr.nSclrs = 0;
		run.runHdr.nHists = 0;



    		try {
    			/* read entire file into memory */
        		RandomAccessFile r =
        			new RandomAccessFile(runname, "r");
        		// The whole file is held in one array and every later offset indexes into it; an
        		// offset past its end surfaces as IndexOutOfBoundsException, reported below as a
        		// format error.
        		byte[] b = new byte[(int)r.length()];
        		r.read(b);
        		r.close();
        		
        		/** read file into byte array **/

			int pos, secID, instance, len;
			int gv_offset, end_offset;
			int naplets;
			int iscl, ihst, ivar;
			iscl = ihst = ivar = 0;
			
			// The format word sits at byte offset 8 and must be one of the two accepted values,
			// else loading stops before any section is read.
			run.runHdr.fmtID = Byte2Int(8, b);
			
			
			if( (run.runHdr.fmtID != 0x02010000) &		// MuD_FMT_TRI_TD
			    (run.runHdr.fmtID != 0x02020000)) {		// MuD_FMT_TRI_TI
				throw new MuSR_Exception
					("Unknown MuD Format: " + runname);
			}

			// Process secID's
			pos = 0;
			// The section area ends at the sum of the words at offsets 0 and 16; the loop stops
			// there or at an EOF section.
			end_offset = Byte2Int(0, b) + Byte2Int(16, b);
           	// Each section starts with a 12-byte header of an unread word, the section ID and the
           	// instance, after which pos and gv_offset point at the body; each branch must leave
           	// pos at the next header.
           	while( (pos >= 0)  && (pos < end_offset-1) ) {
               	Byte2Int(pos, b);
               	secID     = Byte2Int((pos+=4), b);
           	  instance  = Byte2Int((pos+=4), b);
           	  pos      += 4;
           	  MuD_SecType(secID);
           	  MuD_InsType(instance);
               	gv_offset = pos;

            
		// Parse group sections to size the scaler, variable and histogram arrays
		if( (secID == 0x01010003) ){		// MuD_SEC_GRP
                // Group body: member count, one skipped word, then naplets member entries of 12
                // bytes.
                naplets = Byte2Int(pos, b);
                Byte2Int((pos+=4) , b);
               	pos     += 4;
		// each member entry of the group occupies 12 bytes
		if (naplets < 0 || naplets > (b.length - pos) / 12) {
			throw new MuSR_Exception
				("Bad group size in " + runname);
		}
		// A group whose instance is the TD format word sizes nothing; other instances choose which
		// array to allocate, and for instance 0x01020006 and both histogram groups naplets is
		// halved, so 8 members give 4 entries.
		if (instance != 0x02010000) {		// MuD_FMT_TRI_TD
		   if (instance == 0x02010004) {		// MuD_GRP_TRI_TD_SCALER
			run.runHdr.nSclrs = naplets;
			run.sclr = new MuSR_Scaler[run.runHdr.nSclrs];
			for (int ss = 0 ; ss < run.runHdr.nSclrs; ss++){
		       	    run.sclr[ss] = new MuSR_Scaler();
			}
		    } else if(instance == 0x01020005) {
			run.runHdr.nIndVar = naplets;
			run.indv = new MuSR_IndVar[run.runHdr.nIndVar];
			for (int iv = 0 ; iv < run.runHdr.nIndVar ; iv++){
		   	    run.indv[iv] = new MuSR_IndVar();
			}
                 } else if(instance == 0x01020006) {
			run.runHdr.nIndVar = naplets/2;
			run.indv = new MuSR_IndVar[run.runHdr.nIndVar];
			for (int iv = 0 ; iv < run.runHdr.nIndVar ; iv++){
				run.indv[iv] = new MuSR_IndVar();
			}
		    } else if(instance == 0x02010002) {	// MuD_SEC_TRI_TD_HIST
			run.runHdr.nHists = naplets/2;
			run.hist = new MuSR_Histogram[run.runHdr.nHists];
			for (int hh = 0; hh < run.runHdr.nHists; hh++) {
				run.hist[hh] = new MuSR_Histogram();
			}
		    } else if(instance == 0x02020002) {	// MuD_SEC_TRI_TI_HIST
			run.runHdr.nHists = naplets/2;
			run.hist = new MuSR_Histogram[run.runHdr.nHists];
			for (int hh = 0; hh < run.runHdr.nHists ; hh++) {
				run.hist[hh] = new MuSR_Histogram();
			}
		   }
		}

                // skip the member entries of the group
                for (int sp = 0; sp < naplets; sp++) {
                	Byte2Int(pos,b);
			Byte2Int((pos+=4), b);
                	Byte2Int((pos+=4), b);
                	pos+=4;
			}

		}  else if(secID == 0x01020001 ) {		// MuD_SEC_GEN_RUN_DESC
                // Run description body: five words (experiment, run, start, end, elapsed seconds)
                // followed by length-prefixed strings in a fixed order.
                run.runHdr.exptNumber = Byte2Int(gv_offset, b);
              	run.runHdr.runNumber	= Byte2Int((gv_offset+=4), b);
              	run.runHdr.timeBegin	= Byte2Int((gv_offset+=4), b);
              	run.runHdr.timeEnd	= Byte2Int((gv_offset+=4), b);
             	run.runHdr.elapsedSec	= Byte2Int((gv_offset+=4), b);
             	
   			// Moves past the elapsed-seconds word, so the first string's 2-byte length starts 20
   			// bytes into the body.
   			gv_offset += 4;
		pos = gv_offset;
                // Each string is a 2-byte length followed by that many bytes; pos skips the
                // length, reads the text, then skips the text, so the field order must match the
                // file exactly.
                len = ChStrLen(pos, b);
                run.runHdr.title = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.lab = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.area = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                // Only the method string of this description goes through the variant that maps
                // byte -75 to character 956.
                run.runHdr.method= ChStr2StringMu((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.apparatus= ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.insert = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b); 
                run.runHdr.sample = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.orient = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b); 
                run.runHdr.das = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.experimenter = ChStr2String((pos += 2),
				 len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.temperature = ChStr2String((pos += 2),
				 len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.field = ChStr2String((pos += 2), len, b);
                pos += len;



		} else if(secID == 0x02020001 ) {		// MuD_SEC_TI_RUN_DESC
                // Same layout as the general description up to experimenter, after which subtitle
                // and three comments take the place of temperature and field.
                run.runHdr.exptNumber = Byte2Int(gv_offset, b);
              	run.runHdr.runNumber	= Byte2Int((gv_offset+=4), b);
              	run.runHdr.timeBegin	= Byte2Int((gv_offset+=4), b);
              	run.runHdr.timeEnd	= Byte2Int((gv_offset+=4), b);
             	run.runHdr.elapsedSec	= Byte2Int((gv_offset+=4), b);
             	
   			gv_offset += 4;
		pos = gv_offset;
                len = ChStrLen(pos, b);
                run.runHdr.title = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.lab = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.area = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.method = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.apparatus= ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.insert = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b); 
                run.runHdr.sample = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.orient = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b); 
                run.runHdr.das = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.experimenter = ChStr2String((pos += 2),
				 len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.subtitle = ChStr2String((pos += 2),
				 len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.comment1 = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.comment2 = ChStr2String((pos += 2), len, b);
                pos += len;
                len = ChStrLen(pos, b);
                run.runHdr.comment3 = ChStr2String((pos += 2), len, b);
                pos += len;



		} else if(secID == 0x01020002 ) {		// MuD_SEC_GEN_HIST_HDR
		// Fills the histogram at the current counter without advancing it; the data section
		// increments ihst, so header and data sections must alternate per histogram.
		run.hist[ihst].histNumber       =  instance;  
              	run.hist[ihst].histType       =  Byte2Int(gv_offset, b);
              	run.hist[ihst].nBytes         =  Byte2Int((gv_offset+=4), b);
              	run.hist[ihst].nBins          =  Byte2Int((gv_offset+=4), b);
             	run.hist[ihst].bytesPerBin    =  Byte2Int((gv_offset+=4), b);


              	
              if(run.hist[ihst].histType == 0x02010002){	// MuD_SEC_TRI_TD_HIST
              	// For the TD histogram type the stored width is divided by 1e6 to give ns per bin
              	// and the t0 word by 1000 to give ns.
              	int nsCode = Byte2Int((gv_offset+=4), b);
              	run.hist[ihst].nsPerBin    =  nsCode/(1000000.0);
              	int t0Raw = Byte2Int((gv_offset+=4), b);
              	run.hist[ihst].t0_ns       =  t0Raw/(1000.0);
              	int t0Bin = Byte2Int((gv_offset+=4), b);
              	run.hist[ihst].t0_bin      =   t0Bin;
              	
              	
              	// small values are a bin-width code rather than a width
              	if (nsCode <= 27) {
              	    // Width doubles per step of the code: code 16 gives 0.048828125 ns and code 18
              	    // gives four times that, 0.1953125 ns.
              	    double newnspbin = 0.048828125 * DtoI(2.0, nsCode-16);

			// t0 is rebuilt from the bin only when the stored t0 equals what the raw code gives
			// for that bin; code 18 and bin 100 give (int)(100*0.000018*1000) = 1, so a stored 1
			// becomes 100*0.1953125 = 19.53125 ns.
			int codedT0Raw = (int)(t0Bin*run.hist[ihst].nsPerBin*1000.0);
              	    if (codedT0Raw == t0Raw) {
        		    	run.hist[ihst].t0_ns  =  t0Bin*newnspbin;
			}	
                    run.hist[ihst].nsPerBin = newnspbin;
              	}
              } else {
              	// Other types read width, t0 and t0 bin as plain integers.
              	run.hist[ihst].nsPerBin    =   Byte2Int((gv_offset+=4), b);
              	run.hist[ihst].t0_ns       =   Byte2Int((gv_offset+=4), b);
              	run.hist[ihst].t0_bin      =   Byte2Int((gv_offset+=4), b);
              }
              	run.hist[ihst].goodBin1    =   Byte2Int((gv_offset+=4), b);
              	run.hist[ihst].goodBin2    =   Byte2Int((gv_offset+=4), b);
              	run.hist[ihst].bkgd1       =   Byte2Int((gv_offset+=4), b);
              	run.hist[ihst].bkgd2       =   Byte2Int((gv_offset+=4), b);
             	run.hist[ihst].nEvents     =   Byte2Int((gv_offset+=4), b);

              	// Skips the event-count word before the title.
              	gv_offset	+= 4;
			len = ChStrLen(gv_offset, b);
			 run.hist[ihst].title=
			ChStr2String((gv_offset += 2), len, b);
			gv_offset += len;

		   // One slot beyond nBins; getHistogram clamps requested bins to this length.
		   run.hist[ihst].bin =
        		   new int[ run.hist[ihst].nBins+1];
		pos = gv_offset;
        

            	} else if(secID == 0x01020003 ) {		// MuD_SEC_GEN_HIST_DAT


			// TD data is unpacked from the body start with 4 bytes after it, while TI data skips 4
			// bytes first; both leave the offset at body + 4 + nBytes.
			if (run.hist[ihst].histType == 0x02010002) {	// MuD_SEC_TRI_TD_HIST
	    		  	
			run.hist[ihst].unPack(gv_offset,b);
			gv_offset += (run.hist[ihst].nBytes + 4);

	     		} else if (run.hist[ihst].histType == 0x02020002) {	// MuD_SEC_TRI_TI_HIST
	    		  	gv_offset += 4;
	
			run.hist[ihst].unPack(gv_offset,b);

			gv_offset += run.hist[ihst].nBytes;
			
	    		}
                          
			// Advances for any histogram type, pairing the next header with the next slot.
			ihst++;
		pos = gv_offset;

		} else if(secID == 0x01020004 ) {		// MuD_SEC_GEN_SCALER
                // Scaler body: total count, last count, then a length-prefixed label.
                run.sclr[iscl].sclrNum = instance;
                run.sclr[iscl].totalCount = Byte2Int(gv_offset, b);
                run.sclr[iscl].lastCount = 
                Byte2Int((gv_offset+=4), b);
                gv_offset += 4;
                len = ChStrLen(gv_offset, b);
                run.sclr[iscl].label =
                ChStr2String((gv_offset += 2), len, b);
                gv_offset += len;
			iscl++;
		pos = gv_offset;


		} else if(secID == 0x01020005 ) {		// MuD_SEC_GEN_IND_VAR
		run.indv[ivar].IndVarNum = instance; 

		// Five 8-byte doubles in the converted format, then name, description and units strings.
		run.indv[ivar].low  = Byte2Dbl(gv_offset, b);
		run.indv[ivar].high = Byte2Dbl((gv_offset+=8), b);
		run.indv[ivar].mean = Byte2Dbl((gv_offset+=8), b);
		run.indv[ivar].stddev = Byte2Dbl((gv_offset+=8), b);
		run.indv[ivar].skew = Byte2Dbl((gv_offset+=8), b);
           	gv_offset += 8;
		len = ChStrLen(gv_offset, b);
		run.indv[ivar].name =
		ChStr2String((gv_offset += 2), len, b);
		gv_offset += len;
		len = ChStrLen(gv_offset, b);
		run.indv[ivar].descr=
		ChStr2String((gv_offset += 2), len, b);
		gv_offset += len;
		len = ChStrLen(gv_offset, b);
		run.indv[ivar].units =
		ChStr2String((gv_offset += 2), len, b);
		gv_offset += len;
			    
		ivar++;
		pos = gv_offset;


		} else if(secID == 0x01020007 ) {		// MuD_SEC_GEN_ARRAY
		// skip the array header and its data
		Byte2Int(gv_offset, b);
		// Array body: three skipped words, a byte-length word at body + 12, then that many data
		// bytes, so pos lands at body + 16 + length.
		Byte2Int((gv_offset+=4), b);
		Byte2Int((gv_offset+=4), b);
		gv_offset += 4;
		pos = gv_offset + 4 + Byte2Int(gv_offset, b);


		}  else if(secID == 0x01010004) {		// MuD_SEC_EOF
			// An EOF section ends parsing even before end_offset is reached.
			break;
		}

         }

		
	} catch (IOException e) {
		// These exceptions become MuSR_Exception; LastFile stays null, so a later request rereads
		// the file.
		throw new MuSR_Exception("I/O error on " + runname);
		
	} catch (MuSR_PackingException e) {
		throw new MuSR_Exception("Hist unPacking error on "
			+ runname);
	} catch (IndexOutOfBoundsException e) {
		throw new MuSR_Exception("Format error on " + runname);
	} catch (NegativeArraySizeException e) {
		throw new MuSR_Exception("Format error on " + runname);
		}
	// Recorded only after a full parse, making this run the cached one.
	LastFile = runname;
	return(run);
	}




	/*- MuD_LabID -----------------------------------------------*/
	static String MuD_LabID( int i) {

		// Keeps the low three bits of the top byte and maps them to a lab name; 0x02010004 masks
		// to 0x02000000 and gives TRI.
		switch ( i & 0x07000000 ) {
		
			case 0x02000000:
				return "TRI";
			case 0x03000000:
				return "RAL";
			case 0x04000000:
				return "PSI";
			case 0x01000000:
				return "ALL";

		    	default:
		  		return "UNKNOWN LabID";
		}
	}
	/*- MuD_FmtID -----------------------------------------------*/
	static String MuD_FmtID( int i) {

		// Keeps the low three bits of the top two bytes, so 0x02010004 becomes 0x02010000 and
		// gives TRI_TD.
		switch ( i & 0x07070000 ) {
		
			case 0x02010000:
				return "TRI_TD";
			case 0x02020000:
				return "TRI_TI";
			case 0x01020000:
				return "GEN";
			case 0x01010000:
				return "ALL";

		    	default:
		  		return "UNKNOWN FmtID";
		}
	}
	/*- MuD_AllID -----------------------------------------------*/
	static String MuD_AllID( int i) {

		// Same mapping as MuD_LabID, differing only in the default text.
		switch ( i & 0x07000000 ) {
		
			case 0x02000000:
				return "TRI";
			case 0x03000000:
				return "RAL";
			case 0x04000000:
				return "PSI";
			case 0x01000000:
				return "ALL";

		    	default:
		  		return "UNKNOWN AllID";
		}
	}

	/*- MuD_SecType -----------------------------------------------*/
	static String MuD_SecType( int i) {

		// Maps the exact section IDs handled by getRun to names; any other value gives the default
		// text.
		switch ( i ) {
		
			case 0x01010003:
				return "MuD_SEC_GRP";
			case 0x01010004:
				return "MuD_SEC_EOF";
			case 0x02020001:
				return "MuD_SEC_TI_RUN_DESC";
			case 0x01020001:
				return "MuD_SEC_GEN_RUN_DESC";
			case 0x01020002:
				return "MuD_SEC_GEN_HIST_HDR";
			case 0x01020003:
				return "MuD_SEC_GEN_HIST_DAT";
			case 0x01020004:
				return "MuD_SEC_GEN_SCALER";
			case 0x01020005:
				return "MuD_SEC_GEN_IND_VAR";
			case 0x01020007:
				return "MuD_SEC_GEN_ARRAY";

		    	default:
		  		return "UNKNOWN secID";
		}
	}

	/*- MuD_InsType -----------------------------------------------*/
	static String MuD_InsType( int i) {

		// Exact instance values map to names; other instances are reported by number.
		switch ( i ) {
		
			case 0x02010000:
				return "MuD_FMT_TRI_TD";
			case 0x02020000:
				return "MuD_FMT_TRI_TI";
			case 0x02010004:
				return "MuD_GRP_TRI_TD_SCALER";
			case 0x02020004:
				return "MuD_GRP_TRI_TI_SCALER";
			case 0x02010002:
				return "MuD_SEC_TRI_TD_HIST";
			case 0x02020002:
				return "MuD_SEC_TRI_TI_HIST";

		    	default:
		  		return ("Instance # " + i);
		}
	}



    /*----- Byte swapping utilities -------------------------------------*/

    static short Byte2Short( int offset, byte[] b){
	short sc0, sc1;
	// Reads two bytes little-endian, so 0x10 0x00 gives 16; results above 32767 wrap negative in
	// the short cast, and ChStr2String then rejects such a length.
	sc0 = (short)b[ offset];
	if( sc0  < 0 ) sc0  += 256;
	sc1 = (short)b[ offset+1];
	if( sc1  < 0 ) sc1  += 256;
	return( (short)(sc1*256 + sc0) ) ;
    }

    static int Byte2Int( int offset, byte[] b){
	int ic0, ic1, ic2, ic3;
	// Little-endian, each byte lifted by 256 to undo sign extension: 00 00 01 02 gives 0x02010000;
	// a top byte of 128 or more overflows and wraps to the same negative int a signed read gives.
	ic0 = (int)b[ offset];
	if( ic0  < 0 ) ic0  += 256;
	ic1 = (int)b[ offset+1];
	if( ic1  < 0 ) ic1  += 256;
	ic2 = (int)b[ offset+2];
	if( ic2  < 0 ) ic2  += 256;
	ic3 = (int)b[ offset+3];
	if( ic3  < 0 ) ic3  += 256;
	return( ic3*16777216+ic2*65536 + ic1*256 + ic0 ) ;
    }
    
    static long Byte2Long( int offset, byte[] b){
	// Unsigned bytes shifted into place from least to most significant; all 64 bits are used, so
	// the top byte sets the sign bit.
	long lc[] = new long[8], lret;
	int  i;
	lret = 0;
	for(i = 0; i < 8; i++){
	    lc[i] = (long)b[ offset+i];
	    if( lc[i]  < 0 ) lc[i]  += 256;
	    lret += lc[i] << (i*8);
	}
	return( lret );
    }

    // converts an 8-byte VAX-format double to a Java double
    static double Byte2Dbl( int offset, byte[] b0){
	long lc, lret;
	int  i, dexp;
	boolean sign;
	byte[] b = new byte[8];
	// After the reversal and the pair swaps, b holds source bytes 6,7,4,5,2,3,0,1 from least to
	// most significant, so the little-endian read puts the first 16-bit source word, itself
	// little-endian, at the top.
	for ( i=0; i<8; i++) b[7-i] = b0[ offset+i];
	
	b[0]^=b[1]; b[1]^=b[0]; b[0]^=b[1];
	b[2]^=b[3]; b[3]^=b[2]; b[2]^=b[3];
	b[4]^=b[5]; b[5]^=b[4]; b[4]^=b[5];
	b[6]^=b[7]; b[7]^=b[6]; b[6]^=b[7];

	lret = Byte2Long( 0, b);
		// Bit 63 is the sign; it is masked off here and reapplied after conversion.
		if (b[7] < 0) {sign = true;}
		else {sign = false;}
	lret = (lret & 0x7fffffffffffffffl);

	// The 55 fraction bits under the 8-bit exponent are cut to the 52 the result holds, dropping
	// the lowest 3.
	lc = ((lret & 0x007fffffffffffffl)>>3)&0x000fffffffffffffl;

	// The 8-bit exponent has bias 128 and is rebiased with 1022; field 129 gives dexp 1 and stored
	// exponent 1023.
	dexp = (int)(lret>>55 & 0xffl) - 128;
	lc |= ((dexp + 1022) & 0x07ffl)<<52;

	// The rebuilt bits are split back into bytes and read again little-endian before being
	// reinterpreted as a double.
	for ( i=0; i<8; i++) {
		b[i] = (byte)(lc>>(i*8) & 0xffl);
	}
	lret = Byte2Long( 0, b);

	double dret = Double.longBitsToDouble(lret);
	if (sign) {dret = -dret;}
	return( dret );
	}

	/**
	 * A string's length prefix: a signed 2-byte little-endian value.
	 */
	static int ChStrLen( int offset, byte[] b){
		return (int)Byte2Short( offset, b);
	    }


	static String ChStr2String( int offset, int nchar,
			byte[] b){
	    // Rejects negative lengths and ranges past the array end, so a damaged length becomes a
	    // format error in getRun rather than a partial string.
	    if (nchar < 0 || offset < 0 || offset > b.length - nchar) {
		throw new IndexOutOfBoundsException("string length " + nchar);
	    }
	    StringBuffer  sb = new StringBuffer(nchar);
	    int i;
	    for( i=offset; i<offset+nchar; i++ ) {
			sb.append((char)b[i]);
	    }
	    return sb.toString();
	}

	static String ChStr2StringMu( int offset, int nchar,
			byte[] b){
	    if (nchar < 0 || offset < 0 || offset > b.length - nchar) {
		throw new IndexOutOfBoundsException("string length " + nchar);
	    }
	    StringBuffer  sb = new StringBuffer(nchar);
	    int i;
	    // Bytes of value -75 become character 956; all other bytes convert as in ChStr2String.
	    char mu = (char)956;
	    for( i=offset; i<offset+nchar; i++ ) {
		if (b[i]==-75)
			{sb.append(mu);
			}
		else    {
			sb.append((char)b[i]);
			}
		}
	    return sb.toString();
	}

	static double DtoI( double i1, int iexp2){
		// Raises i1 to an integer power by repeated multiplication or division: DtoI(2.0, -2) =
		// 0.25, and exponent 0 gives 1.
		double doubret = 1.0;
		if (iexp2 == 0 ) {doubret = 1.0;}
		else if (iexp2 > 0 ) {
			for (int i = iexp2; i > 0; i--) {doubret *= i1;}
		}
		else if (iexp2 < 0 ) {
			for (int i = iexp2; i < 0; i++) {doubret /= i1;}
		}
		return(doubret);
	}


	public MuSR_RunHeader getRunHdr(String runname) throws MuSR_Exception {
		run = getRun(runname);
		return (run.runHdr);
	}

	public MuSR_Scaler		getScaler( String[] fl)
			throws MuSR_Exception {
		// fl[0] names the file and fl[1] holds a 1-based number as text; non-numeric text throws
		// NumberFormatException and an out-of-range number ArrayIndexOutOfBoundsException, neither
		// wrapped.
		run = getRun(fl[0] );
		int snum = (int)(Long.valueOf(fl[1])).longValue() - 1 ;
		return( run.sclr[snum] );
	}

	public MuSR_IndVar		getIndVar( String[] fl)
			throws MuSR_Exception {
		// Same request form as getScaler, indexing the independent variables.
		run = getRun(fl[0] );
		int iv = (int)(Long.valueOf(fl[1])).longValue() - 1 ;
		return( run.indv[iv] );
	}

	public MuSR_Histogram getHist( String[] fl)
			throws MuSR_Exception {
		// Same request form as getScaler, indexing the histograms.
		run = getRun(fl[0] );
		int hnum = (int)(Long.valueOf(fl[1])).longValue() - 1 ;
		return( run.hist[hnum] );
	}

	public MuSR_HistHdr getHistHdr( String[] fl)
			throws MuSR_Exception {
		run = getRun(fl[0] );
		MuSR_HistHdr hh = new MuSR_HistHdr();
		int hnum = (int)(Long.valueOf(fl[1])).longValue() - 1 ;
		// Returns the header built by the histogram chosen by the 1-based number in fl[1].
		return( run.hist[hnum].getHdr() );
	}

	public MuSR_Headers getHeaders(String runname ) throws MuSR_Exception {
		MuSR_Headers Mh = new MuSR_Headers();
		// After a load error, the message is printed and the error passed on to the caller.
		try       { run = getRun(runname); }
		catch (MuSR_Exception m)
                	{ System.out.println ("getHeaders error: " + m); throw m; }

		// The run header is shared by reference, while the scaler array is a new array holding the
		// run's scaler objects, sized by nSclrs.
		Mh.runHdr	= run.runHdr;

		MuSR_Scaler [] scl =
			new MuSR_Scaler[run.runHdr.nSclrs];
		
		for (int s=0; s<run.runHdr.nSclrs; s++) {
			scl[s] = run.sclr[s];
		}
		
		Mh.sclr   = scl;

		MuSR_HistHdr [] hh =
			new MuSR_HistHdr[run.runHdr.nHists];
		
		// Only the first nHists histograms are summarized, matching the count set by the histogram
		// group.
		for (int h=0; h<run.runHdr.nHists; h++) {
			hh[h] = run.hist[h].getHdr();
		}

		Mh.histHdr = hh;
		
		return(Mh);
	}


	/**
	 * Builds one histogram's display spectrum: clamps the request fields in place, packs bins,
	 * computes background and time range, and attaches an x axis chosen from the frame's
	 * selections.
	 */
	public MuSR_TDiHist getHistogram( MuSR_TDhistRequest hr, MUDSpectrumFrame msf, Date d, Frame GUIframe )
			throws MuSR_Exception {
 		MuSR_TDiHist hp = new MuSR_TDiHist();
		String runname = "";
 // run.area year run -> runname

 try {
		 	
		// Year and run both zero mean area is a full path; otherwise the run is zero-padded to six
		// digits, so run 1234 gives 001234.msr, under filebase, the lowercased area and the year.
		if(hr.year==0 && hr.run==0){ 
			runname=hr.area;	
		}else{	runname = String.valueOf(hr.run) + ".msr";
			if(hr.run<100000)runname="0"+runname;
			if(hr.run<10000)runname="0"+runname;
			if(hr.run<1000)runname="0"+runname;
			if(hr.run<100)runname="0"+runname;
			if(hr.run<10)runname="0"+runname;

			runname = (MuSR_Server.filebase + "/" + hr.area.toLowerCase() +
				"/" + hr.year + "/" + runname);
		}
		run = getRun(runname );
		
		hp.runNumber = run.runHdr.runNumber;
		// The histogram index is clamped into 0..nHists-1; with no histograms it becomes -1, the
		// lookup below throws and the catch reports it.
		if (hr.number < 0) hr.number = 0;
		if (hr.number >=  run.runHdr.nHists)hr.number=run.runHdr.nHists -1;

		hp.histNumber = hr.number + 1;
		hp.title = hp.runNumber + ": " + run.runHdr.title +
			" [H" + run.hist[hr.number].histNumber + 
			": " + "\"" + run.hist[hr.number].title + "\"]" ;
  		hp.label = run.hist[hr.number].title ;

		// Bin indices are 0-based and clamped to the bin array, which has nBins + 1 slots.
		if (hr.firstBin >= run.hist[hr.number].bin.length)
			hr.firstBin = 0;
		if (hr.lastBin >= run.hist[hr.number].bin.length)
			hr.lastBin = run.hist[hr.number].bin.length - 1;
			
		// For TD runs a negative last bin defaults to goodBin2 - 1, turning that 1-based value
		// into a 0-based index.
		if (run.runHdr.fmtID == 0x02010000){		// MuD_FMT_TRI_TD
			if (hr.firstBin < 0) hr.firstBin = 0;
			if (hr.lastBin < 0)
		 		hr.lastBin = run.hist[hr.number].goodBin2 - 1;
		}else if (run.runHdr.fmtID == 0x02020000){	// MuD_FMT_TRI_TI
			// For TI runs a 0,0 request or a negative last bin means the whole histogram.
			if( (hr.firstBin == 0) && (hr.lastBin == 0) ){
				hr.firstBin = 0;
				hr.lastBin = run.hist[hr.number].nBins - 1;
			}
			if (hr.firstBin < 0) hr.firstBin = 0;
			if (hr.lastBin < 0)
		 		hr.lastBin = run.hist[hr.number].nBins - 1;
		}
		if (hr.lastBin < hr.firstBin) hr.lastBin = hr.firstBin;
		hp.nBins = hr.lastBin - hr.firstBin + 1;
	
		// A non-positive packing is picked to give about 256 output bins: 2000 bins give
		// (int)(7.8125 + 0.5) = 8.
		if (hr.packing <= 0) {
		     if ( hp.nBins <= 256) hr.packing = 1 ;
		     else  hr.packing = (int)((double)hp.nBins/256.0 + 
				 0.5) ;
		}
		if (hr.packing > 1) {
		     // The packed count is truncated, so 2000 bins at packing 8 give 250; the correction
		     // divides integers, and here packedEnd is one past lastBin, so 1/8 = 0 and 250 stays.
		     hp.nBins=(int)((double)(hp.nBins)/hr.packing);
		     int packedEnd = hr.firstBin+hr.packing*hp.nBins;
		     if (packedEnd > hr.lastBin) {
			 hp.nBins -= (int)(0.998+(packedEnd - hr.lastBin)/hr.packing);
		     }
		}
		hp.bkgdPerBin=0.0;
		int bsum = 0;
		if (run.runHdr.fmtID == 0x02010000) {		// MuD_FMT_TRI_TD
		  // Background averages the 1-based inclusive range bkgd1..bkgd2 per raw bin, then scales
		  // to one packed bin: bkgd 1..10 summing 50 gives 5.0, times packing 8 gives 40.0; TI
		  // runs keep 0.
		  for (int b= run.hist[hr.number].bkgd1 - 1;
		    b <= run.hist[hr.number].bkgd2 - 1 ; b++) {
			bsum += run.hist[hr.number].bin[b];
		     }
		     hp.bkgdPerBin = run.hist[hr.number].bkgd2 -
			run.hist[hr.number].bkgd1 + 1;
		     hp.bkgdPerBin = bsum/hp.bkgdPerBin;
		     hp.bkgdPerBin *= hr.packing;
		}
		hp.nsPerBin = hr.packing * run.hist[hr.number].nsPerBin;
		// t1 is the centre of the first packed bin relative to t0: firstBin 0, width 0.5 ns, t0 10
		// ns and packing 4 give -0.5 - 10 + 1.0 = -9.5 ns.
		hp.t1_ns = (hr.firstBin-1) * run.hist[hr.number].nsPerBin;
		hp.t1_ns -= run.hist[hr.number].t0_ns;
		hp.t1_ns += 0.5 * hp.nsPerBin;
		// t2 is the centre of the last packed bin, nBins - 1 packed widths after t1.
		hp.t2_ns = (hp.nBins-1) * hp.nsPerBin;
		hp.t2_ns = hp.t1_ns + hp.t2_ns;

		// One spare slot, because the loop advances v and clears counts[v] after closing the last
		// packed bin.
		int[] counts = new int[hp.nBins + 1];
		hp.nEvents = 0;

		int v = 0;
		int j0 = hr.firstBin;
		int vin = 0;
		counts[v] = 0;
		
		// Adds raw bins into counts[v] until packing of them are in, then moves on; nEvents sums
		// only completed packed bins, and raw bins after the last full packed bin are not read.
		while (v < hp.nBins && j0 <= hr.lastBin) {
			counts[v] += run.hist[hr.number].bin[j0];
			vin += 1;
			if ( vin >= hr.packing ) {
				hp.nEvents +=  counts[v];
				vin = 0;
				v++;
				counts[v] = 0;
			}
                        j0++;
			if(Double.isNaN(counts[v])){
				((GUI)GUIframe).popAlertDialog("Warning: ", "one of your histograms contains NaN values, this may cause the Spectrum to load improperly", "");
				break; //exit loop
			}
		}


		hp.packing = hr.packing;
		hp.counts = new PoissonDataColumn("N",hp.title,
		"Counts per Packed Bin", hp.nBins, counts,d);

	// With the default display, the three raw-bin spectrum choices get a bin-number axis from
	// firstBin with step packing; other spectra get a time axis in ns when t2 is under 1000 ns,
	// else in µs scaled by 0.001.
	if(msf.displayChoice.getSelectedItem().equals("(default)")){//default
		if(msf.spectrumChoice.getSelectedItem().equals(new String("Raw Histogram(s)")) 
		|| msf.spectrumChoice.getSelectedItem().equals(new String("Early Bins"))
		|| msf.spectrumChoice.getSelectedItem().equals(new String("Late Bins"))){
    			hp.xAxis = new LinearColumn("BIN","Bin", "Bin Number",
     	   		 hr.firstBin, hr.packing, hp.nBins,d);
    		return(hp);

		}else{
		if (hp.t2_ns < 1000.0) {
    			hp.xAxis = new LinearColumn("T","Time", "ns",
     	   		    hp.t1_ns, hp.nsPerBin, hp.nBins,d);
    			return(hp);
    		} else {
    			hp.xAxis = new LinearColumn("T","Time", "\u00b5s",
     	   		    hp.t1_ns*.001, hp.nsPerBin*.001, hp.nBins,d);
    			return(hp);
    			}
		}
	}else{
		// An explicit display choice picks the unit directly; a choice matching none of the three
		// returns the result without an x axis.
		if(msf.displayChoice.getSelectedItem().equals(new String("Time [\u00b5s]"))){ //mu sign 
    			hp.xAxis = new LinearColumn("T","Time", "\u00b5s",
     	   		    hp.t1_ns*.001, hp.nsPerBin*.001, hp.nBins,d);
    			return(hp);
		}else{
		if(msf.displayChoice.getSelectedItem().equals(new String("Time [ns]"))){
    			hp.xAxis = new LinearColumn("T","Time", "ns",
     	   		    hp.t1_ns, hp.nsPerBin, hp.nBins,d);
    			return(hp);
		}else{
		if(msf.displayChoice.getSelectedItem().equals(new String("bin #"))){
	    		hp.xAxis = new LinearColumn("BIN","Bin", "Bin Number",
	     	   	hr.firstBin, hr.packing, hp.nBins,d);
	         	
	           }}}return (hp);
	}
		}catch (Exception e){
		// Errors are printed, then passed on to the caller, which gets no partly filled result.
		System.out.println("iHistPack error for "  + runname +
			" H#" + (hr.number + 1) + "(" + 
			(hr.firstBin + 1) + "," + (hr.lastBin + 1) +
			")/" + hr.packing );
		e.printStackTrace();
		// The cause's text is appended to the message, and the request values printed above are
		// shown 1-based, one more than the 0-based indices used in the method.
		throw new MuSR_Exception("Histogram loading error on " + runname + ": " + e);
		}
	}


}
