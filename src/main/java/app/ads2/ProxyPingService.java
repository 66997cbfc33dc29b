/*
 * Pings proxy profiles and picks the route by VPN state. While the VPN is connected, requests run
 * through ProtectedTcpPingTask on the app's executor; otherwise PingRunner handles them directly.
 * pingProfile wraps one profile into a SINGLE request and narrows the response to its first
 * profile.
 */
package app.ads2;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.Profile;

import app.billing2.Logger;
import app.billing2.Log2;
import app.servers.PingRequest2;
import app.servers.PingResponse;
import app.servers.PingResult;
import app.servers.PingRunner;

import scala.Predef$;
import scala.StringContext;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.BoxesRunTime;

public final class ProxyPingService {
  public final String tag = ProxyPingService.class.getSimpleName();

  public final ShadowsocksApplication app;
  public final PingRunner runner;
  public final ExecutionContextExecutor executor;


  public ProxyPingService(ShadowsocksApplication app) {
    this.app = app;
    this.runner = new PingRunner(app);
    this.executor = app.executionContext;
  }


  /** Sends a single-profile ping request and returns the first profile of the response */
  public final Future<Profile> pingProfile(Profile profile) {
    final String host = profile.host();
    // The request's result list gets one entry carrying the profile's host, with 0L, an empty
    // string and 0 for the other fields.
    final PingResult ping = new PingResult(0L, host, "", 0);
    final List profiles = List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new Profile[]{profile}));
    final List pings = List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new PingResult[]{ping}));
    final PingRequest2 request = new PingRequest2("SINGLE", profiles, pings);
    final Future<PingResponse> f = sendRequest(request);
    // PingResultFirstProfile takes the head of the response's profiles; an empty list fails the
    // returned future.
    return f.map(new PingResultFirstProfile(), executor);
  }


  /** Uses the protected local socket while the VPN is running */
  public final Future<PingResponse> sendRequest(PingRequest2 request) {
    final StringContext context = new StringContext(
        Predef$.MODULE$.wrapRefArray(new String[]{"request ", " | vpn running ", " -----------"}));
    Log2.debug(Predef$.MODULE$,
        new Object[]{request.type, BoxesRunTime.boxToBoolean(app.getVpnLifecycle().isConnected())},
        context, Logger.instance);
    // While connected, the blocking socket exchange runs asynchronously on the app executor; the
    // future fails if the task throws.
    if (app.getVpnLifecycle().isConnected()) {
      return Future$.MODULE$.apply(new ProtectedTcpPingTask(this, request), executor);
    } else {
      // The second argument is passed as null, and PingRunner's future is returned unchanged.
      return runner.pingMode(request, null);
    }
  }
}
