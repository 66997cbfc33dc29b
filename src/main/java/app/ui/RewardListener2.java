/*
 * When the user earns a rewarded ad's reward on ServerListFragment2, it adds traffic quota through
 * FragmentUtils and shows a toast confirming the extra quota.
 */
package app.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.yoyovpn.android.R;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;

public final class RewardListener2 implements OnUserEarnedRewardListener, Serializable {

    public final ServerListFragment2 owner;

    public RewardListener2(final ServerListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"user got reward for quota"})).s((Seq) Nil$.MODULE$);
        // The reward item's type and amount are never read; each earned reward grants whatever
        // quota FragmentUtils adds.
        FragmentUtils.addTrafficQuota(owner);
        FragmentUtils.showToast(owner,
                owner.getString(R.string.extra_quota_rewarded));
    }
}
