/*
 * Unwraps an ApiResult's data as UserInfo; a null payload passes through, and any other type
 * throws ClassCastException.
 */
package app.servers;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class UserInfoExtractor extends AbstractFunction1<ApiResult, UserInfo> implements Serializable {
    @Override
    public final UserInfo apply(final ApiResult x) {
        return (UserInfo) x.data;
    }
}
