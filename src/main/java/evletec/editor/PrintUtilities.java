/*
 * Prints a component on a single page after the user confirms the print dialog, with the drawing
 * shifted to the page's printable area.
 */
package evletec.editor;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

/**
 * Prints a component (the overview) after the print dialog
 */
class PrintUtilities {

    public static void printComponent(final Component c) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new Printable() {
            public int print(java.awt.Graphics g, PageFormat pf, int page) {
                // Only page 0 exists, so a component larger than the printable area is not spread
                // over further pages.
                if (page > 0) {
                    return NO_SUCH_PAGE;
                }
                ((Graphics2D) g).translate(pf.getImageableX(), pf.getImageableY());
                c.printAll(g);
                return PAGE_EXISTS;
            }
        });
        // Cancelling the dialog prints nothing.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
