/*
 * Selects the given profile in the VPN lifecycle by its id, then returns Unit so the future chain
 * it is mapped into can continue.
 */
package app.account;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import app.core.AppContainer;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ProfileSelectHandler extends AbstractFunction1 implements Serializable {
   @Override
   public final Object apply(final Object o) {
      Profile p = (Profile) o;
      AppContainer.INSTANCE.application.getVpnLifecycle().selectProfile(p.id());
      return BoxedUnit.UNIT;
   }
}
