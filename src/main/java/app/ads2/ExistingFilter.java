/*
 * Predicate that is true when a profile is already in the given list, using List.contains and so
 * Profile equality; saveProfiles uses it with filterNot to drop stored profiles.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ExistingFilter extends AbstractFunction1<Profile, Object> implements Serializable {
  public final List existing;
  
  public final Object apply(final Profile p) {
    return BoxesRunTime.boxToBoolean(this.existing.contains(p));
  }
  
  public ExistingFilter(final List existing) {
    super();
    this.existing = existing;
  }
}
