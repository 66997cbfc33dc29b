/*
 * Defines the events of the user account screen and builds its ScreenState from the current user.
 * buildScreenState reads the user info and several status checks from the application's user
 * manager. It turns them into labels, a colour and traffic strings; with no user it returns empty
 * texts. ScreenState and ShowDialog compare fields, while GotoResetPasswdScreen,
 * AuthenticationFailed, GotoBindAccountScreen and ShowErrorMessage hold no field, so any two
 * instances of one are equal. hashCode, toString and productIterator come from the product members
 * through ScalaRunTime, except ScreenState's hand-mixed hashCode.
 */
package com.github.shadowsocks.viewmodel;

import app.AppState;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.viewmodel.ResetPasswdState.ResetPasswdStateText;
import com.github.shadowsocks.viewmodel.ResetPasswdState.ResetPasswdStateValue;
import com.yoyovpn.android.R;

import dialog.DialogSpec;

import java.io.Serializable;

import events.ServiceEvent;

import scala.Option;
import scala.Product;
import scala.Product$class;
import scala.Some;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.Nothing$;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class UserViewModel
extends BaseViewModel {
    /**
     * Snapshot of the account screen: email and its action, expiry text and colour, renew action,
     * and the month, today and latest-used strings. expireColor holds a colour resource id, or 0
     * when buildScreenState finds no user.
     */
    public static final class ScreenState
    extends ServiceEvent
    implements Product, Serializable {
      /**
       * As buildScreenState fills them, label fields hold either a ResetPasswdStateValue with a
       * resource id or a ResetPasswdStateText with a literal string.
       */
      public final ResetPasswdState emailState;
      public final ResetPasswdState emailAction;
      public final ResetPasswdState expireState;
      public final int expireColor;
      public final ResetPasswdState renewAction;
      public final String monthTraffic;
      public final String todayTraffic;

      public final String latestUsed;

      public boolean canEqual(Object other) { return other instanceof ScreenState; }

      @Override
      public boolean equals(Object that) {
        boolean result;

        // The same reference is equal at once, without comparing fields.
        if (this == that)
            result = true;

        else{
        boolean sameState;

          if (! (that instanceof ScreenState))
            sameState = false;

          else {
            ScreenState other = (ScreenState) that;

            ResetPasswdState myEmailState = emailState;
            ResetPasswdState otherEmailState = other.emailState;

              boolean matches;

              // Fields are compared in declaration order, stopping at the first mismatch. Object
              // fields use null-safe equals.
              if(myEmailState == null? otherEmailState == null:myEmailState.equals(otherEmailState))
              {
                ResetPasswdState myEmailAction = emailAction;
                ResetPasswdState otherEmailAction = other.emailAction;
                  if(myEmailAction == null?otherEmailAction == null:myEmailAction.equals(otherEmailAction))
                  {
                      ResetPasswdState myExpireState = expireState;
                      ResetPasswdState otherExpireState = other.expireState;
                      // expireColor is compared as an int in the same condition as expireState, so
                      // a colour difference alone makes two states unequal.
                      if((myExpireState == null?otherExpireState == null:myExpireState.equals(otherExpireState)) && expireColor == other.expireColor)
                      {
                          ResetPasswdState myRenewAction = renewAction;
                          ResetPasswdState otherRenewAction = other.renewAction;
                          if (myRenewAction == null ? otherRenewAction == null : myRenewAction.equals(otherRenewAction)) {
                              String myMonthTraffic = this.monthTraffic;
                              String otherMonthTraffic = other.monthTraffic;
                              if (myMonthTraffic == null ? otherMonthTraffic == null : myMonthTraffic.equals(otherMonthTraffic)) {
                                  String myTodayTraffic = this.todayTraffic;
                                  String otherTodayTraffic = other.todayTraffic;
                                  if (myTodayTraffic == null ? otherTodayTraffic == null : myTodayTraffic.equals(otherTodayTraffic)) {
                                      String myLatestUsed = latestUsed;
                                      String otherLatestUsed = other.latestUsed;
                                      matches = (myLatestUsed == null ? otherLatestUsed == null : myLatestUsed.equals(otherLatestUsed));
                                  } else {
                                      matches = false;
                                  }
                              } else {
                                  matches = false;
                              }
                          } else {
                              matches = false;
                          }
                      } else {matches = false;}
                  } else {matches = false;}
              }
              else {matches = false;}

            sameState = matches;
          }

          result = sameState;
        }

        return result;
      }

      @Override
      public int hashCode() {
        // Starts from a fixed seed and mixes each field in declaration order, expireColor as its
        // raw int and the others through anyHash. It finalizes with 8, the count productArity
        // returns, so states equal under equals hash equally. Adding a field means updating this
        // chain, equals, productArity and productElement together.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714,
                Statics.anyHash(emailState)), Statics.anyHash(emailAction)), Statics.anyHash(expireState)), expireColor), Statics.anyHash(renewAction)),
                Statics.anyHash(monthTraffic)), Statics.anyHash(todayTraffic)), Statics.anyHash(latestUsed)), 8);
      }

      @Override
      public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
      }

      public Iterator<Object> productIterator() { return ScalaRunTime$.MODULE$.typedProductIterator(this); }

      public int productArity() { return 8; }

      /**
       * Indices 0 to 7 follow declaration order, and any other index throws
       * IndexOutOfBoundsException. Index 3 boxes expireColor into an Integer so it can be returned
       * as Object.
       */
      public Object productElement(int index) {
        Object result;

        switch (index) {
          case 0:
            result = emailState;

            break;
          case 1:
            result = emailAction;

            break;
          case 2:
            result = expireState;

            break;
          case 3:
            result = BoxesRunTime.boxToInteger(expireColor);

            break;
          case 4:
            result = renewAction;

            break;
          case 5:
            result = monthTraffic;

            break;
          case 6:
            result = todayTraffic;

            break;
          case 7:
            result = latestUsed;

            break;
          default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return result;
        }

      public String productPrefix() { return "ScreenState"; }

      public ScreenState(ResetPasswdState emailState, ResetPasswdState emailAction, ResetPasswdState expireState, int expireColor, ResetPasswdState renewAction, String monthTraffic, String todayTraffic, String latestUsed) {
        super();
        Product$class.$init$(this);
        this.emailState = emailState;
        this.emailAction = emailAction;
        this.expireState = expireState;
        this.expireColor = expireColor;
        this.renewAction = renewAction;
        this.monthTraffic = monthTraffic;
        this.todayTraffic = todayTraffic;
        this.latestUsed = latestUsed;
      }
    }

    /**
     * Event requesting the reset-password screen. Since equals accepts any instance of the class,
     * all instances are interchangeable.
     */
    public static final class GotoResetPasswdScreen
    extends ServiceEvent
    implements Product, Serializable {
      /**
       * equals does not call canEqual; canEqual only reports whether other is an instance of this
       * class.
       */
      public boolean canEqual(Object other) { return other instanceof UserViewModel.GotoResetPasswdScreen; }

      @Override
      public boolean equals(Object paramObject) {
        return paramObject instanceof UserViewModel.GotoResetPasswdScreen;
      }

      @Override
    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
      }

      @Override
      public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
      }

      public Iterator<Object> productIterator() {
        return
        ScalaRunTime$.MODULE$.typedProductIterator(this);
      }

      public int productArity() {
        return 0;
      }

      /**
       * There are no elements, so every index throws, matching productArity 0.
       */
      public Object productElement(int index) {
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }

      public String productPrefix() { return "GotoResetPasswdScreen"; }

      public GotoResetPasswdScreen() {
        Product$class.$init$(this);
      }
    }

    /**
     * Event signalling failed authentication. Every instance equals every other, and toString
     * gives AuthenticationFailed().
     */
    public static final class AuthenticationFailed
    extends ServiceEvent
    implements Product, Serializable {
      public boolean canEqual(Object other) { return other instanceof UserViewModel.AuthenticationFailed; }
      public boolean equals(Object paramObject) { return paramObject instanceof UserViewModel.AuthenticationFailed; }

      @Override
      public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
      }

      @Override
      public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
      }

      public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
      }

      public int productArity() {
        return 0;
      }

      public Object productElement(int index) {
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }

      public String productPrefix() { return "AuthenticationFailed"; }

      public AuthenticationFailed() {
        Product$class.$init$(this);
      }
    }

    /**
     * Event carrying the DialogSpec to display. Two are equal when their dialogs are equal by
     * DialogSpec.equals, including when both are null.
     */
    public static final class ShowDialog
    extends ServiceEvent
    implements Product, Serializable {
      public final DialogSpec dialog;
      public boolean canEqual(Object other) { return other instanceof UserViewModel.ShowDialog; }

      @Override
      public boolean equals(Object that) {
        boolean result;

        if (this == that)
          result = true;
        else {
          boolean matches;

          if (! (that instanceof UserViewModel.ShowDialog))
            matches = false;
          else {
            UserViewModel.ShowDialog other = (UserViewModel.ShowDialog) that;

            DialogSpec myDialog = dialog;
            DialogSpec otherDialog = other.dialog;
            matches = (myDialog == null) ? (otherDialog == null) : myDialog.equals(otherDialog);
          }

          result = matches;
        }

        return result;
      }

      @Override
      public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
      }

      @Override
      public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
      }

      public Iterator<Object> productIterator() {
        // The iterator yields the single dialog field through productElement(0).
        Iterator<DialogSpec> iterator = ScalaRunTime$.MODULE$.typedProductIterator(this);

        return iterator;
      }

      public int productArity() { return 1; }

      public Object productElement(int index) {
        Object result;

        switch (index) {
          case 0:
            result = dialog;
            break;
          default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return result;
      }

      public String productPrefix() {
        return "ShowDialog";
      }

      public ShowDialog(DialogSpec dialog) {
        super();
        Product$class.$init$(this);
        this.dialog = dialog;
      }
    }

    /**
     * Error event with no declared field or constructor, so it is built with the implicit
     * no-argument constructor. equals treats any two instances as equal.
     */
    public static final class ShowErrorMessage
    extends ServiceEvent
    implements Product, Serializable {

      public boolean canEqual(Object other) { return other instanceof ShowErrorMessage;  }

      @Override
      public boolean equals(Object paramObject) {
        if (this != paramObject)
          return paramObject instanceof UserViewModel.ShowErrorMessage;

        return true;
      }

      @Override
      public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
      }

      @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
      }

      public Iterator<Object> productIterator() {
        Iterator<Throwable> iterator = ScalaRunTime$.MODULE$.typedProductIterator(this);

        return iterator;
      }

      /**
       * Arity 1 with productElement(0) returning null makes toString render
       * ShowErrorMessage(null). Every instance also hashes alike, consistent with equals accepting
       * any instance.
       */
      public int productArity() {
        return 1;
      }

      public Object productElement(int index) {
        Object result;

        switch (index) {
          case 0:
            result = null;

            break;
          default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return result;
      }

      public String productPrefix() {
        return "ShowErrorMessage";
      }
    }

    /**
     * Event requesting the bind-account screen. equals accepts any instance of the class, and
     * toString gives GotoBindAccountScreen().
     */
    public static final class GotoBindAccountScreen
    extends ServiceEvent
    implements Product, Serializable {
      @Override
      public boolean equals(Object paramObject) {
          boolean result;
          if (paramObject instanceof UserViewModel.GotoBindAccountScreen) {
              result = true;
          } else {
              result = false;
          }
          return result;
      }

      @Override
      public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
      }

      @Override
    public String toString() { return ScalaRunTime$.MODULE$._toString(this); }

      public boolean canEqual(Object other) { return (other instanceof UserViewModel.GotoBindAccountScreen); }

      public Iterator<Object> productIterator() { return ScalaRunTime$.MODULE$.typedProductIterator(this); }

      public int productArity() { return 0; }

      public Object productElement(int index) {
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }

      public String productPrefix() { return "GotoBindAccountScreen"; }

      public GotoBindAccountScreen() {
        Product$class.$init$(this);
      }
    }

    /**
     * Builds the state without publishing it, leaving that to the caller. The defaults are empty
     * texts, colour 0 and empty strings. They are returned unchanged when userInfo does not hold a
     * Some.
     */
    public static ScreenState buildScreenState() {
        ResetPasswdState emailState = new ResetPasswdStateText("");
        ResetPasswdState emailAction = new ResetPasswdStateText("");
        ResetPasswdState expireState = new ResetPasswdStateText("");
        ResetPasswdState renewAction = new ResetPasswdStateText("");
        int expireColor = 0;
        String monthTraffic = "";
        String todayTraffic = "";
        String latestUsed = "";

        // The user object is read once here; each status check below calls userManager() again
        // through AppState.
        Option<UserInfo> userOption = AppState.INSTANCE.application.userManager().userInfo();

        if (userOption instanceof Some) {
          UserInfo user = (UserInfo) ((Some) userOption).x();

          // A bound email shows the address and offers reset_password. Otherwise the unbound label
          // and a bind_email action are shown.
          if (AppState.INSTANCE.application.userManager().hasBoundEmail()) {
            emailState = new ResetPasswdStateText(user.email());
            emailAction = new ResetPasswdStateValue(R.string.reset_password);
          }
          else {
            emailState = new ResetPasswdStateValue(R.string.unbound);
            emailAction = new ResetPasswdStateValue(R.string.bind_email);
          }

          // A user who is not expired gets the expire_in text in gray; an expired one gets the
          // expired label in red. So whenever a user exists, expireColor is one of these two
          // resources.
          if (AppState.INSTANCE.application.userManager().isNotExpired()) {
            expireState = new ResetPasswdStateText(user.expire_in());
            expireColor = R.color.gray;
          }
          else {
            expireState = new ResetPasswdStateValue(R.string.expired);
            expireColor = R.color.red;
          }

          // Users who have purchased get the renew action, others the shop action.
          renewAction =
            AppState.INSTANCE.application.userManager().hasPurchased()
              ? new ResetPasswdStateValue(R.string.renew)
              : new ResetPasswdStateValue(R.string.shop);

          // The traffic and last-used strings are copied exactly as the user record holds them.
          monthTraffic = user.month_traffic();
          todayTraffic = user.today_traffic();
          latestUsed = user.latest_used();
        }

        return
          new ScreenState(
            emailState, emailAction, expireState, expireColor, renewAction, monthTraffic, todayTraffic, latestUsed);
      }
}
