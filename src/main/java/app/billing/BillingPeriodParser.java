/*
 * Turns a numeric product id and a JSON profile string into an (id, period) tuple. The id is
 * parsed as an Int and the profile's integer billingProfile code picks the period string. Any
 * parse or lookup failure escapes as the original exception.
 */
package app.billing;

import java.io.Serializable;

import org.json.JSONObject;

import scala.Predef$;
import scala.Tuple2;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public
final
class BillingPeriodParser extends AbstractFunction1 implements Serializable {

	public final String productId;

	@Override
	public final Object apply(Object profile) {
		try {
			// A non-numeric id such as "12a" throws NumberFormatException, which the catch passes
			// on unchanged.
			int id = (new StringOps(Predef$.MODULE$.augmentString((String)productId))).toInt();

			JSONObject jsonObject =new JSONObject((String)profile);
			int billingProfile = jsonObject.getInt("billingProfile");
			String period;

			// billing profile codes map to subscription periods
			if (1 == billingProfile) {
				// Codes 1 and 3 both give "P1M" and code 2 gives "P1Y". A missing or non-integer
				// billingProfile key has already thrown JSONException from getInt.
				period = "P1M";
			} else if (2 == billingProfile) {
				period = "P1Y";
			} else
			if (3 == billingProfile) {
				period = "P1M";
			}else{
				// Any other code, such as 0 or 4, ends here.
				throw new Exception("missing period info");
			}

			return new Tuple2(BoxesRunTime.boxToInteger(id), period);
		} catch (Throwable thrown) {
			// rethrow never returns normally. Writing it after throw only satisfies the compiler's
			// need for a throw statement in the catch.
			throw rethrow(thrown);
		}
	}

	// rethrows checked exceptions unchanged without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public BillingPeriodParser(final String productId) {
		this.productId = productId;
	}
}
