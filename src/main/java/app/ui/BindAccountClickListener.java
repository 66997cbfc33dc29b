/*
 * Forwards any click on the view it is attached to into the host's refresh, which runs the
 * bind-account submission.
 */
package app.ui;

import android.view.View;

import java.io.Serializable;

public final class BindAccountClickListener 
	implements View.OnClickListener, Serializable 
{

	public final DialogView host;

	public BindAccountClickListener(final DialogView host) {
		this.host = host;
	}

	@Override
	public final void onClick(final View view) {
		host.refresh();
	}

}
