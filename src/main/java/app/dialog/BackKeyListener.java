/*
 * Reacts to key events in a BaseDialogFragment's dialog, dismissing it on a back press when the
 * fragment is cancelable.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final BaseDialogFragment fragment;
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. This press returns false, so the
        // dialog's default back handling still runs, while every other event returns true and is
        // consumed.
        if (keyCode == 4 && event.getAction() == 0)
        {
            // the "[BACK]" message is built but not logged
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[BACK]"})).s((Seq) Nil$.MODULE$);
            if (this.fragment.cancelable)
            { this.fragment.dismissAllowingStateLoss(); }
            return false;
        }
        return true;
    }

    public BackKeyListener(BaseDialogFragment fragment)
    { this.fragment = fragment; }
}
