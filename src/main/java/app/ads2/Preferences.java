/*
 * Typed accessors over a string key-value store that KeyInfoObserver keeps in a DatabaseHelper
 * database. Each getter hands getOrCreate a default string, then parses the stored value inside
 * Try and falls back to false or 0 if parsing fails.
 */
package app.ads2;

import android.app.Application;

import app.billing2.AllScope;
import app.lifecycle.KeyInfoObserver;

import com.github.shadowsocks.database.KeyInfo;

import scala.runtime.BoxesRunTime;
import scala.util.Try$;

public class Preferences {
	public final KeyInfoObserver store;

	public Preferences(final Application application) {
		store = new KeyInfoObserver(new DatabaseHelper(application));
	}

	public final boolean isServerlistBackground() {
		KeyInfo keyInfo = store.getOrCreate("get_serverlist_bg", BoxesRunTime.boxToBoolean(false).toString());
		return BoxesRunTime.unboxToBoolean(Try$.MODULE$.apply(new BooleanValueFn(keyInfo)).getOrElse(new DefaultFalseSupplier()));
	}

	public final long getQuotaLeft() {
		// 524288000 is 500 × 1024 × 1024; a stored value that does not parse yields 0, not this
		// default.
		KeyInfo keyInfo = store.getOrCreate("quota_left", BoxesRunTime.boxToLong(524288000L).toString());
		return BoxesRunTime.unboxToLong(Try$.MODULE$.apply(new LongValueFn(keyInfo)).getOrElse(new DefaultZeroSupplier()));
	}

	public final String getRoute() {
		KeyInfo keyInfo = store.getOrCreate("route", AllScope.instance.scopeName);
		return keyInfo.value();
	}

	public final void setQuotaLeft(final long quotaLeft) {
		store.saveKeyInfo("quota_left", BoxesRunTime.boxToLong(quotaLeft).toString());
	}

	public final void setSkipLogging(final boolean skipLogging) {
		// true is saved as "skip", false as an empty string.
		store.saveKeyInfo("skip_logging", skipLogging ? "skip" : "");
	}
}
