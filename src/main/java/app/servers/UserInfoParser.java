package app.servers;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import org.json.JSONObject;

import scala.runtime.AbstractFunction1;
import scala.util.Try;
import scala.util.Try$;

/**
 * Parses user info from a JSON object for a given user id and cookies. Any parse failure becomes a
 * Failure instead of being thrown.
 */
public final class UserInfoParser extends AbstractFunction1<JSONObject, Try<UserInfo>> implements Serializable {
    public final int userId;
    public final String cookies;

    public UserInfoParser(final int userId, final String cookies) {
        this.userId = userId;
        this.cookies = cookies;
    }

    @Override
    public final Try<UserInfo> apply(final JSONObject object) {
        JsonListParser instance = JsonListParser.instance;
        int userId = this.userId;
        String cookies = this.cookies;
        instance.getClass();
        UserInfoParser2 task = new UserInfoParser2(userId, cookies, object);
        Try parsed = Try$.MODULE$.apply(task);
        UserInfoParser3 fn = new UserInfoParser3();
        // Narrows the parsed value to UserInfo. A value of another type fails inside the map.
        return parsed.map(fn);
    }
}
