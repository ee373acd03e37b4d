package beldetia.marvin.util;

import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SwingUtil
{
	/**
	 * A new constraints object at cell 0,0, anchored top-left; callers change its insets and cells.
	 */
	public static GridBagConstraints createTopLeftConstraints(){
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		return gbc;
	}

	public static JPanel createSubPanel( String title){
		JPanel panel = new JPanel();
		panel.setBorder( BorderFactory.createTitledBorder( title));
		return panel;
	}
}
