/*
 * Base dialog whose bindViews sets only the title view, from title2, which is the TITLE argument
 * defaulting to empty.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yoyovpn.android.R;

public class TitledDialogFragment extends BaseDialogFragment
{
    public String title2;

    /**
     * super is not called, so okButton and cancelButton stay null and get no text or listeners.
     */
    @Override
    public void bindViews(View view)
    {
        ((TextView) view.findViewById(R.id.title)).setText(this.title2);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            title2 = getArguments().getString("TITLE", "");
    }
}
