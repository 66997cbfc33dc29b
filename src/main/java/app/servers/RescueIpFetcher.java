/*
 * Turns the server's JSON response into JoinedData through a chain of Try steps: user info, rescue
 * IPs and domains, VIP profiles, free profiles, then the rescue and free port lists. Each step
 * runs only if the one before succeeded, so the first failing step's Failure becomes the result
 * and later keys are never read. The three profile groups are joined in the order rescue, VIP,
 * free.
 */
package app.servers;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import org.json.JSONObject;

import scala.collection.TraversableLike;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.runtime.AbstractFunction1;
import scala.util.Try;
import scala.util.Try$;

public final class RescueIpFetcher extends AbstractFunction1<JSONObject, Try<JoinedData>> implements Serializable {
    public final int userId;
    public final String cookies;

    public RescueIpFetcher(final int userId, final String cookies) {
        this.userId = userId;
        this.cookies = cookies;
    }

    @Override
    public final Try<JoinedData> apply(final JSONObject json) {
        // Try.apply turns a non-fatal exception from the parser into a Failure instead of throwing
        // it.
        Try userInfo = Try$.MODULE$.apply(new UserInfoParser2(this.userId, this.cookies, json));
        return userInfo.flatMap(new AbstractFunction1<UserInfo, Try>() {
            @Override
            public final Try apply(final UserInfo info) {
                Try rescueIps = JsonListParser.parseList("rescue_ip", json);
                // RescueDomainFetcher returns a Try, so flatMap keeps a domain parse failure as
                // this chain's own Failure rather than nesting it.
                return rescueIps.flatMap(new RescueDomainFetcher(json)).flatMap(new AbstractFunction1<List, Try>() {
                    @Override
                    public final Try apply(final List rescueProfiles) {
                        // VIP entries are read inside Try and then passed with the JSON to
                        // VipProfileLoader, whose Try is flattened into the chain.
                        Try vipIps = Try$.MODULE$.apply(new ProfileListReader("vip_ip", json));
                        return vipIps.flatMap(new VipProfileLoader(json)).flatMap(new AbstractFunction1<List, Try>() {
                            @Override
                            public final Try apply(final List vipProfiles) {
                                Try freeIps = JsonListParser.parseList("free_ip", json);
                                // map rather than flatMap because ProfileMapper returns a plain
                                // list, not a Try.
                                return freeIps.map(new ProfileMapper()).flatMap(new AbstractFunction1<List, Try>() {
                                    @Override
                                    public final Try apply(final List freeProfiles) {
                                        // Port lists are read after every profile group, so a
                                        // missing port key fails the whole result even when all
                                        // profiles parsed.
                                        Try rescuePortList = Try$.MODULE$.apply(new JsonArrayReader("rescue_ports", json));
                                        return rescuePortList.flatMap(new AbstractFunction1<List, Try>() {
                                            @Override
                                            public final Try apply(final List rescuePorts) {
                                                Try freePortList = Try$.MODULE$.apply(new JsonArrayReader("free_ports", json));
                                                return freePortList.map(new AbstractFunction1<List, JoinedData>() {
                                                    @Override
                                                    public final JoinedData apply(final List freePorts) {
                                                        // Example: 2 rescue, 3 VIP and 4 free profiles give
                                                        // one list of 9, with the rescue profiles first.
                                                        List profiles = (List)((TraversableLike)((TraversableLike)rescueProfiles).$plus$plus(vipProfiles, List$.MODULE$.canBuildFrom())).$plus$plus(freeProfiles, List$.MODULE$.canBuildFrom());
                                                        return new JoinedData(info, profiles, rescuePorts, freePorts);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }
}
