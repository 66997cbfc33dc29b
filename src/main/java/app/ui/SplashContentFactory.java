/*
 * Builds splash page fragments: newInstance stores the page number under "PAGE" in the arguments,
 * where SplashContentFragment reads it during onCreate.
 */
package app.ui;

import android.os.Bundle;

public final class SplashContentFactory 
{

	public static SplashContentFactory instance;

	static {
		new SplashContentFactory();
	}

	{
		instance = this;
	}

	public static SplashContentFragment newInstance(
		final int pageIndex
	) {
		var fragment = new SplashContentFragment();
		var args = new Bundle();
		args.putInt("PAGE", pageIndex);
		fragment.setArguments(args);
		return fragment;
	}

}
