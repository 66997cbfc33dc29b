/*
 * Maps a ping response to its first profile; head() throws NoSuchElementException when the
 * profiles collection is empty.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import app.servers.PingResponse;
import scala.runtime.AbstractFunction1;

public final class FirstProfileFunction extends AbstractFunction1<PingResponse, Profile> implements Serializable {
  @Override
  public Profile apply(PingResponse v1) {
    PingResponse pingResponse = v1;
    return (Profile) pingResponse.profiles.head();
  }
}
