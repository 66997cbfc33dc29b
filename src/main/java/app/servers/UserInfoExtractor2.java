/*
 * Returns the data of an ApiResult cast to UserInfo. A result carrying another data type fails
 * with a ClassCastException.
 */
package app.servers;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class UserInfoExtractor2 extends AbstractFunction1 implements Serializable {

    public UserInfoExtractor2() {}

    @Override
    public final Object apply(final Object o) {
        return (UserInfo) ((ApiResult) o).data;
    }
}
