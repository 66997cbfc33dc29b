/*
 * Factory like CommonRecordSupplier but over a different set. Kinds 0 to 6 build SVCB parameter
 * objects, 7 to 28 build record types, and any other kind gives an MDRecord. Each get returns a
 * new, empty instance, so callers never share a mutable object.
 */
package dns.support;

import j$.util.function.Supplier;

import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.AFSDBRecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.GPOSRecord;
import org.xbill.DNS.HINFORecord;
import org.xbill.DNS.ISDNRecord;
import org.xbill.DNS.KEYRecord;
import org.xbill.DNS.LOCRecord;
import org.xbill.DNS.MDRecord;
import org.xbill.DNS.MINFORecord;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.NSAPRecord;
import org.xbill.DNS.NSAP_PTRRecord;
import org.xbill.DNS.NSRecord;
import org.xbill.DNS.NXTRecord;
import org.xbill.DNS.PTRRecord;
import org.xbill.DNS.PXRecord;
import org.xbill.DNS.RPRecord;
import org.xbill.DNS.RTRecord;
import org.xbill.DNS.SIGRecord;
import org.xbill.DNS.SVCBBase;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.WKSRecord;
import org.xbill.DNS.X25Record;

public final class ExtraRecordSupplier implements Supplier {
    public final int kind;

    public ExtraRecordSupplier(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // The object returned is not always a record: kinds 0 to 6 yield SVCBBase parameter
        // instances, so callers must cast to the type they requested.
        switch (this.kind) {
            // Out-of-range kinds, whether negative or above 28, fall back to MDRecord instead of
            // throwing.
            default: {
                return new MDRecord();
            }
            case 0: {
                return new SVCBBase.ParameterMandatory();
            }
            case 1: {
                return new SVCBBase.ParameterAlpn();
            }
            case 2: {
                return new SVCBBase.ParameterNoDefaultAlpn();
            }
            case 3: {
                return new SVCBBase.ParameterPort();
            }
            case 4: {
                return new SVCBBase.ParameterIpv4Hint();
            }
            case 5: {
                return new SVCBBase.ParameterEch();
            }
            case 6: {
                return new SVCBBase.ParameterIpv6Hint();
            }
            case 7: {
                // The numbering is positional, so kind 7 builds an ARecord even though the DNS
                // type code of A is 1, and AAAA sits at 26.
                return new ARecord();
            }
            case 8: {
                return new WKSRecord();
            }
            case 9: {
                return new PTRRecord();
            }
            case 10: {
                return new HINFORecord();
            }
            case 11: {
                return new MINFORecord();
            }
            case 12: {
                return new MXRecord();
            }
            case 13: {
                return new TXTRecord();
            }
            case 14: {
                return new RPRecord();
            }
            case 15: {
                return new AFSDBRecord();
            }
            case 16: {
                return new X25Record();
            }
            case 17: {
                return new ISDNRecord();
            }
            case 18: {
                return new NSRecord();
            }
            case 19: {
                return new RTRecord();
            }
            case 20: {
                return new NSAPRecord();
            }
            case 21: {
                return new NSAP_PTRRecord();
            }
            case 22: {
                // SIG at 22 and KEY at 23 are the older signature and key types, distinct from the
                // RRSIG and DNSKEY classes built by CommonRecordSupplier.
                return new SIGRecord();
            }
            case 23: {
                return new KEYRecord();
            }
            case 24: {
                return new PXRecord();
            }
            case 25: {
                return new GPOSRecord();
            }
            case 26: {
                return new AAAARecord();
            }
            case 27: {
                return new LOCRecord();
            }
            case 28: {
                return new NXTRecord();
            }
        }
    }
}
