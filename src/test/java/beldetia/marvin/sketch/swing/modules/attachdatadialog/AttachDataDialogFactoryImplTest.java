/*
 * Checks that AttachDataDialogFactoryImpl creates an AttachDataDialogImpl and opens a dialog
 * titled Attach Data owned by the window holding the panel, for a frame and for a dialog. The open
 * dialog is found among all windows by title and visibility, then disposed, so the next search
 * cannot find it again.
 */
package beldetia.marvin.sketch.swing.modules.attachdatadialog;

import static org.junit.Assert.*;

import beldetia.marvin.sketch.swing.DialogFactory;
import beldetia.marvin.sketch.swing.SketchPanel;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;

import org.junit.Test;

public class AttachDataDialogFactoryImplTest {

    /** The visible Attach Data dialog, hidden again once found. */
    private JDialog takeOpenDialog() {
        // getWindows can also list windows already disposed, so only a visible one counts.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isVisible() && "Attach Data".equals(((JDialog) w).getTitle())) {
                w.dispose();
                return (JDialog) w;
            }
        }
        throw new AssertionError("no Attach Data dialog open");
    }

    private JDialog open(SketchPanel panel) {
        DialogFactory factory = new AttachDataDialogFactoryImpl();
        factory.setSketchPanel(panel);
        assertTrue(factory.createDialog() instanceof AttachDataDialogImpl);
        factory.showDialog();
        return takeOpenDialog();
    }

    @Test
    public void opensTheDialogOwnedByThePanelsWindow() {
        for (Window window : new Window[] {new JFrame(), new JDialog()}) {
            SketchPanel panel = new SketchPanel();
            ((RootPaneContainer) window).getContentPane().add(panel);
            assertSame(window, open(panel).getOwner());
            window.dispose();
        }
        // A panel in no window still gets a dialog; only that one opens is checked.
        assertNotNull(open(new SketchPanel()));
    }
}
