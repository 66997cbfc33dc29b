/*
 * Holds one string derived when the class loads, which AccountCrypto reads as the source of its
 * AES IV.
 */
package app.ads2;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;

public final class KeyConstants
{
    public static KeyConstants instance = null;

    public final String key;

    static {
        // Class initialization creates the single instance, so any first read of instance finds it
        // set.
        new KeyConstants();
    }

    public KeyConstants() {
        KeyConstants.instance = this;
        StringOps$ ops = StringOps$.MODULE$;
        Predef$ o = Predef$.MODULE$;
        // characters 16..32 of the reversed string
        key = ops.slice$extension(o.augmentString((String) new StringOps(o.augmentString("qRGFRYWdMUkNOUkNFb29Ne1VHc2RRT0J"))
                .reverse()), 16, 32);
    }
}
