/*
 * Predicate that accepts a profile only when its elapsed value is positive and cpu is
 * non-negative, returning a boxed Boolean for Scala callers.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ProfileFilter extends AbstractFunction1 implements Serializable {

  @Override
  public final Object apply(final Object o){
    final Profile profile = (Profile) o;
    return BoxesRunTime.boxToBoolean(profile.elapsed() > 0L && profile.cpu() >= 0);
  }

}
