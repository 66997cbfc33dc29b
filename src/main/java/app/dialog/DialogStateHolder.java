/*
 * Keeps a single instance created during class initialization; later constructions overwrite
 * instance.
 */
package app.dialog;

public final class DialogStateHolder
{
    public static DialogStateHolder instance = null;
    public DialogStateHolder()
    {
        instance = this;
    }
    static {
        new DialogStateHolder();
    }

}
