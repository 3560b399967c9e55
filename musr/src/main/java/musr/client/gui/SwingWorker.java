package musr.client.gui;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event thread. A worker made with
 * a spectrum type and a MUDSpectrumFrame hands both to construct(String, MUDSpectrumFrame).
 */
public abstract class SwingWorker {

    private String asym;
    private MUDSpectrumFrame frame;
    private Thread thread;

    public SwingWorker() {
    }

    public SwingWorker(String asym, MUDSpectrumFrame frame) {
        this.asym = asym;
        this.frame = frame;
    }

    /** The work. */
    public Object construct() {
        return construct(asym, frame);
    }

    public Object construct(String asym, MUDSpectrumFrame frame) {
        return null;
    }

    /** Runs on the event thread once construct() has returned. */
    public void finished() {
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    public void interrupt() {
        if (thread != null) thread.interrupt();
    }
}
