/*
 * Chains the home screen's guide steps: each time one guide is dismissed, the owner's shared
 * builder is pointed at the next target view, rebuilt and shown. Dismissing the launcher guide
 * leads to the server list icon, and dismissing that leads to the reward menu item. Any other view
 * ends the chain, so the order is fixed by the switch.
 */
package app.ui;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.yoyovpn.android.R;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public final class GuideDismissListener implements GuideListener {

    public final HomeFragment owner;

    public GuideDismissListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.launcher:
                    CardView serverListIcon = this.owner.serverListIcon;
                    // A null target stops the chain quietly, and no later guide is shown.
                    if (serverListIcon != null) {
                        // The same builder is mutated in place, so this overwrites the previous
                        // step's target, title and content before the rebuild.
                        this.owner.guideBuilder.setTargetView(serverListIcon).setTitle(this.owner.getString(R.string.guide_server_list_title))
                                .setContentText(this.owner.getString(R.string.guide_server_list_content));
                        this.owner.guideView = owner.guideBuilder.build();
                        this.owner.guideView.show();
                        return;
                    }
                    return;
                case R.id.serverListIcon:
                    View rewardMenuItem = owner.rewardMenuItem;
                    if (rewardMenuItem != null) {
                        this.owner.guideBuilder.setTargetView(rewardMenuItem).setTitle(this.owner.getString(R.string.guide_reward_title))
                                .setContentText(this.owner.getString(R.string.guide_reward_content));
                        this.owner.guideView = owner.guideBuilder.build();
                        this.owner.guideView.show();
                        return;
                    }
            }
        }
    }
}
