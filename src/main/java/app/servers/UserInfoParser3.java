/*
 * Casts an untyped value to UserInfo, narrowing the Try produced in UserInfoParser; null passes
 * through, and any other type throws ClassCastException.
 */
package app.servers;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class UserInfoParser3 extends AbstractFunction1<Object, UserInfo> implements Serializable {
    @Override
    public final UserInfo apply(final Object value) {
        return (UserInfo) value;
    }
}
