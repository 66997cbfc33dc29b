/*
 * Handles the rewarded-ad callback for HomeFragment: once the user earns the reward, it adds
 * traffic quota through FragmentUtils and then shows a toast with the localized extra-quota
 * message. The type and amount in the RewardItem are not read, so every reward grants the same
 * quota.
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

public final class RewardListener
	implements OnUserEarnedRewardListener, Serializable 
{
	
	public final HomeFragment owner;

	public RewardListener(final HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onUserEarnedReward(final RewardItem rewardItem) {
		var o = owner;
		new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"user got reward for quota"}))
			.s((Seq) Nil$.MODULE$);
		FragmentUtils.addTrafficQuota(o);
		var msg = o.getString(R.string.extra_quota_rewarded);
		FragmentUtils.showToast(o, msg);
	}

}
