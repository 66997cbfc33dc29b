/*
 * Sort key that pairs a profile's name with its boxed countryOrder, so profiles are ordered by
 * name and then by that number.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NameOrderKeyFn extends AbstractFunction1<Profile, Tuple2<String, Object>> implements Serializable {
  public final Tuple2<String, Object> apply(final Profile profile) {
    return new Tuple2<>(profile.name(), BoxesRunTime.boxToInteger(profile.countryOrder()));
  }
}
