/*
 * Chooses the profile to connect with. The application's current profile is kept unless its server
 * type is "rescue". A rescue profile, or no current profile at all, is replaced by the profile
 * manager's best profile. The chosen profile is returned, and an empty choice ends in a
 * ProfileNotFoundError.
 */
package app.account;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.ui.viewmodel.MainViewModel;

import java.io.Serializable;

import app.core.AppContainer;
import app.billing2.LocalizedError;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction0;

public final class CurrentProfileSelector extends AbstractFunction0 implements Serializable {
   public final MainViewModel viewModel;

   @Override
   public final Object apply() {
      try {
         AppContainer container = AppContainer.INSTANCE;
         // The shared application is read on every call, so the answer reflects whatever profile
         // is current at that moment.
         Option<Profile> current = container.application.getCurrentProfile();
         Option selected;
         if(current instanceof Some) {
            Profile p = (Profile) ((Some) current).x();
            String serverType = p.serverType();
            // A null server type counts as an ordinary profile and is kept; only the exact string
            // "rescue" causes a switch.
            if(serverType == null || !serverType.equals("rescue")) {
               new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"current profile is exist"}))
                       .s((Seq) Nil$.MODULE$);
               selected = new Some<>(p);
            } else {
               new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"current profile is rescue profile, switch"}))
                       .s((Seq) Nil$.MODULE$);
               // findBestProfile may itself return None, which falls through to the error below.
               selected = container.application.getProfileManager().findBestProfile();
            }
         } else {
            if(!None$.MODULE$.equals(current)) {
               throw new MatchError(current);
            }

            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"no current profile, switch to another"}))
                    .s((Seq) Nil$.MODULE$);
            selected = container.application.getProfileManager().findBestProfile();
         }

         if(selected instanceof Some) {
            return (Profile) ((Some) selected).x();
         }
         if(None$.MODULE$.equals(selected)) {
            // When nothing can be chosen, the caller gets this error rather than a null profile.
            throw new LocalizedError.ProfileNotFoundError("no proper profile found");
         }
         throw new MatchError(selected);
      } catch (Throwable thrown) {
         // The catch also covers the ProfileNotFoundError and MatchError thrown above, and rethrow
         // passes each one on as the same object.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable unchanged without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public CurrentProfileSelector(final MainViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
