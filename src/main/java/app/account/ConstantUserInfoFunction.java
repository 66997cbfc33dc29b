/*
 * Ignores its argument and always returns the UserInfo given at construction, so mapping a future
 * with it replaces that future's value with this fixed user.
 */
package app.account;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class ConstantUserInfoFunction extends AbstractFunction1 implements Serializable {
    public final UserInfo userInfo;

    @Override
    public final Object apply(Object x) {
        return this.userInfo;
    }

    public ConstantUserInfoFunction(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
