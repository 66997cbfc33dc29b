/*
 * Scala enumeration of three launcher view values, created once at class load and published
 * through the static instance field.
 */
package app.ui;

import scala.Enumeration;

/** @noinspection WeakerAccess*/
public final class LauncherViewType extends Enumeration
{
	public static LauncherViewType instance = null;
	public final Value loginView;
	public final Value homeView;
	public final Value splashView;
	public final String viewName;

	static
	{
		new LauncherViewType();
	}

	public LauncherViewType()
	{
		instance = this;

		// Value() numbers values in call order, so loginView, homeView and splashView get ids 0, 1
		// and 2.
		loginView = Value();

		homeView = Value();

		splashView = Value();

		viewName = "LauncherView";
    }
}
