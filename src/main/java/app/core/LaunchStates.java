package app.core;

import scala.Enumeration;

/**
 * Scala Enumeration of how the app was launched, worked out once by SharedViewModel: NONE on a
 * fresh install (or before the data policy is accepted), UPGRADE after a higher version code was
 * installed, NORMAL otherwise. DEFAULT is the value before that is known; the splash init then
 * does no remote work.
 */
public final class LaunchStates extends Enumeration {

	public final Enumeration.Value DEFAULT;
	public final Enumeration.Value NONE;
	public final Enumeration.Value UPGRADE;
	public final Enumeration.Value NORMAL;

	public static LaunchStates instance = null;

	static {
		new LaunchStates();
	}

	public LaunchStates() {
		LaunchStates.instance = this;
		// Ids follow creation order: DEFAULT 0, NONE 1, UPGRADE 2, NORMAL 3. Inserting a value
		// renumbers the ones after it.
		this.DEFAULT = this.Value();
		this.NONE = this.Value();
		this.UPGRADE = this.Value();
		this.NORMAL = this.Value();
	}
}
