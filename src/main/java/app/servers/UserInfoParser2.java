/*
 * Builds a UserInfo from the given user id and cookies plus string fields of a JSON object, as a
 * deferred computation for Try. After filling it, the method logs the info's short form and
 * returns it. Any exception from getString leaves apply unchecked, so an enclosing Try gets a
 * Failure and no partly filled UserInfo escapes.
 */
package app.servers;

import app.billing2.Logger;
import app.billing2.Log2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import org.json.JSONObject;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction0;

public final class UserInfoParser2 extends AbstractFunction0 implements Serializable {

    public final int userId;
    public final String cookies;
    public final JSONObject json;

    public UserInfoParser2(final int userId, final String cookies, JSONObject json) {
        this.userId = userId;
        this.cookies = cookies;
        this.json = json;
    }

    @Override
    public final Object apply() {
        try {
            final UserInfo info = new UserInfo();

            info.id_$eq(this.userId);
            info.cookies_$eq(this.cookies);
            // Keys are read in this order, so a missing email or expire_in throws before any later
            // key is read.
            info.email_$eq(this.json.getString("email"));
            info.expire_in_$eq(this.json.getString("expire_in"));
            info.month_traffic_$eq(this.json.getString("month_traffic"));
            info.today_traffic_$eq(this.json.getString("today_traffic"));
            info.latest_used_$eq(this.json.getString("latest_used"));
            info.trial_$eq(this.json.getString("trial"));
            // enabled is not taken from the JSON, so every UserInfo built here has enabled set to
            // false.
            info.enabled_$eq(false);
            info.user_name_$eq(this.json.getString("user_name"));

            final Logger i = Logger.instance;

            Predef$ predef = Predef$.MODULE$;
            Log2.info(
                    predef,
                    new Object[] {info.short_()},
                    new StringContext((predef).wrapRefArray(new String[] {"extract UserInfo: ", ""})),
                    i
            );

            return info;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
