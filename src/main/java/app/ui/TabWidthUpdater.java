package app.ui;

import android.widget.FrameLayout;

import java.io.Serializable;

// Update the indicator width to the tab width
public final class TabWidthUpdater implements Runnable, Serializable {

    public final ServerListFragment2 owner;

    public TabWidthUpdater(final ServerListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        /**
         * Determine indicator width at runtime (tab width).
         */
        if (null != owner.tabLayout) {
            // The indicator spans one tab. For example, a 1080 px layout with 2 tabs gives 540 px.
            // Integer division drops the remainder, and zero tabs would throw.
            owner.indicatorWidth = owner.tabLayout.getWidth() /
                    owner.tabLayout.getTabCount();
            //Assign new width
            FrameLayout.LayoutParams indicatorParams =
                    (FrameLayout.LayoutParams) owner.indicator.getLayoutParams();
            indicatorParams.width = owner.indicatorWidth;
            owner.indicator.setLayoutParams(indicatorParams);
        }
    }
}
