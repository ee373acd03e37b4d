package beldetia.marvin.sketch.swing.modules.attachdatadialog;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.modules.AttachDataDialog;
import beldetia.marvin.uif.util.swing.AbstractDialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The Attach Data dialog as the factory opens it. AttachDataDialog makes its own window, owned by
 * the panel's window, which is the owner given here.
 */
public class AttachDataDialogImpl extends AbstractDialog {
    private final AttachDataDialog dialog = new AttachDataDialog();
    private final SketchPanel sketchPanel;

    public AttachDataDialogImpl(Frame owner, SketchPanel sketchPanel) {
        this.sketchPanel = sketchPanel;
    }

    public AttachDataDialogImpl(Dialog owner, SketchPanel sketchPanel) {
        this.sketchPanel = sketchPanel;
    }

    public void open() {
        dialog.callback("setSketchPanel", sketchPanel);
        dialog.callback("show", null);
    }
}
