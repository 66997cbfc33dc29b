package com.github.shadowsocks.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.BoxesRunTime;
import scala.runtime.Statics;

/**
 * A proxy server row of the profile table. The columns are those of the table as DatabaseHelper's
 * migrations leave it at version 32, so a new install and an upgraded one hold the same table.
 * Serializable because lists of profiles travel through the ping socket.
 */
public class Profile implements Serializable {
    /**
     * Assigned by the database on insert and stays 0 until then. equals and hashCode ignore it, so
     * a stored row and a freshly parsed copy of the same server compare equal.
     */
    @DatabaseField(generatedId = true)
    private int id = 0;

    @DatabaseField
    private String name = "";

    @DatabaseField
    private String host = "";

    @DatabaseField
    private int remotePort = 8388;

    // country code such as "us"; name holds the formatted country name
    @DatabaseField
    private String country = "";

    @DatabaseField
    private int countryOrder = 1;

    // "free", "vip" or "rescue"
    @DatabaseField
    private String serverType = "";

    // latency in ms: 0 untested, -1 failed
    @DatabaseField
    private long elapsed = 0L;

    @DatabaseField
    private boolean bypass = false;

    @DatabaseField
    private String china_dns = "114.114.114.114:53,223.5.5.5:53";

    @DatabaseField
    private Date date = new Date();

    @DatabaseField
    private String dns = "8.8.8.8:53";

    @DatabaseField(dataType = DataType.LONG_STRING)
    private String individual = "";

    @DatabaseField
    private boolean ipv6 = false;

    @DatabaseField
    private int localPort = 1080;

    @DatabaseField
    private String method = "aes-256-cfb";

    @DatabaseField
    private String obfs = "plain";

    @DatabaseField
    private String obfs_param = "";

    @DatabaseField
    private String password = "";

    @DatabaseField
    private String protocol = "origin";

    @DatabaseField
    private String protocol_param = "";

    @DatabaseField
    private boolean proxyApps = false;

    @DatabaseField
    private String route = "all";

    @DatabaseField
    private long rx = 0L;

    @DatabaseField
    private long tx = 0L;

    @DatabaseField
    private boolean udpdns = false;

    @DatabaseField
    private String url_group = "";

    @DatabaseField
    private long userOrder = 0L;

    @DatabaseField
    private boolean locked = false;

    // load in percent reported by the server's /f page
    @DatabaseField
    private int cpu = 0;

    public int id() { return id; }
    public void id_$eq(int value) { id = value; }

    public String name() { return name; }
    public void name_$eq(String value) { name = value; }

    public String host() { return host; }
    public void host_$eq(String value) { host = value; }

    public int remotePort() { return remotePort; }
    public void remotePort_$eq(int value) { remotePort = value; }

    public String country() { return country; }
    public void country_$eq(String value) { country = value; }

    public int countryOrder() { return countryOrder; }
    public void countryOrder_$eq(int value) { countryOrder = value; }

    public String serverType() { return serverType; }
    public void serverType_$eq(String value) { serverType = value; }

    public long elapsed() { return elapsed; }
    public void elapsed_$eq(long value) { elapsed = value; }

    public boolean bypass() { return bypass; }
    public void bypass_$eq(boolean value) { bypass = value; }

    public String china_dns() { return china_dns; }
    public void china_dns_$eq(String value) { china_dns = value; }

    /**
     * No setter: the value is the time the object was built, or whatever the row holds when
     * loaded.
     */
    public Date date() { return date; }

    public String dns() { return dns; }
    public void dns_$eq(String value) { dns = value; }

    public String individual() { return individual; }
    public void individual_$eq(String value) { individual = value; }

    public boolean ipv6() { return ipv6; }
    public void ipv6_$eq(boolean value) { ipv6 = value; }

    public int localPort() { return localPort; }
    public void localPort_$eq(int value) { localPort = value; }

    public String method() { return method; }
    public void method_$eq(String value) { method = value; }

    public String obfs() { return obfs; }
    public void obfs_$eq(String value) { obfs = value; }

    public String obfs_param() { return obfs_param; }
    public void obfs_param_$eq(String value) { obfs_param = value; }

    public String password() { return password; }
    public void password_$eq(String value) { password = value; }

    public String protocol() { return protocol; }
    public void protocol_$eq(String value) { protocol = value; }

    public String protocol_param() { return protocol_param; }
    public void protocol_param_$eq(String value) { protocol_param = value; }

    public boolean proxyApps() { return proxyApps; }
    public void proxyApps_$eq(boolean value) { proxyApps = value; }

    public String route() { return route; }
    public void route_$eq(String value) { route = value; }

    public long rx() { return rx; }
    public void rx_$eq(long value) { rx = value; }

    public long tx() { return tx; }
    public void tx_$eq(long value) { tx = value; }

    public boolean udpdns() { return udpdns; }
    public void udpdns_$eq(boolean value) { udpdns = value; }

    public String url_group() { return url_group; }
    public void url_group_$eq(String value) { url_group = value; }

    public long userOrder() { return userOrder; }
    public void userOrder_$eq(long value) { userOrder = value; }

    public boolean locked() { return locked; }
    public void locked_$eq(boolean value) { locked = value; }

    public int cpu() { return cpu; }
    public void cpu_$eq(int value) { cpu = value; }

    /**
     * The label the server list shows: the country name, then the number reassignProfileNames
     * gave the profile within its country. For example "Japan 2".
     */
    public String displayName() {
        // s() needs exactly one more part than arguments, here 3 and 2, or it throws
        // IllegalArgumentException. Name "Japan" and countryOrder 2 give "Japan 2".
        StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", " ", ""}));
        return context.s(Predef$.MODULE$.genericWrapArray(new Object[]{name(), BoxesRunTime.boxToInteger(countryOrder())}));
    }

    /**
     * host:port, for ping logs.
     */
    public String address() {
        StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", ":", ""}));
        return context.s(Predef$.MODULE$.genericWrapArray(new Object[]{host(), BoxesRunTime.boxToInteger(remotePort())}));
    }

    /**
     * One line for logs, e.g. "[3] vip Japan 2 (jp) 1.2.3.4:443 elapsed: 120 cpu: 30"; the
     * password is never printed.
     */
    public String details() {
        // Eight parts for the seven arguments below. Adding a field means adding both a part and
        // an argument.
        StringContext context = new StringContext(Predef$.MODULE$
                .wrapRefArray(new String[]{"[", "] ", " ", " (", ") ", " elapsed: ", " cpu: ", ""}));
        Object[] args = new Object[7];
        args[0] = BoxesRunTime.boxToInteger(id());
        args[1] = serverType();
        args[2] = displayName();
        args[3] = country();
        args[4] = address();
        args[5] = BoxesRunTime.boxToLong(elapsed());
        args[6] = BoxesRunTime.boxToInteger(cpu());
        return context.s(Predef$.MODULE$.genericWrapArray(args));
    }

    /**
     * The settings the proxy service starts this profile with, as a JSON text. The service reports
     * the same object back with its state, which VpnLifecycle reads (host, serverType, remotePort,
     * protocol_param).
     */
    public String config() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id());
            json.put("host", host());
            json.put("remotePort", remotePort());
            json.put("localPort", localPort());
            json.put("password", password());
            json.put("method", method());
            json.put("protocol", protocol());
            json.put("protocol_param", protocol_param());
            json.put("obfs", obfs());
            json.put("obfs_param", obfs_param());
            json.put("route", route());
            json.put("dns", dns());
            json.put("china_dns", china_dns());
            json.put("ipv6", ipv6());
            json.put("udpdns", udpdns());
            json.put("serverType", serverType());
            json.put("country", country());
            return json.toString();
        } catch (JSONException e) {
            // JSONException is checked. It is passed on unchanged, so config() declares nothing.
            // The throw lets the compiler see that this branch does not return.
            throw rethrow(e);
        }
    }

    /**
     * The same server: same host and same serverType. Id, latency, cpu and the port are left out,
     * because free and rescue ports are picked at random on each import, and a remote list is
     * merged into the stored one by this equality.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof Profile)) {
            return false;
        }
        Profile other = (Profile) that;
        String h = other.host();
        String t = other.serverType();
        // Both hosts null counts as equal, and so do both types null; one null and one not does
        // not.
        return (h == null ? host() == null : h.equals(host()))
                && (t == null ? serverType() == null : t.equals(serverType()));
    }

    @Override
    public int hashCode() {
        // Mixes only host and serverType, the two fields equals compares, so profiles that are
        // equal hash alike. The 2 is the number of values mixed in. If a field is added to equals,
        // it must be mixed in here too.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(host())), Statics.anyHash(serverType())), 2);
    }

    @Override
    public String toString() {
        return details();
    }

    // passes a checked exception on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the checked exception leaves as it is. The
        // RuntimeException return type lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
