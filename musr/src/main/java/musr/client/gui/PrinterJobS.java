package musr.client.gui;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.Serializable;

/**
 * Implements the abstract PrinterJob methods by handing each to the platform's printer job, so it
 * can be instantiated, and is marked Serializable.
 */
public class PrinterJobS extends PrinterJob implements Serializable {

    /*Version information*/
    static final long serialVersionUID = 0;

    /* The platform's job, which does the work; it is not serialized. */
    private transient PrinterJob job = PrinterJob.getPrinterJob();

    public void cancel() { job.cancel(); }

    public PageFormat defaultPage(final PageFormat page) { return job.defaultPage(page); }

    public int getCopies() { return job.getCopies(); }

    public String getJobName() { return job.getJobName(); }

    public String getUserName() { return job.getUserName(); }

    public boolean isCancelled() { return job.isCancelled(); }

    public PageFormat pageDialog(final PageFormat page) { return job.pageDialog(page); }

    public void print() throws PrinterException { job.print(); }

    public boolean printDialog() { return job.printDialog(); }

    public void setCopies(int copies) { job.setCopies(copies); }

    public void setJobName(String jobName) { job.setJobName(jobName); }

    public void setPageable(Pageable pageable) { job.setPageable(pageable); }

    public void setPrintable(Printable printable) { job.setPrintable(printable); }

    public void setPrintable(Printable printable, PageFormat page) { job.setPrintable(printable, page); }

    public PageFormat validatePage(final PageFormat page) { return job.validatePage(page); }

    /**
     * Returns this same instance, not a copy.
     */
    public PrinterJobS getPrinterJobS() {
	return this;
    }
}
