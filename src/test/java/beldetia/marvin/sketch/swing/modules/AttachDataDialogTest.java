/*
 * Drives AttachDataDialog through its callback messages and through its private widgets, read by
 * reflection, and checks what it writes into the sketch panel's editor. Each test starts with the
 * dialog shown for a panel packed in a frame, with atoms 1 and 2 selected and editor action 7, and
 * ends by disposing the dialog's window and the frame. Text is typed by setting a field and then
 * sending a key release, so the dialog reacts as it would to a user. The tests cover a new group,
 * the rules for OK, editing a given group, the ways to close without attaching, and moving to
 * another window.
 */
package beldetia.marvin.sketch.swing.modules;

import static org.junit.Assert.*;

import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.struc.sgroup.DataSgroup;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AttachDataDialogTest {
    private final JFrame frame = new JFrame();
    private final SketchPanel panel = new SketchPanel();
    private final MolEditor editor = panel.getEditor();
    private final AttachDataDialog dlg = new AttachDataDialog();

    /**
     * The panel is put in a frame before the show message, so the dialog has a window to belong
     * to; show is expected to answer null and leave its window visible.
     */
    @Before
    public void show() {
        frame.add(panel);
        frame.pack();
        editor.setSelectedAtoms(1, 2);
        dlg.callback("setSketchPanel", panel);
        dlg.callback("setEditorAction", 7);
        assertNull(dlg.callback("show", null));
        assertTrue(window().isVisible());
    }

    /**
     * The window is read again here because a test may have replaced it with a new one.
     */
    @After
    public void dispose() {
        window().dispose();
        frame.dispose();
    }

    /**
     * Reads a private field of the dialog by name; the cast is unchecked, so a wrong type fails
     * only where the value is used, and a missing field fails the test as an AssertionError.
     */
    private <T> T get(String name) {
        try {
            Field f = AttachDataDialog.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(dlg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private JDialog window() {
        return get("dialog");
    }

    /**
     * Sends a lone KEY_RELEASED with no modifiers and no key char straight to the component; no
     * press or typed event goes with it.
     */
    private void key(Component c, int code) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /** Types text into a field as a user would, so that the OK button is checked again. */
    private void type(String field, String text) {
        JTextComponent c = get(field);
        c.setText(text);
        // setText fires no key event, so this release is what makes the dialog check its input
        // again.
        key(c, KeyEvent.VK_A);
    }

    /**
     * Whether OK is enabled is how these tests see the dialog's validation.
     */
    private boolean okEnabled() {
        return this.<AbstractButton>get("okButton").isEnabled();
    }

    /**
     * The least input that enables OK: a field name and a value.
     */
    private void fillValid() {
        this.<JComboBox>get("fieldCombo").setSelectedItem("Purity");
        type("valueArea", "98.5");
    }

    @Test
    public void attachesNewDataGroupWithTypedValues() {
        fillValid();
        this.<JComboBox>get("queryCombo").setSelectedItem(">=");
        this.<JComboBox>get("unitsCombo").setSelectedItem("%");
        type("tagField", "P");
        this.<AbstractButton>get("relativeButton").setSelected(true);
        this.<AbstractButton>get("displayUnitsBox").setSelected(false);
        type("linesField", "2");
        // The text all becomes 0 displayed characters, which a data group reads as show all.
        type("charsField", "all");
        this.<AbstractButton>get("okButton").doClick();

        // OK hides the dialog and, with no group given, adds exactly one new group to the editor.
        assertFalse(window().isVisible());
        assertEquals(1, editor.getDataSgroups().size());
        DataSgroup g = editor.getDataSgroups().get(0);
        assertEquals("Purity", g.getFieldName());
        assertEquals("98.5", g.getData());
        assertEquals(">=", g.getQueryOp());
        assertEquals("%", g.getUnits());
        assertEquals('P', g.getTag());
        // The relative button gives detached but not absolute placement.
        assertTrue(g.isDataDetached());
        assertFalse(g.isAbsolutePlacement());
        assertFalse(g.isUnitDisplayed());
        assertEquals(2, g.getDisplayedLines());
        assertEquals(0, g.getDisplayedChars());
    }

    @Test
    public void okNeedsNameValueNumbersAndSelectedAtoms() {
        assertFalse(okEnabled());
        this.<JComboBox>get("fieldCombo").setSelectedItem("Purity");
        assertFalse("no value", okEnabled());
        type("valueArea", "98.5");
        assertTrue(okEnabled());
        // Lines and chars must each be a number or all in any case, so ALL passes while two and an
        // empty field do not.
        type("linesField", "two");
        assertFalse("lines not a number", okEnabled());
        type("linesField", "ALL");
        type("charsField", "");
        assertFalse("chars empty", okEnabled());
        type("charsField", "12");
        assertTrue(okEnabled());

        // With the selection emptied after OK was enabled, the click neither closes the dialog nor
        // adds a group.
        editor.setSelectedAtoms();
        this.<AbstractButton>get("okButton").doClick();
        assertTrue("no atoms: stays open", window().isVisible());
        assertTrue(editor.getDataSgroups().isEmpty());
    }

    @Test
    public void editsTheGivenDataGroupInPlace() {
        DataSgroup g = new DataSgroup();
        g.setFieldName("Comment");
        g.setData("old");
        g.setUnitDisplayed(true);
        // Each pair is dataDetached then absolutePlacement: not detached selects attached,
        // detached and absolute selects absolute, detached and not absolute selects relative.
        boolean[][] placements = {{false, false}, {true, true}, {true, false}};
        String[] buttons = {"attachedButton", "absoluteButton", "relativeButton"};
        for (int i = 0; i < buttons.length; i++) {
            g.setDataDetached(placements[i][0]);
            g.setAbsolutePlacement(placements[i][1]);
            dlg.callback("setDataSgroup", g);
            assertTrue(buttons[i], this.<AbstractButton>get(buttons[i]).isSelected());
        }
        // The form shows the group's values; a null query shows as none and 0 lines as all.
        assertEquals("Comment", this.<JComboBox>get("fieldCombo").getSelectedItem());
        assertEquals("old", this.<JTextComponent>get("valueArea").getText());
        assertEquals("none", this.<JComboBox>get("queryCombo").getSelectedItem());
        assertEquals("all", this.<JTextComponent>get("linesField").getText());

        type("valueArea", "new");
        this.<AbstractButton>get("okButton").doClick();

        // A given group is changed in place and nothing is added to the list; fields not touched
        // keep their values, so lines stay 0 and units stay null.
        assertTrue(editor.getDataSgroups().isEmpty());
        assertSame(g, dlg.callback("getDataSgroup", null));
        assertEquals("new", g.getData());
        assertEquals("Comment", g.getFieldName());
        assertNull(g.getQueryOp());
        assertNull(g.getUnits());
        assertTrue(g.isDataDetached());
        assertFalse(g.isAbsolutePlacement());
        assertTrue(g.isUnitDisplayed());
        assertEquals(0, g.getDisplayedLines());
    }

    @Test
    public void cancelEscapeAndClosingHideAndAttachNothing() {
        fillValid();
        // Cancel is taken as the second child of OK's parent, so this depends on the order of
        // those buttons.
        AbstractButton cancel = (AbstractButton) this.<AbstractButton>get("okButton").getParent().getComponent(1);
        cancel.doClick();
        assertFalse("cancel", window().isVisible());

        // Each way out is tried on a dialog shown again: Escape released in the value area, then a
        // window-closing event.
        dlg.callback("show", null);
        key(get("valueArea"), KeyEvent.VK_ESCAPE);
        assertFalse("escape", window().isVisible());

        dlg.callback("show", null);
        window().dispatchEvent(new WindowEvent(window(), WindowEvent.WINDOW_CLOSING));
        assertFalse("closing", window().isVisible());
        // The valid input was never confirmed, so no group exists.
        assertTrue(editor.getDataSgroups().isEmpty());
    }

    @Test
    public void showingInAnotherWindowDisposesTheOldDialog() {
        JDialog old = window();
        JFrame other = new JFrame();
        // Adding the panel to other takes it out of the first frame, as a component has one
        // parent.
        other.add(panel);
        dlg.callback("show", null);
        assertSame(other, window().getOwner());
        assertFalse(old.isDisplayable());
        other.dispose();
    }
}
