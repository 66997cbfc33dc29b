/*
 * Holds one instance, made at class load; any later construction replaces instance.
 */
package app.dialog;

public final class DialogKeyHolder
{
   public static DialogKeyHolder instance = null;

    public DialogKeyHolder()
    {
        instance = this;
    }
    static {
        new DialogKeyHolder();
    }
}
