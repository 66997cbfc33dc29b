/*
 * Builds the user screen's state in one pass. With no enabled user every text is an empty literal,
 * the color is 0, and the traffic and last-used strings are empty. Otherwise three separate
 * user-manager checks pick the account line with its reset or bind button, the expiry text with
 * its color, and the renew or shop button. The traffic and last-used values are copied from the
 * stored user info.
 */
package com.github.shadowsocks.ui.viewmodel;

import app.core.AppContainer;

import app.ui.MessageText;
import app.ui.UserInfoFragment;

import com.github.shadowsocks.database.UserInfo;
import com.yoyovpn.android.R;

import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.collection.immutable.StringOps;

public class UserViewModel extends BaseViewModel {
	public static UserInfoFragment.ScreenState createUiState() {
		MessageText emailText = new MessageText.LiteralText("");
		MessageText negativeButtonText = new MessageText.LiteralText("");
		MessageText expireText = new MessageText.LiteralText("");
		MessageText positiveText = new MessageText.LiteralText("");
		int expireColor = 0;
		String monthTraffic = "";
		String todayTraffic = "";
		String lastUsed = "";
		{
			AppContainer container = AppContainer.INSTANCE;
			Option<UserInfo> userOption = container.application.getUserManager().findEnabledUser();
			MessageText messageText;
			MessageText negativeText;
			if (userOption instanceof Some) {
				UserInfo userInfo = ((Some<UserInfo>) userOption).x();
				if (container.application.getUserManager().isVipUser()) {
					emailText = new MessageText.LiteralText(userInfo.email());
					negativeText = new MessageText.ResourceText(R.string.reset_password);
				} else {
					// A non-VIP user has no email to show, so the account line is formatted from
					// the first five characters of the hashed account. StringOps.take returns the
					// whole string when it is shorter than five.
					String uuid = container.application.accountCrypto().hashAccount();
					uuid = (String) new StringOps(Predef$.MODULE$.augmentString(uuid)).take(5);
					emailText = new MessageText.FormattedResourceText(R.string.unbound, uuid);
					negativeText = new MessageText.ResourceText(R.string.bind_email);
				}
				// Expiry is judged apart from the VIP check. An active paid user sees the raw
				// expire_in text in gray, and anyone else sees the expired resource in red.
				if (container.application.getUserManager().isPaidActive()) {
					messageText = new MessageText.LiteralText(userInfo.expire_in());
					expireColor = R.color.gray;
				} else {
					messageText = new MessageText.ResourceText(R.string.expired);
					expireColor = R.color.red;
				}
				if (container.application.getUserManager().isPaidUser()) {
					positiveText = new MessageText.ResourceText(R.string.renew);
				} else {
					positiveText = new MessageText.ResourceText(R.string.shop);
				}
				monthTraffic = userInfo.month_traffic();
				todayTraffic = userInfo.today_traffic();
				lastUsed = userInfo.latest_used();
				expireText = messageText;
				negativeButtonText = negativeText;
			}
		}
		return new UserInfoFragment.ScreenState(emailText, negativeButtonText, expireText, expireColor, positiveText, monthTraffic, todayTraffic, lastUsed);
	}
}
