package app.ads2;

import com.github.shadowsocks.database.KeyInfo;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction0$mcZ$sp;
import scala.runtime.BoxesRunTime;

public final class BooleanValueFn extends AbstractFunction0$mcZ$sp implements Serializable
{
    public final KeyInfo keyInfo;

    public BooleanValueFn(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }

    @Override
    public final Object apply() {
        String content = keyInfo.value();
        boolean d = new StringOps(Predef$.MODULE$.augmentString(content)).toBoolean();
        return BoxesRunTime.boxToBoolean(d);
    }
}
