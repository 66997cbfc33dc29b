/*
 * Casts its input to UserInfo and returns whatever common.fetchJoinedData gives for it; an input
 * of another type fails with ClassCastException.
 */
package app.account;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class UserInfoHandler extends AbstractFunction1 implements Serializable {
   public final SplashViewModelCommon common;

   @Override
   public final Object apply(final Object o) {
      UserInfo u = (UserInfo) o;
      return this.common.fetchJoinedData(u);
   }

   public UserInfoHandler(final SplashViewModelCommon common) {
      this.common = common;
   }
}
