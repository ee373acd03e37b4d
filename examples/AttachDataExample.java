import beldetia.marvin.sketch.swing.DialogFactory;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.modules.attachdatadialog.AttachDataDialogFactoryImpl;
import beldetia.struc.sgroup.DataSgroup;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Plays the host, the sketcher: a window with a sketch panel whose atoms 1 and 2 are selected, and
 * the Attach Data dialog opened through its factory. Each time the dialog closes, the data groups
 * that the editor holds are printed, one line each. Close the sketch window to quit.
 */
public class AttachDataExample {
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            SketchPanel panel = new SketchPanel() {
                @Override
                public void closeAttachDataDialog(JDialog dialog) {
                    // The dialog may call this twice as it closes: print while it is still shown.
                    if (dialog.isVisible()) {
                        for (DataSgroup g : getEditor().getDataSgroups()) {
                            System.out.println(g.getFieldName() + "=" + g.getData()
                                    + " query=" + g.getQueryOp() + " units=" + g.getUnits()
                                    + " tag=" + g.getTag()
                                    + " placement=" + (!g.isDataDetached() ? "attached"
                                            : g.isAbsolutePlacement() ? "absolute" : "relative")
                                    + " displayUnits=" + g.isUnitDisplayed()
                                    + " lines=" + g.getDisplayedLines() + " chars=" + g.getDisplayedChars());
                        }
                    }
                    super.closeAttachDataDialog(dialog);
                }
            };
            panel.setPreferredSize(new Dimension(400, 300));
            panel.getEditor().setSelectedAtoms(1, 2);
            JFrame frame = new JFrame("Sketch");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);

            DialogFactory factory = new AttachDataDialogFactoryImpl();
            factory.setSketchPanel(panel);
            factory.showDialog();
        });
    }
}
