/*
 * Handles one profile during name reassignment by running ProfileNameUpdater over every (country,
 * remaining count) entry in the shared buffer, which renames the profile and adds it to result.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.collection.mutable.Buffer;
import scala.collection.mutable.ListBuffer;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.ObjectRef;

public final class CountryNameReassigner extends AbstractFunction1<Profile, BoxedUnit> implements Serializable {
  public final ObjectRef bufferRef;
  public final ListBuffer result;
  
  public final BoxedUnit apply(final Profile profile) {
    ((Buffer)this.bufferRef.elem).foreach(new ProfileNameUpdater(this, profile));
    return BoxedUnit.UNIT;
  }
  
  public CountryNameReassigner(final ObjectRef bufferRef, final ListBuffer result) {
    super();
    this.bufferRef = bufferRef;
    this.result = result;
  }
}
