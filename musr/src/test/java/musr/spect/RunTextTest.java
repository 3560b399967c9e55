/*
 * A run is loaded from the run123.msr test resource through MuSR_Server.getRun. Its header,
 * histograms, scalers and independent variables are then checked in each printed form (plain,
 * pretty, flexdb, CSV and SQL) by capturing what they write to System.out. A hand-built packed
 * histogram checks unsigned two-byte counts and the error for an unhandled width. Loading a file
 * that is not a run must raise MuSR_Exception while a run already loaded still comes back.
 */
package musr.spect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.List;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The text forms of a run read from run123.msr, which use Format for their numbers. */
class RunTextTest {

    /**
     * System.out is swapped for a buffer only while print runs and is restored in finally, even if
     * print throws. The bytes are decoded with the platform default charset.
     */
    private static String out(Runnable print) {
        PrintStream before = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setOut(new PrintStream(text));
        try {
            print.run();
        } finally {
            System.setOut(before);
        }
        return text.toString();
    }

    @Test
    void headerHistogramScalerAndVariableForms() throws MuSR_Exception {
        MuSR_Run run = new MuSR_Server().getRun(getClass().getResource("/run123.msr").getPath());
        MuSR_RunHeader h = run.runHdr;
        // Most checks match only a prefix, a fragment or a suffix of the printed text, so fields
        // outside those pieces may change freely.
        assertTrue(out(h::print).startsWith("\nfmtID=0x02010000\t runNumber 123\ntitle \"Test run of a silver sample\"\t nHists: 4"));
        assertTrue(out(h::prettyPrint).contains("\n\nMUSR\tTF-MuSR\t Run # 123\t [4 Histograms, 2 Scalers, 1 Indep. Var.]"));
        assertTrue(out(h::flexdb).startsWith("run=123\ntitle=Test run of a silver sample\nexpt=456\n"));
        assertTrue(out(h::csv).startsWith("\"[RUN]\", \"123\",\"Test run of a silver sample\",\"456\","));
        assertTrue(out(h::sql).endsWith(" AND expt=\"456\" AND run=123;\nINSERT INTO runs SET lab=\"TRIUMF\",area=\"M20\",year=2005,"
            + "expt=\"456\",run=123,title=\"Test run of a silver sample\",method=\"TF-MuSR\",nH=4,elaps=3600,nIV=1,oper=\"tester\","
            + "rig=\"Omni\",mode=\"none\",sample=\"Ag\",orient=\"100\",temp=\"10.0K\",field=\"100G\";\n"));
        assertTrue(out(h::updsql).startsWith("UPDATE runs SET title=\"Test run of a silver sample\",method=\"TF-MuSR\",nH=4,"));

        MuSR_Histogram hist = run.hist[0];
        assertTrue(out(hist::printHdr).startsWith("\ntype 0x02010002 Histogram #1:\t title \"Hist1\"\t nEvents= "));
        // A histogram's printHdr must print exactly what its own header's print does.
        assertEquals(out(hist::printHdr), out(hist.getHdr()::print));
        // 100 bins × 0.390625 ns = 39.0625 ns, printed as 39.062.
        assertTrue(out(hist::prettyPrint).contains("0.390625 ns/bin; t=0 in bin 100 [39.062 ns past left edge of bin 1]\n"));
        assertTrue(out(hist::flexdbHdr).startsWith("H1title=Hist1\n"));
        assertTrue(out(hist::csvHdr).startsWith("\"[HIST]\",\"1\",\"Hist1\","));
        String bins = out(() -> hist.printBins(109, 121));
        // The 0-based arguments 109 and 121 are printed as bins 110 to 122. Two counts go on each
        // line, in % 7d, and each line is labelled with its first bin, so the 110 line holds
        // bin[109] and bin[110].
        assertTrue(bins.startsWith("\n Histogram 1, bins 110 to 122:\n    110: " + String.format("% 7d% 7d\n    112: ", hist.bin[109], hist.bin[110])), bins);

        // Scalers are numbered from 1 in text, so sclr[0] prints as Scaler 1 and sclr[1] uses the
        // SC2 prefix.
        assertEquals("Scaler 1 (\"Clock\"): lastCount= 100, totalCount= 360000\n", out(run.sclr[0]::print));
        assertEquals("SC2lbl=Beam\nSC2last=321\nSC2tot=987654\n", out(run.sclr[1]::flexdb));
        assertEquals("\"[SCALER]\",\"1\",\"Clock\",\"100\",\"360000\"\n", out(run.sclr[0]::csv));
        assertEquals("IV1name=Temperature\nIV1desc=Sample temperature\nIV1unit=K\nIV1lo=9.8\nIV1hi=10.2\nIV1mean=10.0\n"
            + "IV1stdv=0.1\nIV1skew=0.01\n", out(run.indv[0]::flexdb));
        assertTrue(out(run.indv[0]::prettyPrint).startsWith("\n Indep. Variable #1 (\"Temperature\"):  Sample temperature [K]\n low= 9.8, mean= 10.0,"));
    }

    @Test
    void smartPackedTwoByteCountsAreUnsignedAndAnUnknownWidthIsAPackingError() throws MuSR_PackingException {
        MuSR_Histogram hist = new MuSR_Histogram();
        hist.nBins = 2;
        hist.nBytes = 11;
        hist.bin = new int[3];
        // The array length matches nBytes = 11. The expected first count, 40000, is above the
        // signed 16-bit maximum of 32767, so it only comes out if the two bytes are read as
        // unsigned.
        byte[] packed = {11, 0, 0, 0, 2, 0, 2, 0x40, (byte) 0x9c, 7, 0};
        hist.unPack(0, packed);
        assertEquals(40000, hist.bin[0]);
        assertEquals(7, hist.bin[1]);
        // A width of three bytes per bin must be refused with MuSR_PackingException rather than
        // unpacked.
        hist.bytesPerBin = 3;
        assertThrows(MuSR_PackingException.class, () -> hist.unPack(0, packed));
    }

    @Test
    void aRunThatFailsToLoadIsReportedAndLeavesNothingCached() throws MuSR_Exception {
        MuSR_Server server = new MuSR_Server();
        String good = getClass().getResource("/run123.msr").getPath();
        String bad = getClass().getResource("/sample.db").getPath();
        server.getRun(good);
        // The resource sample.db is not a run file, so loading it fails, and the good path must
        // still return run 123 afterwards.
        assertThrows(MuSR_Exception.class, () -> server.getRun(bad));
        assertEquals(123, server.getRun(good).runHdr.runNumber);

        MuSR_TDhistRequest request = new MuSR_TDhistRequest();
        request.area = bad;
        assertThrows(MuSR_Exception.class, () -> server.getHistogram(request, null, new Date(), null));
        // This is java.awt.List, imported above, which LoadHistogram.main takes as its list of
        // entries.
        List entries = new List();
        for (String entry : new String[] {"m20", "2005", "x", "1"}) entries.add(entry);
        assertThrows(MuSR_Exception.class, () -> LoadHistogram.main(null, entries, server, new Date(), null));
    }
}
