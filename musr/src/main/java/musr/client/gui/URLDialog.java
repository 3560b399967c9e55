/*
 * An AWT dialog that shows its title above one text field, filled in with a default database path.
 * Pressing Enter stores the field's text and closes the dialog. Typing exactly "$" closes it
 * without storing, so callers read getURLname after showDialog returns.
 */
package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class URLDialog extends Dialog {

/**
* Returns the value of URLname.
* @return URLname.
*/
  
  public final String getURLname() {
    return URLname;
  }
    
   /**
    * Only Enter copies the field's text here; typing alone never updates it.
    */
   private String URLname = null;
   TextField URLField;
   
   public URLDialog(Frame parent, String title, boolean modal){
     super(parent,title,modal);
     URLname = new String("dbfiles/temp.db");
     URLField = new TextField(URLname,80);
         
     //Layout the GUI components inside the dialog.
     add(new Label(this.getTitle()), BorderLayout.NORTH);
     add(URLField, BorderLayout.CENTER);
     
     URLField.addActionListener(new ActionListener(){
     	public void actionPerformed(ActionEvent e){
     		TextField tf = (TextField) e.getSource();
     		URLname = tf.getText();
     		dispose();
     	}
     });
     
     URLField.addTextListener(new TextListener(){
     	public void textValueChanged(TextEvent e){
     		TextField tf = (TextField) e.getSource();
     		String s = tf.getText();
     		// The dialog closes as soon as the whole text is "$", and URLname keeps its earlier
     		// value.
     		if ( s.equals( "$" ) ) {
     			dispose();
     		}
     	}
     
     });
     //Make the dialog "smart" about its subcomponents.
     pack();
     
   }      
  
  /**
   * When the dialog is modal, show blocks until one of the listeners calls dispose.
   */
  public void showDialog(){
    pack();
    show();
  }
}
