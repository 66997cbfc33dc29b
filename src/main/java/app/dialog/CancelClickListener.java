/*
 * Cancel button handler that publishes a result under REQUEST_KEY_SHOW_DIALOG to the parent
 * fragment manager, carrying the dialog's tag and OKAY false, then dismisses. The result goes out
 * before the dismiss.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

public final class CancelClickListener implements View.OnClickListener, Serializable
{
    public final BaseDialogFragment fragment;

    public final void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", this.fragment.tag);
        bundle.putBoolean("OKAY", false);
        fragment.getParentFragmentManager().setFragmentResult("REQUEST_KEY_SHOW_DIALOG", bundle);
        fragment.dismissAllowingStateLoss();;
    }
    public CancelClickListener(BaseDialogFragment fragment)
    {
        this.fragment = fragment;
    }
}
