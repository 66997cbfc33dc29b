/*
 * Picks the data field of an ApiResult and casts it to UserInfo, so a payload of another type
 * throws ClassCastException.
 */
package app.servers;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class UserInfoSelector extends AbstractFunction1<ApiResult, UserInfo> implements Serializable {
    @Override
    public final UserInfo apply(final ApiResult result) {
        return (UserInfo) result.data;
    }
}
