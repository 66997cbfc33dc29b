/*
 * Smallest of the record factories. Kinds 0 to 6 build URI, CAA, SOA, DLV, MB, MG and MR records,
 * and any other kind yields a NULLRecord. Each get returns a fresh instance.
 */
package dns.support;

import j$.util.function.Supplier;

import org.xbill.DNS.CAARecord;
import org.xbill.DNS.DLVRecord;
import org.xbill.DNS.MBRecord;
import org.xbill.DNS.MGRecord;
import org.xbill.DNS.MRRecord;
import org.xbill.DNS.NULLRecord;
import org.xbill.DNS.SOARecord;
import org.xbill.DNS.URIRecord;

public final class RareRecordSupplier implements Supplier {
    public final int kind;

    public RareRecordSupplier(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                // Kinds outside 0 to 6, including negatives, never fail; they fall back to
                // NULLRecord.
                return new NULLRecord();
            }
            case 0: {
                return new URIRecord();
            }
            case 1: {
                return new CAARecord();
            }
            case 2: {
                return new SOARecord();
            }
            case 3: {
                return new DLVRecord();
            }
            case 4: {
                return new MBRecord();
            }
            case 5: {
                return new MGRecord();
            }
            case 6: {
                return new MRRecord();
            }
        }
    }
}
