package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction0$mcJ$sp;
import scala.runtime.BoxesRunTime;

public final class ZeroLongFunction extends AbstractFunction0$mcJ$sp
        implements Serializable {
    public Object apply() { return BoxesRunTime.boxToLong(0L); }
}
