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
    public final List<Object> latencies;
    public final List<Object> speeds;

    public JoinedData(
            final UserInfo userInfo,
            final List<Profile> profiles,
            final List<Object> latencies,
            final List<Object> speeds) {
        this.userInfo = userInfo;
        this.profiles = profiles;
        this.latencies = latencies;
        this.speeds = speeds;
        Product$class.$init$(this);
    }

    public int hashCode() { return ScalaRunTime$.MODULE$._hashCode(this); }

    // ==================== Production ====================

    public int productArity() { return 4; }

    public Object productElement(int n) {
        switch (n) {
            default: throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
            case 0:  return this.userInfo;
            case 1:  return this.profiles;
            case 2:  return this.latencies;
            case 3:  return this.speeds;
        }
    }

    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "JoinedData";
    }

    // ==================== Presentation ====================

    public String toString() { return ScalaRunTime$.MODULE$._toString(this); }

    // ==================== Comparison ====================

    public boolean canEqual(final Object obj) { return obj instanceof JoinedData; }

    public boolean equals(final Object obj) {
        if (this != obj) {
            if (obj instanceof JoinedData) {
                final JoinedData other = (JoinedData) obj;
                final UserInfo userInfo = this.userInfo;
                final UserInfo otherUserInfo = other.userInfo;

                if (((userInfo == null)
                        ? (otherUserInfo == null)
                        : userInfo.equals(otherUserInfo))) {
                    final AbstractSeq profiles = this.profiles;
                    final List otherProfiles = other.profiles;
                    if ((profiles == null)
                            ? (otherProfiles == null)
                            : profiles.equals(otherProfiles)) {
                        final AbstractSeq latencies = this.latencies;
                        final List otherLatencies = other.latencies;

                        if ((latencies == null)
                                ? (otherLatencies == null)
                                : latencies.equals(otherLatencies)) {
                            final AbstractSeq speeds = this.speeds;
                            final List otherSpeeds = other.speeds;
                            if ((speeds == null)
                                    ? (otherSpeeds == null)
                                    : speeds.equals(otherSpeeds)) {
                                return true;
                            }
                        }
                    }
                }

                return false;
            }
            return false;
        } else return true;
    }
}
