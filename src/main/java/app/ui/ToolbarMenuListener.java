package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.yoyovpn.android.R;

import java.io.Serializable;

import app.account.UiStateHelper;
import app.billing.event.UiEvent;
import app.billing2.AppVersion;
import app.dialog.DialogBuilder;

/**
 * Handles HomeFragment toolbar items. Most of them post UI events to the main view model rather
 * than acting directly.
 */
public final class ToolbarMenuListener
	implements Toolbar.OnMenuItemClickListener, Serializable
{

	public final HomeFragment owner;

	@Override
	public final boolean onMenuItemClick(final MenuItem menuItem) {
		final var o = owner;
		switch (menuItem.getItemId()) {
			case R.id.menu_item_wechat:
				FragmentUtils.showWechatPayDialog(o);
				break;
			case R.id.menu_item_reward:
				final var x = o.f$mainViewModel;
				final var builder = new MessageText.ResourceText(
						R.string.tips);
				final var b = new MessageText.ResourceText(
						R.string.watch_ad_for_extra_quota);
				UiStateHelper.postTransferSuccess(
					x,
					new UiEvent.ShowDialog(
						new DialogBuilder("WATCH_AD_FOR_REWARD", 0, builder, b, null, null, true)
					)
				);
				break;
			case R.id.menu_item_like:
				final var x3 = o.f$mainViewModel;
				final var builder3 = new MessageText.ResourceText(
						R.string.rate_us_title);
				final var b3 = new MessageText.ResourceText(
						R.string.rate_us_body);
				UiStateHelper.postTransferSuccess(
					x3,
					new UiEvent.ShowDialog(
						new DialogBuilder("RATE_US", 0, builder3, b3, null, null, true)
					)
				);
				break;
			case R.id.menu_item_share:
				final var c4 = o.requireContext();
				AppVersion.share(c4);
				break;
			case R.id.menu_item_telegram:
				final var x5 = o.f$mainViewModel;
				UiStateHelper.postTransferSuccess(
					x5, new HomeFragment.CheckTelegramInstalled());
				break;
		}
		// Returns true for every item, including ids not listed here, so the click always counts
		// as handled.
		return true;
	}

	public ToolbarMenuListener(final HomeFragment owner) {
		this.owner = owner;
	}

}
