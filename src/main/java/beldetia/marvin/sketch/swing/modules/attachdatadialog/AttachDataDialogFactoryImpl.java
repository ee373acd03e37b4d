/*
 * Builds attach-data dialogs for the stored sketch panel, each owned by the Frame or Dialog that
 * contains the panel. Call setSketchPanel before createDialog or showDialog; showDialog builds a
 * dialog and opens it.
 */
package beldetia.marvin.sketch.swing.modules.attachdatadialog;

import beldetia.marvin.sketch.swing.DialogFactory;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.uif.util.swing.AbstractDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class AttachDataDialogFactoryImpl implements DialogFactory {
    SketchPanel sketchPanel;

    public void setSketchPanel(SketchPanel sketchPanel) {
        this.sketchPanel = sketchPanel;
    }

    public Object createDialog() {
        return createDialog(SwingUtilities.getWindowAncestor(sketchPanel), sketchPanel);
    }

    public void showDialog() {
        // The cast always holds because createDialog() returns the AbstractDialog made by the
        // static factory.
        AbstractDialog dlg = (AbstractDialog) createDialog();
        dlg.open();
    }

    public static AbstractDialog createDialog(Window window, SketchPanel sketchPanel) {
        AttachDataDialogImpl dialog;
        if (window instanceof Frame) {
            dialog = new AttachDataDialogImpl((Frame) window, sketchPanel);
        } else if (window instanceof Dialog) {
            dialog = new AttachDataDialogImpl((Dialog) window, sketchPanel);
        } else {
            // Any other window, or no window, gives an ownerless dialog; casting null to Dialog
            // picks the constructor that takes a Dialog owner.
            dialog = new AttachDataDialogImpl((Dialog) null, sketchPanel);
        }
        return dialog;
    }
}
