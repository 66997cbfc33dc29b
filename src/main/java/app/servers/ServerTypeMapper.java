/*
 * Scala function mapping a profile to its serverType string, for use in collection
 * transformations.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class ServerTypeMapper extends AbstractFunction1<Profile, String>
        implements Serializable {
    public String apply(final Profile res) { return res.serverType(); }
}
