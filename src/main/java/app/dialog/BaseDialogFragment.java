/*
 * Shows a configurable confirm/cancel dialog whose title, message, button labels, layout and
 * cancelability come from the fragment's argument bundle. onCreate copies the arguments into
 * fields, and onCreateView applies cancelability and inflates the layout. onViewCreated fills the
 * views through bindViews and attaches the OK, cancel and back key listeners, and onStart sizes
 * the window. Subclasses change what is bound by overriding bindViews, and any button it leaves
 * null gets no text or listener. The listeners read tag and cancelable from this fragment, so
 * those fields must be set before the user acts.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yoyovpn.android.R;

import scala.Predef$;
import scala.collection.immutable.StringOps;

public class BaseDialogFragment extends DialogFragment
{
    /**
     * Holds the simple class name, so a subclass logs under its own name.
     */
    public final String logTag;
    public String tag;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    /**
     * Starts true so a fragment without arguments stays cancelable; onCreate replaces it whenever
     * arguments exist.
     */
    public boolean cancelable;
    public Button okButton;
    public Button cancelButton;
    /**
     * Zero selects the built-in simple dialog layout in onCreateView.
     */
    public int layoutRes;


    public BaseDialogFragment()
    {
        this.logTag = this.getClass().getSimpleName();
        this.cancelable = true;
    }

    public void bindViews(View view)
    {
        TextView titleView = (TextView)view.findViewById(R.id.title);
        if (titleView != null)
        { titleView.setText(this.title); }
        TextView messageView = (TextView)view.findViewById(R.id.message);
        if (messageView != null)
        { messageView.setText(this.message); }

        // Either lookup yields null when the layout has no such button, and onViewCreated then
        // skips that button.
        this.okButton = (Button)view.findViewById(R.id.ok);
        this.cancelButton = (Button)view.findViewById(R.id.cancel);
        if (this.message != null && new StringOps(Predef$.MODULE$.augmentString(this.message)).nonEmpty())
        { ((TextView)view.findViewById(R.id.message)).setMovementMethod(new ScrollingMovementMethod()); }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        Bundle args = this.getArguments();
        if (args != null)
        {
            this.tag = args.getString("TAG");
            this.layoutRes = args.getInt("LAYOUT");
            this.title = args.getString("TITLE");
            this.message = args.getString("MESSAGE");
            this.positiveText = args.getString("POSITIVE_TEXT");
            this.negativeText = args.getString("NEGATIVE_TEXT");
            // Bundle.getBoolean returns false for a missing key, so arguments without CANCELABLE
            // make the dialog non-cancelable.
            this.cancelable = args.getBoolean("CANCELABLE");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (this.getDialog() != null)
        {
            // The title bar must be removed before content is set.
            this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().setCanceledOnTouchOutside(this.cancelable);
            this.getDialog().setCancelable(this.cancelable);
        }
        return inflater.inflate(
            layoutRes == 0 ? R.layout.layout_simpledialog : layoutRes, container, false);
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onStart()
    {
        super.onStart();
        if (this.getActivity() != null && this.getDialog() != null)
        {
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = this.getDialog().getWindow();
            if (window == null) { Log.e(this.logTag, "getWindow return null"); } else
            {
                // Width is ninety percent of the screen width, truncated, so 1080 pixels gives
                // 972. Height -2 is WRAP_CONTENT.
                int width = (int)((double)dm.widthPixels * 0.90);
                int height = -2;
                window.setLayout(width, height);
            }
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // This must run first because it assigns okButton and cancelButton, which the checks below
        // read.
        this.bindViews(view);
        if (this.okButton != null)
        {
            // An empty label falls back to the app's confirm string, and the cancel label below
            // does the same with its cancel string.
            this.okButton.setText(new StringOps(Predef$.MODULE$.augmentString(this.positiveText)).nonEmpty() ? this.positiveText : getString(R.string.confirm));
            this.okButton.setOnClickListener(new OkClickListener(this));
        }
        if (this.cancelButton != null)
        {
            this.cancelButton.setText(new StringOps(Predef$.MODULE$.augmentString(this.negativeText)).nonEmpty() ? this.negativeText : getString(R.string.cancel));
            this.cancelButton.setOnClickListener(new CancelClickListener(this));

        }

        if (this.getDialog() != null)
        {
            this.getDialog().setOnKeyListener((DialogInterface.OnKeyListener)(new BackKeyListener(this)));
        }
    }
}
