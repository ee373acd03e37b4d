package beldetia.marvin.sketch.swing;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.sketch.MolEditor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The sketch's panel, with its editor.
 */
public class SketchPanel extends MolPanel
{
	private MolEditor editor = new MolEditor();

	public MolEditor getEditor(){
		return editor;
	}

	public boolean isParentWindowDialog(){
		return getParentDialog() != null;
	}

	/**
	 * The dialog that holds this panel, or null.
	 */
	public Dialog getParentDialog(){
		Window w = SwingUtilities.getWindowAncestor( this);
		return w instanceof Dialog ? (Dialog)w : null;
	}

	/**
	 * The frame that holds this panel, or null.
	 */
	public Frame getParentFrame(){
		Window w = SwingUtilities.getWindowAncestor( this);
		return w instanceof Frame ? (Frame)w : null;
	}

	public void showWindow( Window w){
		w.setVisible( true);
	}

	public void closeAttachDataDialog( JDialog dialog){
		dialog.setVisible( false);
	}
}
