/*
 * Handles clicks on HomeFragment's toolbar menu. WeChat pay and share act directly through
 * helpers. The reward and rate-us items post a ShowDialog event to the home view model, keyed
 * "WATCH_AD_FOR_REWARD" or "RATE_US" and given no button texts. The Telegram item posts a
 * CheckTelegramInstalled event. Every click returns true, unknown item ids included, so each is
 * reported as consumed.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.yoyovpn.android.R;

import java.io.Serializable;

import app.account.UiStateHelper;
import app.billing.event.UiEvent;
import app.billing2.AppVersion;
import app.dialog.DialogBuilder;

public final class ToolbarMenuListener
	implements Toolbar.OnMenuItemClickListener, Serializable
{

	public final HomeFragment owner;

	@Override
	public final boolean onMenuItemClick(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.menu_item_wechat:
				FragmentUtils.showWechatPayDialog(owner);
				break;
			case R.id.menu_item_reward:
				final var rewardTitle = new MessageText.ResourceText(
						R.string.tips);
				final var rewardMessage = new MessageText.ResourceText(
						R.string.watch_ad_for_extra_quota);
				UiStateHelper.postTransferSuccess(
					owner.mainViewModel,
					new UiEvent.ShowDialog(
						new DialogBuilder("WATCH_AD_FOR_REWARD", 0, rewardTitle, rewardMessage, null, null, true)
					)
				);
				break;
			case R.id.menu_item_like:
				final var rateTitle = new MessageText.ResourceText(
						R.string.rate_us_title);
				final var rateMessage = new MessageText.ResourceText(
						R.string.rate_us_body);
				UiStateHelper.postTransferSuccess(
					owner.mainViewModel,
					new UiEvent.ShowDialog(
						new DialogBuilder("RATE_US", 0, rateTitle, rateMessage, null, null, true)
					)
				);
				break;
			case R.id.menu_item_share:
				// requireContext throws IllegalStateException if the fragment is not attached when
				// the item is clicked.
				AppVersion.share(owner.requireContext());
				break;
			case R.id.menu_item_telegram:
				UiStateHelper.postTransferSuccess(
					owner.mainViewModel, new HomeFragment.CheckTelegramInstalled());
				break;
		}
		return true;
	}

	public ToolbarMenuListener(final HomeFragment owner) {
		this.owner = owner;
	}

}
