package com.github.shadowsocks.worker;

import app.core.AppContainer;

import app.ads2.AccountManager;
import app.ads2.DocumentCache;
import app.ads2.RescueProfileFilter;

import app.servers.JoinedData;

import java.io.Serializable;

import scala.None$;
import scala.Option;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Stores fresh login data, then clears the cache so stale server data is not served.
 */
public final class ServerListHandler extends AbstractFunction1<JoinedData, Object> implements Serializable {
	@Override
	public final Object apply(JoinedData joinedData) {
		AppContainer appContainer = AppContainer.INSTANCE;
		// When the setting is off, only profiles passing RescueProfileFilter are kept; user info,
		// rescuePorts and freePorts pass through unchanged.
		if (appContainer.application.getDataStore().isServerlistBackground()) {
			appContainer.application.accountManager().storeLogin(joinedData);
		} else {
			AccountManager accountManager = appContainer.application.accountManager();
			List profiles = (List) joinedData.profiles.filter(new RescueProfileFilter());
			JoinedData outData = new JoinedData(
				joinedData.userInfo,
				profiles,
				joinedData.rescuePorts,
				joinedData.freePorts
			);
			accountManager.storeLogin(outData);
		}
		// Runs in both branches, after the data is stored: the cached server document is dropped,
		// so the next load reads it again.
		DocumentCache.instance.cachedJson = (Option) None$.MODULE$;
		return BoxedUnit.UNIT;
	}
}
