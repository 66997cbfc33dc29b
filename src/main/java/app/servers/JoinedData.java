/*
 * Immutable four-field value that bundles a UserInfo with a list of profiles and two untyped lists
 * named rescuePorts and freePorts, built in the shape of a Scala case class. The Product methods
 * expose the fields by index 0 to 3 in constructor order. hashCode and toString go through the
 * Scala runtime helpers, which read those same indexed elements. equals compares field by field,
 * so two instances are equal exactly when all four fields match, with null matching null.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.AbstractSeq;
import scala.collection.Iterator;
import scala.collection.immutable.List;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

// ========== CaseClass: JoinedData ==========
public final class JoinedData implements Product, Serializable {
    public final UserInfo userInfo;
    public final List<Profile> profiles;
    /**
     * Elements are typed as Object, so comparison relies on each element's own equals.
     */
    public final List<Object> rescuePorts;
    public final List<Object> freePorts;

    public JoinedData(
            final UserInfo userInfo,
            final List<Profile> profiles,
            final List<Object> rescuePorts,
            final List<Object> freePorts) {
        this.userInfo = userInfo;
        this.profiles = profiles;
        this.rescuePorts = rescuePorts;
        this.freePorts = freePorts;
        // Runs the Product trait's initializer after every field has been assigned.
        Product$class.$init$(this);
    }

    /**
     * Hash is computed from the four productElement values, so it agrees with the field-by-field
     * equals below.
     */
    public int hashCode() { return ScalaRunTime$.MODULE$._hashCode(this); }

    // ==================== Production ====================

    public int productArity() { return 4; }

    /**
     * Valid indexes are 0 to 3. Any other index, for example 4 or -1, throws
     * IndexOutOfBoundsException with the index as its message.
     */
    public Object productElement(int n) {
        switch (n) {
            default: throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
            case 0:  return this.userInfo;
            case 1:  return this.profiles;
            case 2:  return this.rescuePorts;
            case 3:  return this.freePorts;
        }
    }

    /**
     * Walks productElement(0) through productElement(3), giving the four fields in constructor
     * order.
     */
    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    /**
     * Name the runtime toString puts in front of the fields, giving output of the form
     * JoinedData(userInfo,profiles,rescuePorts,freePorts).
     */
    public String productPrefix() {
        return "JoinedData";
    }

    // ==================== Presentation ====================

    public String toString() { return ScalaRunTime$.MODULE$._toString(this); }

    // ==================== Comparison ====================

    public boolean canEqual(final Object obj) { return obj instanceof JoinedData; }

    /**
     * An identical reference is equal at once. Otherwise the other object must be a JoinedData,
     * and userInfo, profiles, rescuePorts and freePorts are compared in that order, stopping at
     * the first mismatch.
     */
    public boolean equals(final Object obj) {
        if (this != obj) {
            if (obj instanceof JoinedData) {
                final JoinedData other = (JoinedData) obj;
                final UserInfo userInfo = this.userInfo;
                final UserInfo otherUserInfo = other.userInfo;

                // Null-safe comparison: a null field equals only a null field, and otherwise the
                // left value's equals decides.
                if (((userInfo == null)
                        ? (otherUserInfo == null)
                        : userInfo.equals(otherUserInfo))) {
                    final AbstractSeq profiles = this.profiles;
                    final List otherProfiles = other.profiles;
                    if ((profiles == null)
                            ? (otherProfiles == null)
                            : profiles.equals(otherProfiles)) {
                        final AbstractSeq rescuePorts = this.rescuePorts;
                        final List otherRescuePorts = other.rescuePorts;

                        if ((rescuePorts == null)
                                ? (otherRescuePorts == null)
                                : rescuePorts.equals(otherRescuePorts)) {
                            final AbstractSeq freePorts = this.freePorts;
                            final List otherFreePorts = other.freePorts;
                            if ((freePorts == null)
                                    ? (otherFreePorts == null)
                                    : freePorts.equals(otherFreePorts)) {
                                return true;
                            }
                        }
                    }
                }

                // Reached when any one of the four field comparisons fails.
                return false;
            }
            // Anything that is not a JoinedData, including null, is unequal.
            return false;
        } else return true;
    }
}
