/*
 * Maps a list of profiles to its boxed size, which turns each per-country group into a count for
 * name reassignment.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ListSizeFn extends AbstractFunction1<List<Profile>, Object> implements Serializable {
  public final Object apply(final List<Profile> l) {
    return BoxesRunTime.boxToInteger(l.size());
  }
}
