/*
 * Function object that returns a profile's country, used as the grouping key when counting
 * profiles per country.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class CountryKeyFn extends AbstractFunction1<Profile, String> implements Serializable {
  public final String apply(final Profile p) {
    return p.country();
  }
}
