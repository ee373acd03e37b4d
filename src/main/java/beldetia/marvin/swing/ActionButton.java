/*
 * A button whose label, command and clicks come from an MAction.
 */
package beldetia.marvin.swing;

import javax.swing.JButton;

public class ActionButton extends JButton
{
	public ActionButton( MAction action){
		super( action);
	}
}
