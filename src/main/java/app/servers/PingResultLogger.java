/*
 * Final stage applied to a ping response. It formats summary lines chosen by the response's mode
 * string, then writes every profile in the response back to the application's profile store and
 * returns the response unchanged. SINGLE and PROFILE_FASTEST describe only the head profile, MULTI
 * hands each profile to ProfileLogger, and SERVER_FASTEST describes the result field. Any other
 * mode throws MatchError, and in that case no profiles are saved.
 */
package app.servers;

import java.io.Serializable;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.collection.AbstractTraversable;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import com.github.shadowsocks.database.Profile;

import app.billing2.Logger;

public final class PingResultLogger extends AbstractFunction1<PingResponse, PingResponse>
        implements Serializable {

    // ========== Fields ==========
    public final PingRunner runner;

    // ========== Constructor ==========
    public PingResultLogger(PingRunner runner) {
        // The runner is required because its application is used later to reach the profile store.
        if (runner == null) {
            throw new NullPointerException();
        }
        this.runner = runner;
    }

    // ========== Apply Method ==========
    public PingResponse apply(final PingResponse ret) {

        Logger log = Logger.instance;
        String line = "\u2502 -------------------------------------------------------------";
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{line})).s((Seq) Nil$.MODULE$);
        log.getClass();

        // The type string selects the branch. A value outside the four mode names below throws
        // MatchError before any profile is stored.
        String type = ret.type;

        // Only the head profile's address, cpu and elapsed values are formatted. An empty list
        // skips formatting, so head is never called on it.
        if ("SINGLE".equals(type)) {
            if (ret.profiles.nonEmpty()) {
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"\u2502 after: ", " | ", "% | ", "ms"}))
                        .s(Predef$.MODULE$.genericWrapArray(
                                new Object[]{
                                        ret.profiles.head().address(),
                                        BoxesRunTime.boxToInteger(ret.profiles.head().cpu()),
                                        BoxesRunTime.boxToLong(ret.profiles.head().elapsed())
                                }));
                BoxedUnit info = BoxedUnit.UNIT;
            } else {
                BoxedUnit e = BoxedUnit.UNIT;
            }
        } else if ("MULTI".equals(type)) {
            // Per-profile handling is delegated to ProfileLogger, which receives this runner.
            ret.profiles.foreach(new ProfileLogger(runner));
            BoxedUnit isEmpty = BoxedUnit.UNIT;
        } else if ("SERVER_FASTEST".equals(type)) {
            // For SERVER_FASTEST, the response's result field is formatted instead of any profile.
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"\u2502 after: ", ""}))
                    .s(Predef$.MODULE$.genericWrapArray(
                            new Object[]{ret.result}
                    ));
            BoxedUnit info = BoxedUnit.UNIT;
        } else if ("PROFILE_FASTEST".equals(type)) {
            // Only the head profile's address and elapsed time are formatted, and only when the
            // list is non-empty.
            if (ret.profiles.nonEmpty()) {
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"\u2502 after: ", " | ", "ms"}))
                        .s(Predef$.MODULE$.genericWrapArray(
                                new Object[]{
                                        ret.profiles.head().address(),
                                        BoxesRunTime.boxToLong(ret.profiles.head().elapsed())
                                }));
                BoxedUnit info = BoxedUnit.UNIT;
            } else {
                BoxedUnit e = BoxedUnit.UNIT;
            }
        } else throw new MatchError(type);

        // Closing banner for the mode; for example, a type of MULTI gives a line ending in Ping
        // Mode MULTI Finished.
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"\u2514----------- Ping Mode ", " Finished -----------"}))
                .s(Predef$.MODULE$.genericWrapArray(
                        new Object[]{ret.type}
                ));

        // A null or empty profile list skips persistence entirely.
        AbstractTraversable nonEmpty = ret.profiles;
        if (nonEmpty != null && nonEmpty.nonEmpty()) {
            ret.profiles.foreach(
                    new AbstractFunction1<Profile, BoxedUnit>() {
                        public final BoxedUnit apply(Profile p) {
                            // Saves each profile, with whatever cpu and elapsed values the ping
                            // stages set on it, through the runner's application profile store.
                            runner.app.getProfileManager().getProfileStore().updateProfile(p);
                            return BoxedUnit.UNIT;
                        }
                    });
        }

        // Returned unchanged so later stages see the same response object.
        return ret;
    }

}
