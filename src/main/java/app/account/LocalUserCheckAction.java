/*
 * Works on the user database through UserManager and on profiles through ProfileManager. The
 * enabled user's id is captured before any deletion, so that user can be re-enabled when neither a
 * paid nor a paid-hash user exists. With no enabled user, the id falls back to 0.
 */
package app.account;

import com.github.shadowsocks.database.UserInfo;

import app.ads2.UserManager;
import app.ads2.PaidUserFilter;
import app.ads2.PaidHashFilter;
import app.ads2.ProfileManager;
import app.core.AppContainer;

import java.io.Serializable;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

/**
 * Startup check of local users. It deletes an unpaid trial user, enables the best remaining user,
 * then makes sure profiles exist, are renamed and one of them is active.
 */
public final class LocalUserCheckAction extends AbstractFunction0 implements Serializable {
   @Override
   public final Object apply() {
      this.apply$mcV$sp();
      return BoxedUnit.UNIT;
   }

   @Override
   public final void apply$mcV$sp() {
      AppContainer container = AppContainer.INSTANCE;
      UserManager userManager = container.application.getUserManager();
      new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"check local user"})).s((Seq) Nil$.MODULE$);
      // All four lookups run before any change, so the paid and paid-hash results come from the
      // user list as it stood before the unpaid trial user is deleted.
      Option<UserInfo> unpaidTrialUser = userManager.findUnpaidTrialUser();
      Option<UserInfo> paidHashUser = userManager.getDatabase().getAllUsers().find(new PaidHashFilter());
      Option<UserInfo> paidUser = userManager.getDatabase().getAllUsers().find(new PaidUserFilter());
      Option<UserInfo> enabledUser = userManager.findEnabledUser();
      int defaultId;
      if(enabledUser instanceof Some) {
         defaultId = ((UserInfo) ((Some) enabledUser).x()).id();
      } else {
         if(!None$.MODULE$.equals(enabledUser)) {
            throw new MatchError(enabledUser);
         }
         // Zero is only a fallback id; getUserById(0) below decides whether such a user exists,
         // and if not, the default user is enabled.
         defaultId = 0;
      }

      if(unpaidTrialUser.nonEmpty()) {
         new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"unpaid hash user, delete it"})).s((Seq) Nil$.MODULE$);
         userManager.getDatabase().deleteUser(unpaidTrialUser.get().id());
      }

      // A paid user wins over a paid-hash user: whether or not a paid-hash user also exists, the
      // paid user is enabled, so the first two branches act the same.
      if(paidHashUser.nonEmpty() && paidUser.nonEmpty()) {
         userManager.enableUser(paidUser.get());
      } else if(paidUser.nonEmpty()) {
         userManager.enableUser(paidUser.get());
      } else if(paidHashUser.nonEmpty()) {
         userManager.enableUser(paidHashUser.get());
      } else {
         // Example: with no paid or paid-hash users and an enabled user of id 7, user 7 is looked
         // up again and re-enabled if still present.
         Option<UserInfo> lastUser = userManager.getDatabase().getUserById(defaultId);
         if(lastUser instanceof Some) {
            userManager.enableUser((UserInfo) ((Some) lastUser).x());
         } else {
            if(!None$.MODULE$.equals(lastUser)) {
               throw new MatchError(lastUser);
            }

            userManager.enableDefaultUser();
         }
      }

      ProfileManager profileManager = container.application.getProfileManager();
      // Free profiles are imported only when no profiles exist at all and the free group is also
      // empty; findBestProfile's result is not kept here.
      if(profileManager.loadAllProfiles().isEmpty()) {
         if(profileManager.loadFreeProfiles().isEmpty()) {
            profileManager.importFreeProfiles();
         }
         container.application.getProfileManager().findBestProfile();
      }

      // The VIP check runs after a user was enabled above, so it judges the user just chosen.
      if(container.application.getUserManager().isVipUser() && profileManager.loadVipProfiles().isEmpty()) {
         profileManager.importVipProfiles();
      }

      // Both the free and VIP groups are renamed before an active profile is made sure of.
      profileManager.reassignProfileNames(profileManager.loadFreeProfiles());
      profileManager.reassignProfileNames(profileManager.loadVipProfiles());
      container.application.getProfileManager().ensureActiveProfile();
   }

   public LocalUserCheckAction() {
      super();
   }
}
