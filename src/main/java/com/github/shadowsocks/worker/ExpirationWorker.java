/*
 * Background check that notifies a paid user whose subscription has run out or is close to it.
 * shouldExecute adds the paid-user condition. execute then reads the enabled user again and keeps
 * it only if classifyUser reports one of the two paid types. It turns that user's expire_in text
 * into a duration with ExpiryParser and picks a message from it. An empty message means no
 * notification is shown.
 */
package com.github.shadowsocks.worker;

import app.core.AppContainer;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.github.shadowsocks.database.UserInfo;
import com.yoyovpn.android.R;

import app.ads2.NotificationChannelSetup;
import app.ads2.UserManager;

import notification.NotificationBuilder;

import app.billing2.ExpiryParser;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Option$;
import scala.Some;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

public class ExpirationWorker extends BasicWorker {
	public final Context context;

	public ExpirationWorker(Context context, WorkerParameters params) {
		super(context, params);
		this.context = context;
	}

	@Override
	public final boolean shouldExecute() {
		return super.shouldExecute() && AppContainer.INSTANCE.application.getUserManager().isPaidUser();
	}

	@Override
	public final Future<Object> execute() {
		return Future$.MODULE$.apply(new AbstractFunction0<Object>() {
			@Override public final Object apply() {
				apply$mcV$sp();
				return BoxedUnit.UNIT;
			}

			@Override public final void apply$mcV$sp() {
				AppContainer container = AppContainer.INSTANCE;
				UserManager userManager = container.application.getUserManager();
				String message;
				String expire;
				// userInfo is reused: after this block it holds the user only when its type is one
				// of the paid ones, and None otherwise.
				Option userInfo = userManager.findEnabledUser();
				if (userInfo instanceof Some) {
					UserInfo user = ((Some<UserInfo>) userInfo).x();
					String type = userManager.classifyUser(user);
					if ("PAID_HASH_USER".equals(type) || "PAID_VIP_USER".equals(type)) {
						userInfo = Option$.MODULE$.apply(user);
					} else {
						userInfo = None$.MODULE$;
					}
				} else if (None$.MODULE$.equals(userInfo)) {
					// no enabled user, nothing to check
				} else {
					throw new MatchError(userInfo);
				}

				if (userInfo instanceof Some) {
					expire = ((Some<UserInfo>) userInfo).x().expire_in();
					ExpiryParser calculator = ExpiryParser.INSTANCE;
					// The negative test comes first, so an expired account never gets the
					// expire-soon text. For example, 48 hours left gives expire-soon, and 100
					// hours left gives an empty message and no notification.
					if (calculator.parse(expire).isNegative()) {
						message = ExpirationWorker.this.context.getString(R.string.expired);
					} else if (calculator.parse(expire).toHours() < 72) {
						// less than three days left
						message = ExpirationWorker.this.context.getString(R.string.expire_soon);
					} else {
						message = "";
					}
				} else if (None$.MODULE$.equals(userInfo)) {
					message = "";
				} else {
					throw new MatchError(userInfo);
				}

				NotificationChannelSetup setup = container.application.notificationChannels();
				// The notification uses the app name as its title and the chosen message as its
				// text.
				if (!message.isEmpty()) {
					NotificationBuilder builder = new NotificationBuilder(setup.application, 3, true);
					builder.title = setup.application.getString(R.string.app_name);
					builder.text = message;
					builder.show();
				}
			}
		}, this.executionContext);
	}
}
