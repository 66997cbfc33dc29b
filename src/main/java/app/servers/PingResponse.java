/*
 * Immutable value with three fields: a type string, a profile list and a single PingResult. It
 * follows Scala case-class conventions, so equality, hashing and printing are driven by those
 * fields in declaration order. productElement exposes the fields by index for the runtime's
 * hashCode, toString and product iterator. PingResponseObject is a factory that builds these.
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

public final class PingResponse implements Serializable, Product {

    public final String type;
    public final List<Profile> profiles;
    public final PingResult result;

    public PingResponse(String type, List<Profile> profiles, PingResult result) {
        this.type = type;
        this.profiles = profiles;
        this.result = result;
        // Runs the Product trait's initializer, as the Scala 2 trait encoding expects of each
        // implementing constructor.
        Product$class.$init$(this);
    }

    public boolean canEqual(Object that) {
        return that instanceof PingResponse;
    }

    /**
     * Compares type, then profiles, then result, and stops at the first mismatch. A null field
     * matches only a null field.
     */
    public boolean equals(Object that) {
        boolean result;
        if (this == that) {
            result = true;
        } else if (!(that instanceof PingResponse)) {
            result = false;
        } else {
            boolean condition;
            {
                PingResponse PingResponse = (PingResponse) that;
                condition = type == null ? PingResponse.type == null : type.equals(PingResponse.type);
            }
            if (!condition) {
                result = false;
            } else {
                boolean condition3;
                {
                    PingResponse PingResponse = (PingResponse) that;
                    condition3 = profiles == null ? PingResponse.profiles == null : profiles.equals(PingResponse.profiles);
                }
                if (!condition3) {
                    result = false;
                } else {
                    boolean condition2;
                    {
                        PingResponse PingResponse = (PingResponse) that;
                        // The local boolean named result shadows the field, so the field must be
                        // read as this.result here.
                        condition2 = this.result == null ? PingResponse.result == null : this.result.equals(PingResponse.result);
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
     * Index 0 gives type, 1 gives profiles and 2 gives the PingResult. Anything else, for example
     * -1, throws IndexOutOfBoundsException. The local result shadows the field, which is why case
     * 2 reads this.result.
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
                result = this.result;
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
     * toString prints this prefix followed by the three fields in parentheses.
     */
    public String productPrefix() {
        return "PingResponse";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
