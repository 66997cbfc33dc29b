/*
 * Immutable record of one server ping: host, display name, CPU percentage and elapsed time,
 * exposed as a four-element Scala Product. Equality compares only the host. toString renders host,
 * CPU and elapsed for display.
 */
package app.servers;

import java.io.Serializable;

import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.StringContext;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public final class PingResult implements Product, Serializable {
    public final String host;
    public final String name;
    public final int cpu;
    public final long elapsed;

    /**
     * Argument order is elapsed, host, name, cpu, which differs from the field and productElement
     * order. Product$class.$init$ runs the Scala trait initialiser after the fields are set.
     */
    public PingResult(long elapsed, String host, String name, int cpu) {
        this.host = host;
        this.name = name;
        this.cpu = cpu;
        this.elapsed = elapsed;
        Product$class.$init$(this);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof PingResult) {
            String host = ((PingResult) obj).host;
            String str = this.host;
            if (host == null) {
                if (str == null) {
                    return true;
                }
            } else if (host.equals(str)) {
                return true;
            }
        }
        return false;
    }

    @Override // scala.Equals
    public final boolean canEqual(Object obj) {
        return obj instanceof PingResult;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes host, name, cpu and elapsed into a fixed seed with Statics.mix, then finalises
        // with the field count 4.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(host)),
                Statics.anyHash(name)), cpu), Statics.longHash(elapsed)), 4);
    }

    @Override // scala.Product
    public final int productArity() {
        return 4;
    }

    @Override // scala.Product
    public final Object productElement(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        return BoxesRunTime.boxToLong(elapsed);
                    }
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
                }
                return BoxesRunTime.boxToInteger(cpu);
            }
            return name;
        }
        return host;
    }

    @Override // scala.Product
    public final Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override // scala.Product
    public final String productPrefix() {
        return "Server";
    }

    public final String toString() {
        // For host "a", cpu 12 and elapsed 80 this yields "a | 12% | 80ms". The name is not shown.
        return new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", " | ", "% | ", "ms"})).s(Predef$.MODULE$.genericWrapArray(new Object[]{host, BoxesRunTime.boxToInteger(cpu), BoxesRunTime.boxToLong(elapsed)}));
    }
}
