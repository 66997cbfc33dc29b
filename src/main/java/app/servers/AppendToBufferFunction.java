/*
 * A Scala one-argument function that pings one server through the runner's HTTP pinger over the
 * given VPN service, then appends the pinger's answer to a shared list buffer.
 */
package app.servers;

import android.net.VpnService;

import com.github.shadowsocks.ShadowsocksVpnService;

import java.io.Serializable;

import scala.collection.mutable.ListBuffer;
import scala.runtime.AbstractFunction1;

public final class AppendToBufferFunction extends AbstractFunction1 implements Serializable {
   public final PingRunner runner;
   public final VpnService service;
   public final ListBuffer buffer;

   public AppendToBufferFunction(PingRunner runner, ShadowsocksVpnService service, ListBuffer buffer) {
      this.runner = runner;
      this.service = service;
      this.buffer = buffer;
   }

   @Override
   public final Object apply(Object o) {
      PingResult target = (PingResult) o;
      // ListBuffer's += returns the buffer itself, so apply yields the same buffer on every call.
      return buffer.$plus$eq(runner.httpPinger.pingServer(target, service));
   }
}
