/*
 * Zero-argument Scala function that closes the HTTP response held in a shared ObjectRef. It reads
 * the reference only when called, so the response closed is whichever one is stored at that
 * moment, not at construction.
 */
package app.servers;

import java.io.Serializable;

import okhttp3.Response;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import scala.runtime.ObjectRef;

public final class ResponseCloser extends AbstractFunction0 implements Serializable {
    public final ObjectRef responseRef;

    @Override
    public final BoxedUnit apply() {
        apply$mcV$sp();
        return BoxedUnit.UNIT;
    }

    @Override
    public final void apply$mcV$sp() {
        ((Response) this.responseRef.elem).close();
    }

    public ResponseCloser(ObjectRef objectRef) {
        this.responseRef = objectRef;
    }
}
