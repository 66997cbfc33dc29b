/*
 * Applied to each (country, remaining count) entry for one profile. When the entry's country
 * equals the profile's, it sets the profile's formatted name, sets its countryOrder to the
 * remaining count, adds it to the shared result, and stores a decremented copy of the entry in the
 * shared buffer. Entries for other countries leave everything unchanged.
 */
package app.ads2;

import app.core.AppContainer;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Tuple2;
import scala.collection.mutable.Buffer;
import scala.collection.mutable.Buffer$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import app.billing2.AppVersion;

public final class ProfileNameUpdater extends AbstractFunction1<Tuple2<String, Object>, BoxedUnit>
  implements Serializable {
  public final CountryNameReassigner outer;
  public final Profile profile;
  
  public final BoxedUnit apply(final Tuple2<String, Object> entry) {
    ShadowsocksApplication application = AppContainer.INSTANCE.application;
    String name = AppVersion.formatName(application, this.profile.country());
    String country = this.profile.country();
    Object key = entry._1();
    // The comparison handles null, so a profile with a null country matches the null group key.
    if (country == null ? key == null : country.equals(key)) {
      this.profile.name_$eq(name);
      this.profile.countryOrder_$eq(entry._2$mcI$sp());
      this.outer.result.$plus$eq(this.profile);
      // indexOf finds the entry by equality in the current buffer, which may already be a replaced
      // copy of the one being iterated.
      int index = ((Buffer)this.outer.bufferRef.elem).indexOf(entry);
      // Tuples are immutable, so a new entry replaces the old one at the same index; for example,
      // (us, 2) becomes (us, 1).
      Tuple2<String, Object> newEntry = new Tuple2<>(entry._1(), BoxesRunTime.boxToInteger(entry._2$mcI$sp() - 1));
      this.outer.bufferRef.elem = (Buffer)((Buffer)this.outer.bufferRef.elem).updated(index, newEntry, Buffer$.MODULE$.canBuildFrom());
    } 
    return BoxedUnit.UNIT;
  }
  
  public ProfileNameUpdater(final CountryNameReassigner outer, final Profile profile) {
    super();
    this.outer = outer;
    this.profile = profile;
  }
}
