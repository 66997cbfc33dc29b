/*
 * Turns a LocalizedError into text for the user. errorCode maps each known subtype to a fixed code
 * through ordered instanceof checks. errorMessage picks a format per subtype, takes its base texts
 * from Android string resources and embeds the code from errorCode for the network-style errors.
 * Both methods are static and keep no state.
 */
package app.billing2;

import android.content.Context;

import com.yoyovpn.android.R;

import scala.LowPriorityImplicits;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.BoxesRunTime;

/** User-visible error strings with error codes. */
public abstract class ErrorMessages {

	/**
	 * The first matching check wins, so if one listed type extends another, the earlier check
	 * decides; any unlisted error, and null, gets "E000".
	 */
	public static String errorCode(LocalizedError error) {
		if (error instanceof LocalizedError.PackageUnauthorizedError)      return "E001";
		if (error instanceof LocalizedError.TaskTimeoutError)              return "E002";
		if (error instanceof LocalizedError.ProfileNotFoundError)          return "E003";
		if (error instanceof LocalizedError.ServerError)                   return "E004";
		if (error instanceof LocalizedError.NoEnabledUserError)            return "E005";
		if (error instanceof LocalizedError.PingFailedError)               return "E006";
		if (error instanceof LocalizedError.NetworkUnavailableError)       return "E007";
		if (error instanceof LocalizedError.PurchaseError)                 return "E008";
		if (error instanceof LocalizedError.NoPremiumProductFound)         return "E009";
		if (error instanceof LocalizedError.ServiceError)                  return "E010";
		if (error instanceof LocalizedError.ProductDetailsFeatureUnsupportedError) return "E011";
		if (error instanceof LocalizedError.BillingSetupError)             return "E012";
		if (error instanceof LocalizedError.DecryptError)                  return "E013";
		return "E000";
	}

	public static String errorMessage(LocalizedError error, Context context) {
		// Fetched before any branch, so a usable context is needed even for branches that never
		// use this text.
		String networkError = context.getString(R.string.network_error);
		String body;

		if (error instanceof LocalizedError.BillingSetupError) {
			LocalizedError.BillingSetupError e = (LocalizedError.BillingSetupError) error;
			// StringContext.s alternates parts and arguments: with resource text T, detail "x" and
			// code 3 this gives "T (x [3])".
			body = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", " (", " [", "])"}))
				.s(Predef$.MODULE$.genericWrapArray(new Object[]{context.getString(R.string.billing_setup_error), e.detail, BoxesRunTime.boxToInteger(e.code)}));
		} else if (error instanceof LocalizedError.PurchaseError) {
			LocalizedError.PurchaseError e = (LocalizedError.PurchaseError) error;
			// With resource text T and code 7 this gives "T [7]".
			body = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", " [", "]"}))
				.s(Predef$.MODULE$.genericWrapArray(new Object[]{context.getString(R.string.purchase_error), BoxesRunTime.boxToInteger(e.code)}));
		} else if (error instanceof LocalizedError.ProductDetailsFeatureUnsupportedError) {
			body = context.getString(R.string.update_google_play_store);
		} else if (error instanceof LocalizedError.PingFailedError) {
			// With one argument between two empty parts, the resource text comes back unchanged.
			body = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", ""}))
				.s(Predef$.MODULE$.genericWrapArray(new Object[]{context.getString(R.string.current_not_working)}));
		} else if (error instanceof LocalizedError.TaskTimeoutError ||
				error instanceof LocalizedError.ProfileNotFoundError ||
				error instanceof LocalizedError.NoEnabledUserError ||
				error instanceof LocalizedError.NetworkUnavailableError ||
				error instanceof LocalizedError.NoPremiumProductFound) {
			// With network text N, a TaskTimeoutError renders as "N (#E002)".
			body = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", " (#", ")"}))
				.s(Predef$.MODULE$.genericWrapArray(new Object[]{networkError, errorCode(error)}));
		} else if (error instanceof LocalizedError.ServerError) {
			LocalizedError.ServerError e = (LocalizedError.ServerError) error;
			// The two empty parts join the code and subCode with no separator: detail "d", code 5
			// and subCode 12 give "d (#E004512)".
			body = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", " (#", "", "", ")"}))
				.s(Predef$.MODULE$.genericWrapArray(new Object[]{e.detail, errorCode(error), BoxesRunTime.boxToInteger(e.code), BoxesRunTime.boxToInteger(e.subCode)}));
		} else if (error instanceof LocalizedError.ServiceError) {
			LocalizedError.ServiceError e = (LocalizedError.ServiceError) error;
			// With network text N and detail "d" this gives "N (#E010 d)".
			body = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", " (#", " ", ")"}))
				.s(Predef$.MODULE$.genericWrapArray(new Object[]{networkError, errorCode(error), e.detail}));
		} else if (error instanceof LocalizedError.DecryptError) {
			LocalizedError.DecryptError e = (LocalizedError.DecryptError) error;
			body = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", " (#", " ", ")"}))
				.s(Predef$.MODULE$.genericWrapArray(new Object[]{networkError, errorCode(error), e.detail}));
		} else if (error instanceof LocalizedError.PackageUnauthorizedError) {
			// PackageUnauthorizedError produces an empty string.
			body = "";
		} else {
			// Reached only by types errorCode does not list, so the code is always E000: a message
			// "m" gives "N (#E000: m)"; a null error reaches getMessage and fails there.
			body = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", " (#", ": ", ")"}))
				.s(Predef$.MODULE$.genericWrapArray(new Object[]{networkError, errorCode(error), ((Throwable) error).getMessage()}));
		}
		return body;
	}
}
