/*
 * Seven-argument Scala function that builds a DialogBuilder; class loading creates one instance,
 * which the constructor stores in instance.
 */
package app.dialog;

import java.io.Serializable;

import app.ui.MessageText;

import scala.runtime.AbstractFunction7;
import scala.runtime.BoxesRunTime;

public final class DialogBuilderFunction extends AbstractFunction7<String, Object, MessageText, MessageText, MessageText, MessageText, Object, DialogBuilder> implements Serializable
{
    public static DialogBuilderFunction instance;
    @Override
    public     DialogBuilder apply(String tag, Object gravity, MessageText positiveButton, MessageText negativeButton, MessageText neutralButton, MessageText dismissButton, Object cancelable)
    {
        // Arguments map by position: the second is unboxed as layout, the next four become title,
        // message, positiveText and negativeText, and the last is unboxed as cancelable.
        return new DialogBuilder(tag, BoxesRunTime.unboxToInt(gravity), positiveButton, negativeButton, neutralButton, dismissButton, BoxesRunTime.unboxToBoolean(cancelable));
    }
    public     String toString() { return "DialogBuilder"; }
    public DialogBuilderFunction() { instance = this; }
    static {
        new DialogBuilderFunction();
    }
}
