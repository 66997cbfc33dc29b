/*
 * Immutable value with three fields: a type string, a profile list and a ping-result list. It
 * follows Scala case-class conventions, so it compares, hashes and prints by those fields.
 * productArity and productElement expose the fields by position, and the runtime's hashCode,
 * toString and product iterator read them through that.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.collection.immutable.List;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public final class PingRequest2 implements Serializable, Product {
    public final String type;
    public final List<Profile> profiles;
    public final List<PingResult> pings;

    public PingRequest2(String type, List<Profile> profiles, List<PingResult> pings) {
        this.type = type;
        this.profiles = profiles;
        this.pings = pings;
        // Runs the Product trait's initializer, as the Scala 2 trait encoding expects of each
        // implementing constructor.
        Product$class.$init$(this);
    }

    public boolean canEqual(Object that) {
        return that instanceof PingRequest2;
    }

    /**
     * Compares type, then profiles, then pings, and stops at the first mismatch. A null field
     * matches only a null field. ProxySelector builds one with null profiles, for example.
     */
    public boolean equals(Object that) {
        boolean result;
        if (this == that) {
            result = true;
        } else if (!(that instanceof PingRequest2)) {
            result = false;
        } else {
            boolean condition;
            {
                PingRequest2 PingRequest = (PingRequest2) that;
                condition = type == null ? PingRequest.type == null : type.equals(PingRequest.type);
            }
            if (!condition) {
                result = false;
            } else {
                boolean condition3;
                {
                    PingRequest2 PingRequest = (PingRequest2) that;
                    condition3 = profiles == null ? PingRequest.profiles == null : profiles.equals(PingRequest.profiles);
                }
                if (!condition3) {
                    result = false;
                } else {
                    boolean condition2;
                    {
                        PingRequest2 PingRequest = (PingRequest2) that;
                        condition2 = pings == null ? PingRequest.pings == null : pings.equals(PingRequest.pings);
                    }
                    result = !condition2 ? false : true;
                }
            }
        }
        return result;
    }

    /**
     * Hashes the values returned by productElement, so two instances that are equal by equals also
     * hash alike.
     */
    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public int productArity() {
        return 3;
    }

    /**
     * Indices 0, 1 and 2 map to type, profiles and pings. Any other index, for example 3, throws
     * IndexOutOfBoundsException with the index as its message.
     */
    public Object productElement(int index) {
        Object result;
        switch (index) {
            case 0: {
                result = type;
                break;
            }
            case 1: {
                result = profiles;
                break;
            }
            case 2: {
                result = pings;
                break;
            }
            default: {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }
        return result;
    }

    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    /**
     * toString takes this prefix as its name, so the request ProxySelector builds prints as
     * PingRequest(SERVER_FASTEST,null,...).
     */
    public String productPrefix() {
        return "PingRequest";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
