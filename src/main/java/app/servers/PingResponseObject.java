/*
 * Function object that builds a PingResponse from its three fields. The static block creates an
 * instance at class load, and the constructor stores it in the static instance field, so each
 * later construction replaces that reference.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction3;

public final class PingResponseObject extends AbstractFunction3<String, List<Profile>, PingResult, PingResponse> implements Serializable {

    public static PingResponseObject instance = null;

    static {
        new PingResponseObject();
    }

    public PingResponseObject() {
        PingResponseObject.instance = this;
    }

    @Override
    public PingResponse apply(String type, List<Profile> profiles, PingResult result) {
        return new PingResponse(type, profiles, result);
    }

    @Override
    public String toString() {
        return "PingResponse";
    }
}
