/*
 * OK button handler that publishes a REQUEST_KEY_SHOW_DIALOG result carrying the fragment's tag
 * and OKAY true to the parent fragment manager, then dismisses the dialog, allowing state loss.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

public final class OkClickListener implements View.OnClickListener, Serializable
{
    public final BaseDialogFragment fragment;
        public final void onClick(View view)
        {
            Bundle bundle = new Bundle();
            // The tag lets a result listener tell which dialog answered.
            bundle.putString("TAG", this.fragment.tag);
            bundle.putBoolean("OKAY", true);
            fragment.getParentFragmentManager().setFragmentResult("REQUEST_KEY_SHOW_DIALOG", bundle);
            this.fragment.dismissAllowingStateLoss();
        }
    public OkClickListener(BaseDialogFragment fragment)
    {
        this.fragment = fragment;
    }
}
