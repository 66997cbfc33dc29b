/*
 * Shows one page of the splash screen, where the number from the "PAGE" argument chooses the title
 * and description. Pages 1 to 3 map to the VPN permission, data collection and notification texts.
 * Any other number leaves the texts exactly as they were inflated from the layout.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yoyovpn.android.R;

public class SplashContentFragment
	extends Fragment 
{

	public View rootView;
	public TextView titleView;
	public TextView descriptionView;
	/**
	 * Stays 1 when no arguments were set. If arguments exist but lack "PAGE", getInt returns 0,
	 * and then no text is set.
	 */
	public int pageIndex = 1;

	@Override
	public final void onCreate(
		final Bundle savedInstanceState
	) {
		super.onCreate(savedInstanceState);
		var arguments = getArguments();
		if (arguments != null) {
			pageIndex = arguments.getInt("PAGE");
		}
	}

	@Override
	public final View onCreateView(
		final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedInstanceState
	) {
		var rootViewLocal = inflater.inflate(
			R.layout.fragment_splash_content,
			container,
			false
		);
		rootView = rootViewLocal;
		titleView = rootViewLocal.findViewById(R.id.title);
		descriptionView = rootViewLocal.findViewById(R.id.description);
		// This runs in onCreateView, after onCreate has already read pageIndex from the arguments.
		switch (pageIndex) {
			case 1:
				titleView.setText(getString(R.string.vpn_permission_title));
				descriptionView.setText(getString(R.string.vpn_permission_description));
				break;
			case 2:
				titleView.setText(getString(R.string.data_collect_permission_title));
				descriptionView.setText(getString(R.string.data_collect_permission_description));
				break;
			case 3:
				titleView.setText(getString(R.string.get_notified_title));
				descriptionView.setText(getString(R.string.get_notified_description));
				break;
		}
		return rootViewLocal;
	}

	@Override
	public final void onDestroyView() {
		// Clearing the view references lets the destroyed view be collected while the fragment
		// instance lives on.
		rootView = null;
		titleView = null;
		descriptionView = null;
		super.onDestroyView();
	}

}
