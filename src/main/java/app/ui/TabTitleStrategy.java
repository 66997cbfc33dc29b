/*
 * Sets the tab titles in ServerListFragment2's tab layout: position 0 gets the free-server title
 * and position 1 the VIP-server title.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yoyovpn.android.R;

public final class TabTitleStrategy implements TabLayoutMediator.TabConfigurationStrategy {

    public final ServerListFragment2 owner;

    public TabTitleStrategy(final ServerListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int pos) {
        switch (pos) {
            case 0:
                tab.setText(owner.getString(R.string.free_server));
                break;
            case 1:
                tab.setText(owner.getString(R.string.vip_server));
                break;
            // Any other position leaves the tab's text unchanged.
            default:
        }
    }
}
