package musr.client.gui;

import java.awt.Menu;

/**
 * The Transform menu of the main window; its items can be turned off while a spectrum loads.
 */
public class TransFormMenu extends Menu {

    public TransFormMenu(String label) {
        super(label);
    }

    public void setEnable(boolean state) {
        for (int i = 0; i < getItemCount(); i++)
            getItem(i).setEnabled(state);
    }
}
