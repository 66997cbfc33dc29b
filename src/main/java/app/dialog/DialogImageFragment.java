/*
 * Shows one drawable resource as a cancelable dialog on a transparent background. onCreate reads
 * the image id and a tag from the arguments, and onCreateView inflates the image layout. Tapping
 * the image or pressing back dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.yoyovpn.android.R;

import java.io.Serializable;

public class DialogImageFragment extends DialogFragment
{
    public String tag;
    public AppCompatImageView imageView;
    public int imageResId;
    public View rootView;
    private final class ImageDismissListener implements View.OnClickListener, Serializable
    {
        public final void onClick(View v)
        { DialogImageFragment.this.dismiss(); }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        Bundle args = this.getArguments();
        if (args != null)
        {
            // getInt returns 0 when EXTRA_ID is absent, and that id is passed unchanged to
            // setImageResource.
            imageResId = args.getInt("EXTRA_ID");
            tag = args.getString("EXTRA_TAG");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Dialog dialog = this.getDialog();
        if (dialog != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Inflated with no parent, so the root's layout parameters are not applied from a
        // container.
        this.rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_image_dlg, (ViewGroup)null);
        this.imageView = this.rootView.findViewById(R.id.dlgImage);
        this.imageView.setImageResource(this.imageResId);
        this.imageView.setOnClickListener(new ImageDismissListener());
        return this.rootView;
    }
    public void onResume()
    {
        super.onResume();
        Dialog dialog = this.getDialog();
        // The listener is set on each resume. Back is matched on any action, so both press and
        // release are consumed, and the dismiss runs only while the fragment is visible. Other
        // keys return false for default handling.
        if (dialog != null)
            dialog.setOnKeyListener((DialogInterface.OnKeyListener)new DialogInterface.OnKeyListener(){
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if(DialogImageFragment.this.isVisible())
                            DialogImageFragment.this.dismissAllowingStateLoss();
                        return true;
                    }
                    else return false;
                }
            });
    }
}
