/*
 * Scala function of no arguments that returns a fresh UserInfo on every apply.
 */
package app.lifecycle;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class UserInfoFactory extends AbstractFunction0 implements Serializable {
    public static UserInfoFactory instance = null;

    static {
        // Loading the class creates one instance, the constructor assigns it to instance, and any
        // later construction replaces it.
        new UserInfoFactory();
    }

    public UserInfoFactory() {
        instance = this;
    }

    @Override
    public final Object apply() {
        return new UserInfo();
    }

    @Override
    public final String toString() {
        return "UserInfo";
    }
}
