package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Writes the fetched body to the bypass-lan-china.acl file in the data directory; the manager is
 * held but unused here.
 */
public final class BypassLanSaver extends AbstractFunction1<String, BoxedUnit> implements Serializable {
  public final AccountManager manager;

  public BypassLanSaver(AccountManager manager) {
    this.manager = manager;
  }

  @Override
  public BoxedUnit apply(String v1) {
    String body = v1;
    DocumentCache.writeToDataDir("bypass-lan-china.acl", body);
    return BoxedUnit.UNIT;
  }
}
