package beldetia.marvin.common.swing;

import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * The base of the sketcher's panels.
 */
public class MolPanel extends JPanel
{
	/**
	 * Throws MissingResourceException when there is no bundle of that name.
	 */
	public static ResourceBundle getResourceBundle( String name){
		return ResourceBundle.getBundle( name);
	}
}
