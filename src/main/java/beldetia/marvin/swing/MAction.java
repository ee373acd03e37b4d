package beldetia.marvin.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * An action that hands its events on to the listeners added with addActionListener. Buttons made
 * from it send the action command given here.
 */
public class MAction extends AbstractAction
{
	private List<ActionListener> listeners = new ArrayList<ActionListener>();

	public MAction( String command, String label){
		super( label);
		putValue( ACTION_COMMAND_KEY, command);
	}

	public void addActionListener( ActionListener l){
		listeners.add( l);
	}

	public void actionPerformed( ActionEvent e){
		for ( ActionListener l : listeners)
			l.actionPerformed( e);
	}
}
