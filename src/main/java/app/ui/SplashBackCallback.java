/*
 * Replaces the splash screen's back navigation with a quit confirmation. Each back press posts a
 * ShowDialog event keyed "QUIT" to the screen's view model, using the quit title and body with
 * stay and quit button texts. The callback stays enabled, so back never leaves directly.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;

import com.github.shadowsocks.ui.SplashScreen;
import com.yoyovpn.android.R;

import app.account.UiStateHelper;
import app.billing.event.UiEvent;
import app.dialog.DialogBuilder;

public final class SplashBackCallback extends OnBackPressedCallback {

	public final SplashScreen screen;

	public SplashBackCallback(final SplashScreen screen) {
		super(true);
		this.screen = screen;
	}

	@Override
	public final void handleOnBackPressed() {
		UiStateHelper.postTransferSuccess(
			screen.viewModel,
			new UiEvent.ShowDialog(
				new DialogBuilder(
					"QUIT",
					0,
					new MessageText.ResourceText(
						R.string.quit_message_title
					),
					new MessageText.ResourceText(
						R.string.quit_message_body
					),
					new MessageText.ResourceText(
						R.string.stay
					),
					new MessageText.ResourceText(
						R.string.quit
					),
					true
				)
			)
		);
	}

}
