// Stand-in for the DNS servers that name the app's backend hosts: a UDP DNS server on 127.0.0.1
// that answers every name under "example." (www.api-host.example, www.proxy-cloud.example,
// www.sampletunnel.example, www.service.example, r1.rescue-host.example...) with 127.0.0.1, where
// BackendServer listens. Other names get NXDOMAIN. The app reaches it when the run sets dnsjava's
// dns.server property to 127.0.0.1:<port> (AppVersion.resolveHost uses dnsjava's default resolver).
package backend;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

public final class DnsStandIn {
    private final DatagramSocket socket;

    private DnsStandIn(DatagramSocket socket) {
        this.socket = socket;
    }

    public static DnsStandIn start(int port) throws Exception {
        DnsStandIn dns = new DnsStandIn(new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)));
        Thread thread = new Thread(dns::serve, "dns-stand-in");
        thread.setDaemon(true);
        thread.start();
        return dns;
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] answer = answer(new Message(Arrays.copyOf(packet.getData(), packet.getLength()))).toWire(512);
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (Exception e) {
                if (!socket.isClosed()) System.out.println("[dns] bad query: " + e);
            }
        }
    }

    static Message answer(Message query) throws Exception {
        Record question = query.getQuestion();
        Message response = new Message(query.getHeader().getID());
        response.getHeader().setFlag(Flags.QR);
        response.getHeader().setFlag(Flags.AA);
        if (query.getHeader().getFlag(Flags.RD)) response.getHeader().setFlag(Flags.RD);
        response.addRecord(question, Section.QUESTION);
        Name name = question.getName();
        if (!name.subdomain(Name.fromString("example."))) {
            response.getHeader().setRcode(Rcode.NXDOMAIN);
        } else if (question.getType() == Type.A) {
            response.addRecord(new ARecord(name, DClass.IN, 60, InetAddress.getByName("127.0.0.1")), Section.ANSWER);
        }
        System.out.println("[dns] " + name + " " + Type.string(question.getType()) + " -> " + Rcode.string(response.getRcode()));
        return response;
    }
}
