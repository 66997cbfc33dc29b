/*
 * Holds a static instance, set at class load and replaced by every later construction.
 */
package app.ui;

public final class InstanceHolder2
{
	//noinspection WeakerAccess
	public static InstanceHolder2 instance = null;

	static
	{
		new InstanceHolder2();
	}

	public InstanceHolder2()
	{
		instance = this;
	}
}
