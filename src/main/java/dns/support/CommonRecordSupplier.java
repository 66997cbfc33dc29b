/*
 * Record factory keyed by an integer fixed at construction. Each get call returns a new, empty
 * record object whose class is chosen by index. Indexes 0 to 28 map to specific record classes,
 * and any other value, including negatives, yields a TSIGRecord. Because a new instance is built
 * on every call, callers can fill each one independently without sharing state.
 */
package dns.support;

import j$.util.function.Supplier;

import org.xbill.DNS.A6Record;
import org.xbill.DNS.APLRecord;
import org.xbill.DNS.CDNSKEYRecord;
import org.xbill.DNS.CDSRecord;
import org.xbill.DNS.CERTRecord;
import org.xbill.DNS.CNAMERecord;
import org.xbill.DNS.DHCIDRecord;
import org.xbill.DNS.DNAMERecord;
import org.xbill.DNS.DNSKEYRecord;
import org.xbill.DNS.DSRecord;
import org.xbill.DNS.HIPRecord;
import org.xbill.DNS.HTTPSRecord;
import org.xbill.DNS.IPSECKEYRecord;
import org.xbill.DNS.KXRecord;
import org.xbill.DNS.MFRecord;
import org.xbill.DNS.NAPTRRecord;
import org.xbill.DNS.NSEC3PARAMRecord;
import org.xbill.DNS.NSEC3Record;
import org.xbill.DNS.NSECRecord;
import org.xbill.DNS.OPENPGPKEYRecord;
import org.xbill.DNS.OPTRecord;
import org.xbill.DNS.RRSIGRecord;
import org.xbill.DNS.SMIMEARecord;
import org.xbill.DNS.SPFRecord;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.SSHFPRecord;
import org.xbill.DNS.SVCBRecord;
import org.xbill.DNS.TKEYRecord;
import org.xbill.DNS.TLSARecord;
import org.xbill.DNS.TSIGRecord;

public final class CommonRecordSupplier implements Supplier {
    public final int index;

    public CommonRecordSupplier(final int index) {
        this.index = index;
    }

    @Override
    public final Object get() {
        // Cases are keyed by position, not by DNS type code; SRV is 0 here although its type code
        // is 33. Renumbering a case changes the type handed to every caller built with that
        // number.
        switch (this.index) {
            // The default arm covers every index outside 0 to 28, so an out-of-range index never
            // throws and produces a TSIGRecord instead.
            default: {
                return new TSIGRecord();
            }
            case 0: {
                return new SRVRecord();
            }
            case 1: {
                return new NAPTRRecord();
            }
            case 2: {
                return new KXRecord();
            }
            case 3: {
                return new CERTRecord();
            }
            case 4: {
                return new A6Record();
            }
            case 5: {
                return new DNAMERecord();
            }
            // OPTRecord at 6 is the EDNS pseudo-record, not a zone data type, yet it is built here
            // like the others.
            case 6: {
                return new OPTRecord();
            }
            case 7: {
                return new APLRecord();
            }
            case 8: {
                return new DSRecord();
            }
            case 9: {
                return new SSHFPRecord();
            }
            case 10: {
                return new MFRecord();
            }
            case 11: {
                return new IPSECKEYRecord();
            }
            case 12: {
                return new RRSIGRecord();
            }
            case 13: {
                return new NSECRecord();
            }
            case 14: {
                return new DNSKEYRecord();
            }
            case 15: {
                return new DHCIDRecord();
            }
            case 16: {
                // NSEC3 at 16 and NSEC3PARAM at 17 are separate cases from NSEC at 13, so each
                // index gives exactly one class.
                return new NSEC3Record();
            }
            case 17: {
                return new NSEC3PARAMRecord();
            }
            case 18: {
                return new TLSARecord();
            }
            case 19: {
                return new SMIMEARecord();
            }
            case 20: {
                return new HIPRecord();
            }
            case 21: {
                return new CNAMERecord();
            }
            case 22: {
                return new CDSRecord();
            }
            case 23: {
                return new CDNSKEYRecord();
            }
            case 24: {
                return new OPENPGPKEYRecord();
            }
            case 25: {
                return new SVCBRecord();
            }
            case 26: {
                return new HTTPSRecord();
            }
            case 27: {
                // SPF at 27 and TKEY at 28 are the last numbered cases; index 29 and above reach
                // the default.
                return new SPFRecord();
            }
            case 28: {
                return new TKEYRecord();
            }
        }
    }
}
