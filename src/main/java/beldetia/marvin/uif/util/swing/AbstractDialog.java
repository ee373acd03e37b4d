package beldetia.marvin.uif.util.swing;

/**
 * A dialog that a factory makes and opens.
 */
public abstract class AbstractDialog {
    public abstract void open();
}
