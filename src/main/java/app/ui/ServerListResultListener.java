/*
 * Receives the result the server list screen hands back to HomeFragment and starts a VPN
 * connection with the chosen profile. Only the "REQUEST_KEY_SERVER_SCREEN" key is handled. A null
 * bundle does nothing, and so does an "ID" that is missing or 0, because getInt returns 0 as its
 * default.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.github.shadowsocks.lifecycle.VpnLifecycle;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;

import app.core.AppContainer;

public final class ServerListResultListener
	implements FragmentResultListener, Serializable 
{

	public final HomeFragment owner;

	public ServerListResultListener(final HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onFragmentResult(
		final String requestKey,
		final Bundle result
	) {
		if ("REQUEST_KEY_SERVER_SCREEN".equals(requestKey)) {
			if (result == null) {
				return;
			}
			new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[CONNECT REQUEST FROM SERVER LIST PAGE]"}))
				.s((Seq) Nil$.MODULE$);
			var profileId = result.getInt("ID", 0);
			// Because 0 also means no selection, a profile whose id is 0 cannot be started this
			// way.
			if (profileId != 0) {
				var container = AppContainer.INSTANCE;
				// The profile is selected before startVpn so the connection uses it.
				container.application.getVpnLifecycle()
					.selectProfile(profileId);
				VpnLifecycle lifecycle = container.application.getVpnLifecycle();
				lifecycle.startVpn();
			}
		}
	}

}
