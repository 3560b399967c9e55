package musr.client.gui;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.Serializable;

/**
 * Implements the abstract PrinterJob methods so it can be instantiated, and is marked
 * Serializable.
 */
public class PrinterJobS extends PrinterJob implements Serializable {

    /*Version information*/
    static final long serialVersionUID = 0;

    public void cancel() { ((PrinterJob)this).cancel(); }

    public PageFormat defaultPage(final PageFormat page) { return ((PrinterJob)this).defaultPage(page); }

    public int getCopies() { return ((PrinterJob)this).getCopies(); }

    public String getJobName() { return ((PrinterJob)this).getJobName(); }

    public String getUserName() { return ((PrinterJob)this).getUserName(); }

    public boolean isCancelled() { return ((PrinterJob)this).isCancelled(); }

    public PageFormat pageDialog(final PageFormat page) { return ((PrinterJob)this).pageDialog(page); }

    public void print() { print(); }

    public boolean printDialog() { return ((PrinterJob)this).printDialog(); }

    public void setCopies(int copies) { ((PrinterJob)this).setCopies(copies); }

    public void setJobName(String jobName) { ((PrinterJob)this).setJobName(jobName); }

    public void setPageable(Pageable pageable) { ((PrinterJob)this).setPageable(pageable); }

    public void setPrintable(Printable printable) { ((PrinterJob)this).setPrintable(printable); }

    public void setPrintable(Printable printable, PageFormat page) { ((PrinterJob)this).setPrintable(printable, page); }

    public PageFormat validatePage(final PageFormat page) { return ((PrinterJob)this).validatePage(page); }

    /**
     * Returns this same instance, not a copy.
     */
    public PrinterJobS getPrinterJobS() {
	return this;
    }
}
