package app.servers;

import app.billing2.AppVersion;
import app.core.AppContainer;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import scala.Predef$;
import scala.StringContext;
import scala.collection.mutable.ListBuffer;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

/**
 * Reads the server entries under key as profiles. Each entry is an array [host, countryCode,
 * port], like the [host, countryCode] pairs of the free and rescue lists plus the server's own
 * port. Method and password are those of the locally made profiles; serverType is left to the
 * caller. Run inside Try: a missing key or a malformed entry throws.
 */
public final class ProfileListReader extends AbstractFunction0 implements Serializable {

    /**
     * Name of the JSON array to read, such as the key of one server list.
     */
    public final String key;
    public final JSONObject json;

    public ProfileListReader(final String key, final JSONObject json) {
        this.key = key;
        this.json = json;
    }

    @Override
    public final Object apply() {
        try {
            // Profiles keep the order of the array. An empty array gives an empty list.
            final ListBuffer buff = new ListBuffer();
            final JSONArray array = this.json.getJSONArray(this.key);
            for (int i = 0; i < array.length(); i++) {
                // For example, ["host1", "US", 443] gives host host1, country US and remote port
                // 443. An entry with fewer than three items, or a country that is not a string,
                // throws.
                final JSONArray entry = array.getJSONArray(i);
                final String country = (String) entry.get(1);
                final Profile p = new Profile();
                p.host_$eq((String) entry.get(0));
                p.country_$eq(country);
                // The profile's name is built only from the country, so all servers of one country
                // get the same name.
                p.name_$eq(AppVersion.formatName(AppContainer.INSTANCE.application, country));
                p.method_$eq("aes-256-cfb");
                p.password_$eq("<server-password>");
                p.remotePort_$eq(entry.getInt(2));
                buff.$plus$eq(p);
            }
            Predef$ predef = Predef$.MODULE$;
            // The message is built but not logged.
            new StringContext(predef.wrapRefArray(new String[] {"extract ", ", size ", ""}))
                    .s(predef.genericWrapArray(new Object[] {this.key, BoxesRunTime.boxToInteger(buff.length())}));
            // Returns an immutable List, which the surrounding Try wraps.
            return buff.toList();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked JSONException included, so the Try gets the
     * original exception type.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
