/*
 * Converts a ping response's profiles into an immutable Scala List, keeping their order, for
 * callers that need a List rather than the original collection.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import app.servers.PingResponse;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;

public final class ProfilesToList extends AbstractFunction1<PingResponse, List<Profile>> implements Serializable {
  @Override
  public List<Profile> apply(PingResponse v1) {
    PingResponse pingResponse = v1;
    final List<Profile> list = pingResponse.profiles.toList();
    return list;
  }
}
