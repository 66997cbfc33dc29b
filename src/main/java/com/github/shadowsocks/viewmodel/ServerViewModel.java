/*
 * Holds the state behind a server-related screen and defines the events it can emit. The state is
 * a shared view model passed in at construction, an optional profile, cached joined data, a server
 * URL string and a cached rewarded ad. Each nested event class extends ServiceEvent and implements
 * scala.Product, so its equality, hashing and printing come from its constructor fields through
 * the Scala runtime helpers. The two loader methods at the end check a cached field first and
 * return an already-completed future when it is set. Otherwise they delegate to the matching
 * Services accessor. Neither loader writes the result back into its field.
 */
package com.github.shadowsocks.viewmodel;

import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.core.services.Services;
import common.LogTag;
import common.ServiceEvent;
import data.JoinedData;
import dialog.DialogType;
import app.billing2.Logger;

import java.io.Serializable;

import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.StringContext;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.BoxesRunTime;
import scala.runtime.Nothing$;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

/**
 * Owns the mutable fields read by the two loaders and nests the event types. No field except
 * sharedViewModel is final, so other code may assign profile, joinedData, serverUrl and rewardedAd
 * directly.
 */
public class ServerViewModel extends BaseViewModel {

    /**
     * Fixed at construction and never reassigned here, so every instance stays bound to the model
     * passed to the constructor.
     */
    public final SharedViewModel sharedViewModel;
    /**
     * Starts as Scala's None singleton, cast through the raw Option type to give it the Profile
     * element type. Code reading it should test isDefined or use getOrElse rather than assume a
     * value.
     */
    public Option<com.github.shadowsocks.database.Profile> profile = (Option<Profile>) (Option) None$.MODULE$;
    /**
     * Cache consulted by fetchJoinedData. While it is null, each call goes out to the service;
     * once some caller assigns it, later calls return it without a fetch.
     */
    public JoinedData joinedData;
    /**
     * Plain public holder with no logic here; it stays null until something assigns it.
     */
    public String serverUrl;



    /**
     * Cache consulted by loadRewardedAd with the same null-means-absent rule as joinedData.
     */
    public RewardedAd rewardedAd;
    /**
     * Only stores the shared model. The other fields keep their defaults: profile is None and the
     * rest are null.
     */
    public ServerViewModel(SharedViewModel model) {
        super();
        sharedViewModel=model;
    }

    /**
     * Field-less event: every Loading instance equals every other one, so it works as a marker
     * whose type alone carries the meaning.
     */
    public static final class Loading extends ServiceEvent implements Product, Serializable {
        public Loading() {
            super();
            // Runs the Product trait's initializer after the superclass constructor, matching the
            // order used by the classes with fields, where it comes after their assignments.
            Product$class.$init$(this);
        }

        /**
         * Used by toString through ScalaRunTime._toString, giving "Loading()" because there are no
         * elements.
         */
        public String productPrefix() {
            return "Loading";
        }

        public int productArity() {
            return 0;
        }

        /**
         * Arity is zero, so every index falls to the default and throws; for example
         * productElement(0) throws IndexOutOfBoundsException with message "0".
         */
        public Object productElement(int index) {
            switch(index) {
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        /**
         * Walks productElement from 0 to productArity minus 1, so for this class it yields
         * nothing.
         */
        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof Loading;
        }

        /**
         * Delegates to the runtime product hash, so all Loading instances share one hash, as
         * equals requires.
         */
        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        /**
         * Builds the prefix followed by the elements in parentheses, so this prints as
         * "Loading()".
         */
        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Any other Loading is equal. canEqual is checked on the other object, and since the class
         * is final that check returns true whenever the instanceof test passed. The labeled blocks
         * only route that outcome into result; null and other types give false.
         */
        public boolean equals(Object other) {
            boolean result;
            if(other instanceof Loading) {
                boolean same;
                boolean accepted;
                Loading that;
                decided: {
                    equal: {
                        that = (Loading)other;
                        if(that.canEqual(this)) {
                            accepted = true;
                            if(accepted) {
                                break equal;
                            }
                        }

                        same = false;
                        break decided;
                    }

                    same = true;
                }

                if(same) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

            return result;
        }
    }

    /**
     * Another field-less marker event, following the same equality contract as Loading: all
     * ShowGuide instances compare equal and hash alike.
     */
    public static final class ShowGuide extends ServiceEvent implements Product, Serializable {
        public ShowGuide() {
            super();
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "ShowGuide";
        }

        public int productArity() {
            return 0;
        }

        /**
         * No elements exist, so any index throws IndexOutOfBoundsException carrying the index as
         * text.
         */
        public Object productElement(int index) {
            switch(index) {
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof ShowGuide;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        /**
         * Prints as "ShowGuide()" from the prefix and the empty element list.
         */
        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * An instanceof check plus a canEqual call, which is true for any ShowGuide. Two
         * separately built ShowGuide objects are therefore equal; null gives false.
         */
        public boolean equals(Object other) {
            boolean result;
            if(other instanceof ShowGuide) {
                boolean same;
                boolean accepted;
                ShowGuide that;
                decided: {
                    equal: {
                        that = (ShowGuide)other;
                        if(that.canEqual(this)) {
                            accepted = true;
                            if(accepted) {
                                break equal;
                            }
                        }

                        same = false;
                        break decided;
                    }

                    same = true;
                }

                if(same) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

            return result;
        }
    }

    /**
     * Event carrying one DialogType. Two ShowDialog events are equal exactly when their dialog
     * fields are equal, with null allowed.
     */
    public static final class ShowDialog extends ServiceEvent implements Product, Serializable {
        /**
         * The single product element, returned by productElement(0) and compared in equals.
         */
        public final DialogType dialog;

        public ShowDialog(DialogType dialog) {
            super();
            this.dialog = dialog;
            // Called after dialog is set, so the trait initializer runs with the field already in
            // place.
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "ShowDialog";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Index 0 is the dialog; any other index, such as 1 or -1, throws with that index in the
         * message.
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return this.dialog;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof ShowDialog;
        }

        /**
         * The runtime hash mixes the single element, so equal dialogs give equal hashes.
         */
        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Returns true at once for the same reference. Otherwise it needs a ShowDialog whose
         * dialog matches, compared null-safely: null equals only null, and a non-null value is
         * compared with DialogType.equals. For example, ShowDialog(null) equals ShowDialog(null),
         * but ShowDialog(null) differs from any ShowDialog with a non-null dialog.
         */
        public boolean equals(Object other) {
            boolean result;
            if(this != other) {
                equal: {
                    if(other instanceof ShowDialog) {
                        boolean same;
                        boolean fieldsEqual;
                        compared: {
                            ShowDialog that;
                            mismatch: {
                                that = (ShowDialog)other;
                                DialogType mine = this.dialog;
                                DialogType theirs = that.dialog;
                                // A null on this side matches only a null on the other side; this
                                // avoids calling equals on null.
                                if(mine == null) {
                                    if(theirs != null) {
                                        break mismatch;
                                    }
                                } else if(!mine.equals(theirs)) {
                                    break mismatch;
                                }

                                fieldsEqual = true;
                                break compared;
                            }

                            fieldsEqual = false;
                        }

                        if(fieldsEqual) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            break equal;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }
    }

    /**
     * Event carrying a screen string. Two events are equal when the strings are equal, using
     * String.equals, so equality is by content rather than by reference.
     */
    public static final class UpdateScreen extends ServiceEvent implements Product, Serializable {
        public final String screen;

        public UpdateScreen(String screen) {
            super();
            this.screen = screen;
            // Runs after screen is assigned, matching the order in the other one-field events.
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "UpdateScreen";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Returns the string itself at index 0. For example, productElement(1) throws
         * IndexOutOfBoundsException("1").
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return this.screen;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof UpdateScreen;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        /**
         * For screen "home" this yields "UpdateScreen(home)", built from the prefix and the
         * element.
         */
        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Reference check first, then a type check, then a null-safe string comparison.
         * UpdateScreen(null) equals only another UpdateScreen(null).
         */
        public boolean equals(Object other) {
            boolean result;
            if(this != other) {
                equal: {
                    if(other instanceof UpdateScreen) {
                        boolean same;
                        boolean fieldsEqual;
                        compared: {
                            UpdateScreen that;
                            mismatch: {
                                that = (UpdateScreen)other;
                                String mine = this.screen;
                                String theirs = that.screen;
                                if(mine == null) {
                                    if(theirs != null) {
                                        break mismatch;
                                    }
                                } else if(!mine.equals(theirs)) {
                                    break mismatch;
                                }

                                fieldsEqual = true;
                                break compared;
                            }

                            fieldsEqual = false;
                        }

                        if(fieldsEqual) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            break equal;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }
    }

    /**
     * Event carrying an ads-related ResetPasswdState value. Equality and hashing follow that
     * value's own equals and hashCode.
     */
    public static final class NoAvailableAds extends ServiceEvent implements Product, Serializable {
        /**
         * Declared with the wider ResetPasswdState type, so equals compares through
         * ResetPasswdState.equals, even though the constructor accepts only the Result type.
         */
        public final ResetPasswdState adsState;

        /**
         * Takes the narrower Result type and widens it into the field on assignment.
         */
        public NoAvailableAds(ResetPasswdState.Result adsState) {
            super();
            this.adsState = adsState;
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "NoAvailableAds";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Only index 0 is valid and returns the stored state; any other index throws.
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return this.adsState;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof NoAvailableAds;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Same shape as the other one-field events: identical references are equal, and otherwise
         * both must be NoAvailableAds with states that are equal or both null.
         */
        public boolean equals(Object other) {
            boolean result;
            if(this != other) {
                equal: {
                    if(other instanceof NoAvailableAds) {
                        boolean same;
                        boolean fieldsEqual;
                        compared: {
                            NoAvailableAds that;
                            mismatch: {
                                that = (NoAvailableAds)other;
                                ResetPasswdState mine = this.adsState;
                                ResetPasswdState theirs = that.adsState;
                                if(mine == null) {
                                    if(theirs != null) {
                                        break mismatch;
                                    }
                                } else if(!mine.equals(theirs)) {
                                    break mismatch;
                                }

                                fieldsEqual = true;
                                break compared;
                            }

                            fieldsEqual = false;
                        }

                        if(fieldsEqual) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            break equal;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }
    }

    /**
     * Field-less marker event: all CheckServerDone instances are equal and share one hash.
     */
    public static final class CheckServerDone extends ServiceEvent implements Product, Serializable {
        public CheckServerDone() {
            super();
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "CheckServerDone";
        }

        public int productArity() {
            return 0;
        }

        /**
         * Any index throws, because the arity is zero.
         */
        public Object productElement(int index) {
            switch(index) {
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof CheckServerDone;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        /**
         * Renders as "CheckServerDone()".
         */
        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * True for any CheckServerDone, since canEqual on the other instance accepts this one;
         * false for null or any other type.
         */
        public boolean equals(Object other) {
            boolean result;
            if(other instanceof CheckServerDone) {
                boolean same;
                boolean accepted;
                CheckServerDone that;
                decided: {
                    equal: {
                        that = (CheckServerDone)other;
                        if(that.canEqual(this)) {
                            accepted = true;
                            if(accepted) {
                                break equal;
                            }
                        }

                        same = false;
                        break decided;
                    }

                    same = true;
                }

                if(same) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

            return result;
        }
    }

    /**
     * Event wrapping a Throwable. Equality is only as fine as Throwable.equals, which is reference
     * identity unless the exception type overrides it.
     */
    public static final class ShowErrorMessage extends ServiceEvent implements Product, Serializable {
        /**
         * The wrapped failure, exposed as product element 0 and compared in equals.
         */
        public final Throwable error;

        public ShowErrorMessage(Throwable error) {
            super();
            this.error = error;
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "ShowErrorMessage";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Index 0 returns the Throwable; any other index throws IndexOutOfBoundsException.
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return this.error;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof ShowErrorMessage;
        }

        /**
         * Hashes through the runtime helper, which uses the error's own hashCode; by default that
         * is identity-based for exceptions.
         */
        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Two events built from different exception objects with the same message are unequal when
         * the exception type keeps Object.equals. Two events holding the same exception object are
         * equal.
         */
        public boolean equals(Object other) {
            boolean result;
            if(this != other) {
                equal: {
                    if(other instanceof ShowErrorMessage) {
                        boolean same;
                        boolean fieldsEqual;
                        compared: {
                            ShowErrorMessage that;
                            mismatch: {
                                that = (ShowErrorMessage)other;
                                Throwable mine = this.error;
                                Throwable theirs = that.error;
                                if(mine == null) {
                                    if(theirs != null) {
                                        break mismatch;
                                    }
                                } else if(!mine.equals(theirs)) {
                                    break mismatch;
                                }

                                fieldsEqual = true;
                                break compared;
                            }

                            fieldsEqual = false;
                        }

                        if(fieldsEqual) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            break equal;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }
    }

    /**
     * Event carrying a ResetPasswdState result, with the same construction and equality rules as
     * NoAvailableAds.
     */
    public static final class ProfileNotWorking extends ServiceEvent implements Product, Serializable {
        public final ResetPasswdState result;

        /**
         * Accepts only the Result subtype and stores it in the wider field.
         */
        public ProfileNotWorking(ResetPasswdState.Result result) {
            super();
            this.result = result;
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "ProfileNotWorking";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Returns the stored result for index 0 and throws for every other index.
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return this.result;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof ProfileNotWorking;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Null-safe field comparison after a reference shortcut; the local is named equalResult
         * because result is the field name.
         */
        public boolean equals(Object other) {
            boolean equalResult;
            if(this != other) {
                equal: {
                    if(other instanceof ProfileNotWorking) {
                        boolean same;
                        boolean fieldsEqual;
                        compared: {
                            ProfileNotWorking that;
                            mismatch: {
                                that = (ProfileNotWorking)other;
                                ResetPasswdState mine = this.result;
                                ResetPasswdState theirs = that.result;
                                if(mine == null) {
                                    if(theirs != null) {
                                        break mismatch;
                                    }
                                } else if(!mine.equals(theirs)) {
                                    break mismatch;
                                }

                                fieldsEqual = true;
                                break compared;
                            }

                            fieldsEqual = false;
                        }

                        if(fieldsEqual) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            break equal;
                        }
                    }

                    equalResult = false;
                    return equalResult;
                }
            }

            equalResult = true;
            return equalResult;
        }
    }

    /**
     * The only event with a primitive field. It overrides hashCode and compares the int directly
     * instead of going through the generic helpers.
     */
    public static final class BackToMainScreen extends ServiceEvent implements Product, Serializable {
        /**
         * Being a primitive int, it cannot be null, so equals needs no null branch.
         */
        public final int screenId;

        public BackToMainScreen(int screenId) {
            super();
            this.screenId = screenId;
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "BackToMainScreen";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Index 0 returns the int boxed to an Integer, because productElement returns Object;
         * other indexes throw.
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return BoxesRunTime.boxToInteger(this.screenId);
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof BackToMainScreen;
        }

        /**
         * Starts from a fixed seed, mixes in screenId, then finalizes with arity 1. Equal
         * screenIds therefore always give equal hashes, and the result depends only on screenId.
         */
        public int hashCode() {
            int hash = -889275714;
            hash = Statics.mix(hash, this.screenId);
            return Statics.finalizeHash(hash, 1);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Same reference gives true. Otherwise it needs a BackToMainScreen with the same screenId;
         * any other type or null reaches result = false.
         */
        public boolean equals(Object other) {
            boolean result;
            if(this != other) {
                equal: {
                    if(other instanceof BackToMainScreen) {
                        BackToMainScreen that = (BackToMainScreen)other;
                        // Plain int comparison: BackToMainScreen(2) equals BackToMainScreen(2) but
                        // not BackToMainScreen(3).
                        if(this.screenId == that.screenId) {
                            result = true;
                            break equal;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }
    }

    /**
     * Event carrying a ResetPasswdState result under the name serverList. Its equality follows
     * that value's equals, as in the other ResetPasswdState events.
     */
    public static final class DownloadServerListSuccess extends ServiceEvent implements Product, Serializable {
        public final ResetPasswdState serverList;

        /**
         * Takes the Result subtype and widens it into the serverList field.
         */
        public DownloadServerListSuccess(ResetPasswdState.Result serverList) {
            super();
            this.serverList = serverList;
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "DownloadServerListSuccess";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Index 0 returns serverList; anything else throws with the index as text.
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return this.serverList;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof DownloadServerListSuccess;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Reference shortcut, then a type check, then a null-safe comparison of serverList using
         * ResetPasswdState.equals.
         */
        public boolean equals(Object other) {
            boolean result;
            if(this != other) {
                equal: {
                    if(other instanceof DownloadServerListSuccess) {
                        boolean same;
                        boolean fieldsEqual;
                        compared: {
                            DownloadServerListSuccess that;
                            mismatch: {
                                that = (DownloadServerListSuccess)other;
                                ResetPasswdState mine = this.serverList;
                                ResetPasswdState theirs = that.serverList;
                                if(mine == null) {
                                    if(theirs != null) {
                                        break mismatch;
                                    }
                                } else if(!mine.equals(theirs)) {
                                    break mismatch;
                                }

                                fieldsEqual = true;
                                break compared;
                            }

                            fieldsEqual = false;
                        }

                        if(fieldsEqual) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            break equal;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }
    }

    /**
     * Event carrying a DialogType under the name offer. Its equality matches ShowDialog's, but the
     * two types never compare equal because each canEqual and instanceof check is class-specific.
     */
    public static final class NoAdsButOfferReward extends ServiceEvent implements Product, Serializable {
        public final DialogType offer;

        public NoAdsButOfferReward(DialogType offer) {
            super();
            this.offer = offer;
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "NoAdsButOfferReward";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Index 0 gives the offer; other indexes throw.
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return this.offer;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof NoAdsButOfferReward;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Equal when the other object is a NoAdsButOfferReward whose offer is equal or both offers
         * are null.
         */
        public boolean equals(Object other) {
            boolean result;
            if(this != other) {
                equal: {
                    if(other instanceof NoAdsButOfferReward) {
                        boolean same;
                        boolean fieldsEqual;
                        compared: {
                            NoAdsButOfferReward that;
                            mismatch: {
                                that = (NoAdsButOfferReward)other;
                                DialogType mine = this.offer;
                                DialogType theirs = that.offer;
                                if(mine == null) {
                                    if(theirs != null) {
                                        break mismatch;
                                    }
                                } else if(!mine.equals(theirs)) {
                                    break mismatch;
                                }

                                fieldsEqual = true;
                                break compared;
                            }

                            fieldsEqual = false;
                        }

                        if(fieldsEqual) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            break equal;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }
    }

    /**
     * Event carrying a RewardedAd. Its equality depends on how RewardedAd implements equals.
     */
    public static final class ShowRewardedAdForServer extends ServiceEvent implements Product, Serializable {
        public final RewardedAd ad;

        /**
         * Stores whatever ad is passed, null included; equals and hashing handle a null ad.
         */
        public ShowRewardedAdForServer(RewardedAd ad) {
            super();
            this.ad = ad;
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "ShowRewardedAdForServer";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Index 0 returns the ad; other indexes throw.
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return this.ad;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof ShowRewardedAdForServer;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Reference shortcut, then a type check, then a null-safe comparison through
         * RewardedAd.equals. An event for the data case never equals one for the server case, even
         * with the same ad.
         */
        public boolean equals(Object other) {
            boolean result;
            if(this != other) {
                equal: {
                    if(other instanceof ShowRewardedAdForServer) {
                        boolean same;
                        boolean fieldsEqual;
                        compared: {
                            ShowRewardedAdForServer that;
                            mismatch: {
                                that = (ShowRewardedAdForServer)other;
                                RewardedAd mine = this.ad;
                                RewardedAd theirs = that.ad;
                                if(mine == null) {
                                    if(theirs != null) {
                                        break mismatch;
                                    }
                                } else if(!mine.equals(theirs)) {
                                    break mismatch;
                                }

                                fieldsEqual = true;
                                break compared;
                            }

                            fieldsEqual = false;
                        }

                        if(fieldsEqual) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            break equal;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }
    }

    /**
     * Same shape as ShowRewardedAdForServer but a separate type, so receivers can tell the two
     * purposes apart by class.
     */
    public static final class ShowRewardedAdForData extends ServiceEvent implements Product, Serializable {
        public final RewardedAd ad;

        public ShowRewardedAdForData(RewardedAd ad) {
            super();
            this.ad = ad;
            Product$class.$init$(this);
        }

        public String productPrefix() {
            return "ShowRewardedAdForData";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Index 0 returns the ad; other indexes throw IndexOutOfBoundsException.
         */
        public Object productElement(int index) {
            switch(index) {
                case 0:
                    return this.ad;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof ShowRewardedAdForData;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Equal when the other object is a ShowRewardedAdForData holding an equal ad, or both hold
         * null.
         */
        public boolean equals(Object other) {
            boolean result;
            if(this != other) {
                equal: {
                    if(other instanceof ShowRewardedAdForData) {
                        boolean same;
                        boolean fieldsEqual;
                        compared: {
                            ShowRewardedAdForData that;
                            mismatch: {
                                that = (ShowRewardedAdForData)other;
                                RewardedAd mine = this.ad;
                                RewardedAd theirs = that.ad;
                                if(mine == null) {
                                    if(theirs != null) {
                                        break mismatch;
                                    }
                                } else if(!mine.equals(theirs)) {
                                    break mismatch;
                                }

                                fieldsEqual = true;
                                break compared;
                            }

                            fieldsEqual = false;
                        }

                        if(fieldsEqual) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            break equal;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }
    }

    /**
     * Returns the cached joinedData as an already-completed future when the field is set.
     * Otherwise it returns whatever future the joined-data service produces. The fetched value is
     * not stored, so repeated calls keep fetching until some caller assigns joinedData.
     */
    public final scala.concurrent.Future<JoinedData> fetchJoinedData() {
        Future$ futures = Future$.MODULE$;
        Future future;
        // The field is checked against null, so only a non-null assignment enables the cached
        // path.
        if(null == this.joinedData) {
            future = Services.joinedData().fetchJoinedData();
        } else {
            Logger logger = Logger.instance;
            LogTag tag = LogTag.INSTANCE;
            Predef$ predef = Predef$.MODULE$;
            // the message is formatted but not written anywhere
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"joined data has already loaded"}));
            Seq args = (Seq)Nil$.MODULE$;
            String message = context.s(args);
            // Future.successful wraps the cached value in a future that is already complete, so
            // callers handle both branches the same way.
            future = futures.successful(this.joinedData);
        }

        // The raw Future from either branch is cast back to the declared generic type.
        return (scala.concurrent.Future)future;
    }

    /**
     * Same caching rule as fetchJoinedData, applied to rewardedAd. A null field delegates to the
     * rewarded-ads service; a set field is returned in a completed future. The loaded ad is not
     * written back here.
     */
    public final scala.concurrent.Future<RewardedAd> loadRewardedAd() {
        Future future;
        // A null rewardedAd means no ad is cached yet, so the service is asked to load one.
        if (null == rewardedAd) {
            Logger logger = Logger.instance;
            LogTag tag = LogTag.INSTANCE;
            Predef$ predef = Predef$.MODULE$;
            // the message is formatted but not written anywhere
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"load rewarded ad..."}));
            Seq args = (Seq)Nil$.MODULE$;
            String message = context.s(args);
            // The returned future comes straight from the service, so its completion and any
            // failure are whatever that service produces.
            future = Services.rewardedAds().loadRewardedAd();
        } else {
            Logger logger = Logger.instance;
            LogTag tag = LogTag.INSTANCE;
            Predef$ predef = Predef$.MODULE$;
            // the message is formatted but not written anywhere
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"rewarded ad has already loaded"}));
            Seq args = (Seq)Nil$.MODULE$;
            String message = context.s(args);
            Future$ futures = Future$.MODULE$;
            // Wraps the cached ad so callers get a future whichever branch ran.
            future = futures.successful(rewardedAd);
        }
        return future;
    }
}
