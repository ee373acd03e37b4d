/*
 * Shows a Swing dialog where the user enters a data field (name, value, query operator, units,
 * tag) and how it is placed and displayed. On OK it packs these into one delimited string and
 * hands it to the sketch editor. Other code drives it through `callback` messages. "show" builds
 * the dialog when needed and displays it, and "setDataSgroup" fills the controls from an existing
 * group. The controls exist only after the first "show", so an earlier "setDataSgroup" fails
 * inside `callback` and returns the exception. Field and unit names live in static vectors shared
 * by every instance, and the OK button follows `isInputValid` as the user types.
 */
package beldetia.marvin.sketch.swing.modules;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.swing.ActionButton;
import beldetia.marvin.swing.MAction;
import beldetia.marvin.util.CallbackIface;
import beldetia.marvin.util.SwingUtil;
import beldetia.struc.sgroup.DataSgroup;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class
AttachDataDialog
	implements	CallbackIface,
				ActionListener,
				KeyListener,
				WindowListener,
                Serializable
{
	/**
	 * Loaded once in the static block; if the bundle is missing the process exits, so this is
	 * never null for a live instance.
	 */
	private static final ResourceBundle	bundle;
	/**
	 * The order here is the order of the query combo entries; index 0, "none", is the value that
	 * `loadSgroupFields` falls back to.
	 */
	private static final String[]		queryOperators =
										{
											"none",
											"<",
											">",
											"<=",
											">=",
											"<>",
											"between",
											"like",
											"contains",
											"="
										};
    /**
     * Shared by all dialogs and used as the field combo's model. Entry 0 is the empty string, so
     * selecting index 0 clears the name, and names entered later are appended here.
     */
    private static Vector fieldNames;
    /**
     * Starts holding only the empty string; units are appended as the user enters them or as
     * loaded groups supply them.
     */
    private static Vector unitNames;
    private SketchPanel sketchPanel;
	private JDialog dialog;
	private MAction okAction;
	private MAction cancelAction;
	private JComboBox fieldCombo;
	private JTextArea valueArea;
	private JComboBox queryCombo;
	private JComboBox unitsCombo;
	private JTextField tagField;
	private JPanel mainPanel;
	private JRadioButton absoluteButton;
	private JRadioButton relativeButton;
	private JRadioButton attachedButton;
	private JCheckBox displayUnitsBox;
	private JTextField linesField;
	private JTextField charsField;
	private DataSgroup sgroup;
	/**
	 * the action performed on the sketch.
	 */
	private int editorAction;
	private ActionButton okButton;

	static {
        fieldNames = new Vector();
        unitNames = new Vector();
		ResourceBundle b = null;
		try
		{
			b = MolPanel.getResourceBundle( AttachDataDialog.class.getName());
		}
		catch( MissingResourceException e)
		{
			System.err.println("AttachDataDialog.properties not found");
			System.exit( 1);
		}
		bundle = b;
		// Split on whitespace by the default `StringTokenizer` delimiters, so a value of "a b"
		// gives the entries "", "a", "b".
		String defaultNames = bundle.getString("defaultNames");
		fieldNames.add( "");
		StringTokenizer st=new StringTokenizer( defaultNames);
		while (st.hasMoreTokens())
		{
			fieldNames.add( st.nextToken());
		}
		unitNames.add( "");
	}

	public AttachDataDialog(){
		okAction = new MAction( "ok", bundle.getString("okLabel"));
		okAction.addActionListener( this);
		cancelAction = new MAction( "cancel", bundle.getString("cancelLabel"));
		cancelAction.addActionListener( this);
	}
	
	/**
	 * Dispatches on the message text; unknown messages return null. Any exception, such as a wrong
	 * `info` type, is returned as the result instead of thrown, so callers must check whether the
	 * returned object is an `Exception`.
	 */
	public Object callback( String message, Object info){
		try{
			if ( message.equals( "setSketchPanel")){
				sketchPanel = (SketchPanel)info;
				resetSgroup();
				return null;
			}
			if ( message.equals( "setEditorAction")){
				editorAction = ((Integer)info).intValue();
				return null;
			}
			if ( message.equals( "show")){
				showDialog();
				return null;
			}
			if ( message.equals( "setDataSgroup")){
				sgroup = (DataSgroup)info;
				loadSgroupFields();
				return null;
			}
			if ( message.equals( "getDataSgroup")){
				return sgroup;
			}
		}
		catch( Exception e){
			return e;
		}
		return null;
	}

	private String buildDataString(){
    	StringBuffer buff = new StringBuffer( 300);
    	
    	buff.append( absoluteButton.isSelected());
    	buff.append( '\u9999');
    	buff.append( valueArea.getText());
    	buff.append( '\u9999');
    	// True unless "attached" is chosen, so both "absolute" and "relative" placement count as
    	// detached here.
    	buff.append( !attachedButton.isSelected());
    	buff.append( '\u9999');

    	String numStr = charsField.getText();
    	// The display-all text, matched case-insensitively, becomes 0, and other text is parsed,
    	// so "3" gives 3. `parseInt` would throw on other text, but OK stays disabled until
    	// `isInputValid` accepts both fields.
    	int num = numStr.equalsIgnoreCase( bundle.getString("dispAllValue")) ? 0 : Integer.parseInt( numStr);
    	buff.append( num);
    	buff.append( '\u9999');
    	numStr = linesField.getText();
    	num = numStr.equalsIgnoreCase( bundle.getString("dispAllValue")) ? 0 : Integer.parseInt( numStr);
    	buff.append( num);
    	buff.append( '\u9999');
    	
    	String str = (String)fieldCombo.getSelectedItem(); 
    	// New names are added to the shared list so they are offered the next time the combo is
    	// shown.
    	if ( !fieldNames.contains( str))
    		fieldNames.add( str);
    	buff.append( str);
    	buff.append( '\u9999');

    	String queryop = (String)queryCombo.getSelectedItem(); 
		// Any operator other than "none" is marked with "mQ"; the operator itself follows as the
		// next value.
		buff.append( queryop.equals( "none") ? "none" : "mQ");
    	buff.append( '\u9999');
		buff.append( queryop);
    	buff.append( '\u9999');
    	
    	String tagString = tagField.getText();
    	// Only the first character of the tag is kept, and an empty tag is sent as a single space.
    	buff.append( tagString.length() == 0 ? ' ' : tagString.charAt( 0));
    	buff.append( '\u9999');
    	
    	buff.append( displayUnitsBox.isSelected());
    	buff.append( '\u9999');
    	
    	str = (String)unitsCombo.getSelectedItem(); 
    	if ( str !=null && !unitNames.contains( str))
    		unitNames.add( str);
    	buff.append( str == null || str.length() == 0 ? "\u9998" : str);
		
		return buff.toString();
	}

	/**
	 * With no group, every control returns to its default: empty name and value, operator "none",
	 * absolute placement, units shown, display-all lines and chars. Otherwise the controls are
	 * copied from the group. Placement maps as follows: not detached gives attached, detached plus
	 * absolute gives absolute, and detached alone gives relative.
	 */
	private void loadSgroupFields(){
		if ( sgroup == null){
			fieldCombo.setSelectedIndex( 0);
			fieldCombo.getEditor().selectAll();
			valueArea.setText( "");
			queryCombo.setSelectedIndex( 0);
			unitsCombo.setSelectedIndex( 0);
			tagField.setText( "");

			relativeButton.setSelected( false);
			attachedButton.setSelected( false);
			absoluteButton.setSelected( true);
			displayUnitsBox.setSelected( true);
			linesField.setText( bundle.getString("dispAllValue"));
			charsField.setText( bundle.getString("dispAllValue"));
			return;
		}
		// The name is added to the shared list first so that selecting it matches an entry in the
		// combo model.
		if ( !fieldNames.contains( sgroup.getFieldName()))
			fieldNames.add( sgroup.getFieldName());
		fieldCombo.setSelectedItem( sgroup.getFieldName());
		fieldCombo.getEditor().selectAll();
		valueArea.setText( sgroup.getData());

		if ( sgroup.getQueryOp() != null)
			queryCombo.setSelectedItem( sgroup.getQueryOp());
		else
			queryCombo.setSelectedIndex( 0);
		if ( sgroup.getUnits() != null){
			if ( !unitNames.contains( sgroup.getUnits()))
				unitNames.add( sgroup.getUnits());
			unitsCombo.setSelectedItem( sgroup.getUnits());
		}
		else
			unitsCombo.setSelectedIndex( 0);
		tagField.setText( String.valueOf( sgroup.getTag()));

		relativeButton.setSelected(
			sgroup.isDataDetached() && !sgroup.isAbsolutePlacement());
		attachedButton.setSelected( !sgroup.isDataDetached());
		absoluteButton.setSelected(
			sgroup.isDataDetached() && sgroup.isAbsolutePlacement());
		displayUnitsBox.setSelected( sgroup.isUnitDisplayed());
		// A count of 0 is shown as the display-all text, the reverse of the mapping in
		// `buildDataString`.
		if ( sgroup.getDisplayedLines() == 0)
			linesField.setText( bundle.getString("dispAllValue"));
		else
			linesField.setText( String.valueOf(
				sgroup.getDisplayedLines()));
		if ( sgroup.getDisplayedChars() == 0)
			charsField.setText( bundle.getString("dispAllValue"));
		else
			charsField.setText( String.valueOf(
				sgroup.getDisplayedChars()));
		updateOkButton();
	}

	private void updateOkButton(){
		okButton.setEnabled( isInputValid());
	}

	/**
	 * Reuses the existing dialog unless `invalidateStaleDialog` dropped it. A new one is owned by
	 * the panel's parent dialog or frame, whichever the panel reports.
	 */
	private void createDialog(){
		invalidateStaleDialog();

		if (dialog == null) {
			if (sketchPanel.isParentWindowDialog()) {
				dialog = new JDialog(sketchPanel.getParentDialog());
			} else {
				dialog = new JDialog(sketchPanel.getParentFrame());
			}
			dialog.addWindowListener(this);
			dialog.setTitle(bundle.getString("title"));
			dialog.setResizable(false);
			layoutDialog();
		}
	}

	/**
	 * If the sketch panel now sits in a different window than the dialog's owner, the old dialog
	 * is disposed and forgotten so `createDialog` builds a new one. The listener is removed first
	 * so the disposed dialog stops calling back.
	 */
	private void invalidateStaleDialog() {
		if (dialog != null) {
			// Drop the dialog if it no longer belongs to the sketch panel's window.
			Window owner = dialog.getOwner();
			Window ancestor = SwingUtilities.getWindowAncestor(sketchPanel);
			if (owner != ancestor) {
				dialog.removeWindowListener(this);
				dialog.dispose();
				dialog = null;
			}
		}
	}

/**
 * Clears the data sgroup being edited.
 */
	private void resetSgroup(){
		sgroup = null;
	}
	
	/**
	 * `mainPanel` is built only once and then re-added to each new dialog's content pane. The
	 * field and appearance panels share row 0, and the button panel sits below in row 1 with
	 * `weighty` 0, so it does not stretch vertically.
	 */
	private void layoutDialog(){
		if ( mainPanel == null){
			mainPanel = new JPanel();
			GridBagLayout gbl = new GridBagLayout();
			mainPanel.setLayout( gbl);
			GridBagConstraints gbc = SwingUtil.createTopLeftConstraints();
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets.top = 5;
			gbc.insets.left = 5;
			gbc.insets.right = 5;
			gbc.insets.bottom = 0;
			gbl.setConstraints( mainPanel.add( createFieldPanel()), gbc);
			++gbc.gridx;
			gbl.setConstraints( mainPanel.add( createAppearancePanel()), gbc);

			gbc.gridx = 0;
			gbc.weightx = 2;
			gbc.anchor = GridBagConstraints.SOUTH;
			gbc.insets.top = 2;
			gbc.insets.bottom = 1;
			gbc.weighty = 0;
			++gbc.gridy;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints( mainPanel.add( createButtonPanel()), gbc);
		}
		
		dialog.getContentPane().setLayout( new BorderLayout());
		dialog.getContentPane().add( mainPanel, BorderLayout.CENTER);
	}

	private JPanel createButtonPanel(){
		JPanel panel = new JPanel();
		
		// OK starts disabled and is enabled only by `updateOkButton`.
		okButton = new ActionButton( okAction);
		okButton.setMnemonic( 'O');
		okButton.setEnabled( false);
		panel.add( okButton);
		ActionButton b = new ActionButton( cancelAction);
		panel.add( b);
		b.setMnemonic( 'C');
		
		return panel;
	}

	private JPanel createFieldPanel(){
		JPanel panel = SwingUtil.createSubPanel( bundle.getString("fieldLabel"));
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout( gbl);
		GridBagConstraints gbc = SwingUtil.createTopLeftConstraints();
		
		gbc.insets.right = 10;
		gbl.setConstraints( panel.add( new JLabel( bundle.getString("nameLabel"))), gbc);
		++gbc.gridx;
		// `DefaultComboBoxModel` keeps the given `Vector`, so names appended to `fieldNames` later
		// appear in this combo.
		fieldCombo = new JComboBox( fieldNames);
		fieldCombo.setEditable( true);
		fieldCombo.addActionListener( this);
		// Typed text reaches the editor component, not the combo, so the key listener goes there
		// to recheck input on each key release. The combo's own action events reach the last
		// branch of `actionPerformed`.
		fieldCombo.getEditor().getEditorComponent().addKeyListener( this);
		gbl.setConstraints( panel.add( fieldCombo), gbc);
		
		++gbc.gridy;
		gbc.gridx = 0;
		gbc.insets.top = 5;
		gbl.setConstraints( panel.add( new JLabel( bundle.getString("valueLabel"))), gbc);
		++gbc.gridx;
		valueArea = new JTextArea( 4, 16);
		valueArea.addKeyListener( this);
		JScrollPane sp = new JScrollPane( valueArea,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		gbl.setConstraints( panel.add( sp), gbc);
		
		++gbc.gridy;
		gbc.gridx = 0;
		gbl.setConstraints( panel.add( new JLabel( bundle.getString("queryLabel"))), gbc);
		++gbc.gridx;
		Vector cv = new Vector( queryOperators.length);
		for ( int i = 0; i < queryOperators.length; i++)
			cv.add( queryOperators[ i]);
		queryCombo = new JComboBox( cv);
		gbl.setConstraints( panel.add( queryCombo), gbc);
		
		++gbc.gridy;
		gbc.gridx = 0;
		gbl.setConstraints( panel.add( new JLabel( bundle.getString("unitsLabel"))), gbc);
		++gbc.gridx;
		unitsCombo = new JComboBox( unitNames);
		unitsCombo.setEditable( true);
		gbl.setConstraints( panel.add( unitsCombo), gbc);
		
		++gbc.gridy;
		gbc.gridx = 0;
		gbl.setConstraints( panel.add( new JLabel( bundle.getString("tagLabel"))), gbc);
		++gbc.gridx;
		// One column wide because `buildDataString` uses only the first character.
		tagField = new JTextField( 1);
		gbl.setConstraints( panel.add( tagField), gbc);
		
		return panel;
	}
	
	private JPanel createAppearancePanel(){
		JPanel panel = SwingUtil.createSubPanel( bundle.getString("appearanceLabel"));
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout( gbl);
		GridBagConstraints gbc = SwingUtil.createTopLeftConstraints();
		
		gbc.insets.right = 10;
		gbl.setConstraints( panel.add( createPlacementPanel()), gbc);
		++gbc.gridy;
		gbl.setConstraints( panel.add( createDisplayPanel()), gbc);
		
		return panel;
	}

	private JPanel createDisplayPanel(){
		JPanel panel = SwingUtil.createSubPanel( bundle.getString("displayLabel"));
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout( gbl);
		GridBagConstraints gbc = SwingUtil.createTopLeftConstraints();
		
		gbc.insets.right = 10;
		displayUnitsBox = new JCheckBox( bundle.getString("dUnitsLabel"));
		displayUnitsBox.setSelected( true);
		displayUnitsBox.addKeyListener( this);
		gbl.setConstraints( panel.add( displayUnitsBox), gbc);

		++gbc.gridy;
		gbl.setConstraints( panel.add( new JLabel( bundle.getString("dispLinesLabel"))), gbc);
		++gbc.gridx;
		linesField = new JTextField( bundle.getString("dispAllValue"));
		linesField.addKeyListener( this);
		gbl.setConstraints( panel.add( linesField), gbc);
		
		++gbc.gridy;
		gbc.gridx = 0;
		gbc.insets.top = 5;
		gbl.setConstraints( panel.add( new JLabel( bundle.getString("dispCharsLabel"))), gbc);
		++gbc.gridx;
		charsField = new JTextField( bundle.getString("dispAllValue"));
		charsField.addKeyListener( this);
		gbl.setConstraints( panel.add( charsField), gbc);
		
		return panel;
	}
	
	private JPanel createPlacementPanel(){
		JPanel panel = SwingUtil.createSubPanel( bundle.getString("placementLabel"));
		
		absoluteButton = new JRadioButton( bundle.getString("absolutePlLabel"));
		absoluteButton.setSelected( true);
		panel.add( absoluteButton);
		
		relativeButton = new JRadioButton( bundle.getString("relativePlLabel"));
		panel.add( relativeButton);
		
		attachedButton = new JRadioButton( bundle.getString("attachedPlLabel"));
		panel.add( attachedButton);
		
		// Grouping makes the three choices mutually exclusive, which `loadSgroupFields` relies on
		// when it sets each button in turn.
		ButtonGroup bg = new ButtonGroup();
		bg.add( absoluteButton);
		bg.add( relativeButton);
		bg.add( attachedButton);
		
		return panel;
	}

	/**
	 * Packs after `createDialog` so the size fits the current layout, then centres the dialog on
	 * the sketch panel before the panel shows it.
	 */
	private void showDialog(){
		createDialog();
		dialog.pack();
		dialog.setLocationRelativeTo( sketchPanel);
		sketchPanel.showWindow( dialog);
	}

	public void windowOpened( WindowEvent e){}
	/**
	 * `closeDialog` already notifies the panel, and the panel is then notified again with the same
	 * dialog.
	 */
	public synchronized void windowClosing( WindowEvent e){
		closeDialog();
		sketchPanel.closeAttachDataDialog( dialog);
	}
	public void windowClosed( WindowEvent e){
	}
	public void windowIconified( WindowEvent e){}
	public void windowDeiconified( WindowEvent e){}
	public void windowActivated( WindowEvent e){}
	public void windowDeactivated( WindowEvent e){}
	
	/**
	 * A `Timer` event only re-shows the dialog. For "ok", nothing happens while the editor refuses
	 * data group creation, and the dialog stays open. Otherwise the current group is handed to the
	 * editor just for the `edit` call and cleared afterwards, with label moving turned off before
	 * and after. Any other command comes from the field combo and rechecks the input.
	 */
	public void actionPerformed( ActionEvent e){
		if( e.getSource() instanceof Timer)
			sketchPanel.showWindow( dialog);
		else {
			String cmd = e.getActionCommand();
			if ( cmd.equals( "ok")){
				if ( !sketchPanel.getEditor().isDataSgroupCreationPossible()){
					return;
				}
				String dataString = buildDataString();

				MolEditor editor = sketchPanel.getEditor();
				editor.setDataSgroupLabelMoving( false);
				editor.setDataSgroupObject( sgroup);
				editor.edit( editorAction, dataString);
				editor.setDataSgroupLabelMoving( false);
				editor.setDataSgroupObject( null);
				sketchPanel.closeAttachDataDialog( dialog);
			}
			else if ( cmd.equals( "cancel"))
				closeDialog();
			else updateOkButton();
		}
	}
	
	/**
	 * Hides the dialog without disposing it, so the next "show" reuses it with its controls
	 * intact.
	 */
	private void closeDialog(){
		sketchPanel.closeAttachDataDialog( dialog);
		dialog.setVisible( false);
	}
	
	/**
	 * Reads the combo editor's item rather than the selected item, so text typed but not yet
	 * committed is checked. Name and value must be non-empty. Lines and chars must be the
	 * display-all text, in any case, or an integer; negative numbers pass.
	 */
	private boolean isInputValid(){
		String fieldValue = (String)fieldCombo.getEditor().getItem();
		if( fieldValue == null || fieldValue.length() == 0)
			return false;
		String value = valueArea.getText();
		if( value == null || value.length() == 0)
			return false;
		String s = charsField.getText();
		if ( !s.equalsIgnoreCase( bundle.getString("dispAllValue"))){
			try{
				Integer.parseInt( s);
			}
			catch( NumberFormatException ex){
				return false;
			}
		}
		s = linesField.getText();
		if ( !s.equalsIgnoreCase( bundle.getString("dispAllValue"))){
			try{
				Integer.parseInt( s);
			}
			catch( NumberFormatException ex){
				return false;
			}
		}

		return true;
	}

	/**
	 * Escape closes the dialog from any control that carries this listener; any other key rechecks
	 * the input so OK follows the text.
	 */
	public void keyReleased( KeyEvent e){
		if ( e.getKeyCode() == KeyEvent.VK_ESCAPE){
			closeDialog();
			sketchPanel.closeAttachDataDialog( dialog);
		}
		else
			updateOkButton();
	}
	public void keyPressed( KeyEvent e){}
	public void keyTyped( KeyEvent e){}

}
