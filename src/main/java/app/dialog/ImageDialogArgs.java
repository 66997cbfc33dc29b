/*
 * The static instance is set at class load, and each new construction replaces it.
 */
package app.dialog;

public final class ImageDialogArgs
{
    public static ImageDialogArgs instance = null;


    public ImageDialogArgs()
    {
        instance = this;
    }

    static {
        new ImageDialogArgs();
    }
}
