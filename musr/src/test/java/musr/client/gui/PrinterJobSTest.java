/*
 * Checks that a PrinterJobS passes its job name, copies and printable through, reports a user
 * name, and returns page formats from default and validate calls.
 */
package musr.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.jupiter.api.Test;

/** The serializable printer job hands its settings and pages to the platform's job. */
class PrinterJobSTest {

    @Test
    void settingsAndPagesGoThroughThePlatformJob() {
        PrinterJobS job = new PrinterJobS();
        job.setJobName("Plot");
        job.setCopies(2);
        // The printable reports no pages.
        job.setPrintable((g, format, page) -> Printable.NO_SUCH_PAGE);
        assertEquals("Plot", job.getJobName());
        assertEquals(2, job.getCopies());
        assertNotNull(job.getUserName());
        PageFormat page = job.defaultPage(new PageFormat());
        // A default page, validated again, keeps its width.
        assertEquals(page.getWidth(), job.validatePage(page).getWidth());
        assertFalse(job.isCancelled());
    }
}
