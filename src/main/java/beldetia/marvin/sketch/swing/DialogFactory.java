package beldetia.marvin.sketch.swing;

/**
 * Makes and opens a dialog for a sketch panel.
 */
public interface DialogFactory {
    void setSketchPanel(SketchPanel sketchPanel);

    Object createDialog();

    void showDialog();
}
