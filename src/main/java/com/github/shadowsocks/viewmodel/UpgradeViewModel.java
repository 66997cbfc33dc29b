/*
 * Defines the upgrade screen's events and publishes its initial ScreenState with currency, month
 * and year label resources. GotoPaymentScreen, ShowErrorMessage and ScreenState are value-like
 * ServiceEvent types: equals compares their fields, and productArity, productElement and
 * productPrefix expose those fields. ScalaRunTime derives hashCode, toString and productIterator
 * from these product members. Keeping productElement in step with the declared fields keeps
 * hashing and printing consistent with equals.
 */
package com.github.shadowsocks.viewmodel;

import com.github.shadowsocks.viewmodel.ResetPasswdState.ResetPasswdStateValue;
import com.yoyovpn.android.R;

import java.io.Serializable;

import events.ServiceEvent;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public class UpgradeViewModel
extends BaseViewModel {
    /**
     * Event carrying the url to open for payment. Two instances are equal when their url values
     * are equal, including when both are null.
     */
    public static final class GotoPaymentScreen
    extends ServiceEvent
    implements Product, Serializable {
      public final String url;
      public boolean canEqual(Object other) { return other instanceof UpgradeViewModel.GotoPaymentScreen; }

      @Override
    public boolean equals(Object that) {
        boolean result;

        if (this == that)
          result = true;
        else {
          boolean matches;

          if (! (that instanceof UpgradeViewModel.GotoPaymentScreen))
            matches = false;
          else {
            UpgradeViewModel.GotoPaymentScreen other = (UpgradeViewModel.GotoPaymentScreen) that;

            String myUrl = url;
            String otherUrl = other.url;
            matches = ((myUrl == null) ? (otherUrl == null) : myUrl.equals(otherUrl));
          }

          result = matches;
        }

        return
        result;
      }

      @Override
      public int hashCode() {
        // ScalaRunTime hashes productPrefix and every productElement, so events with equal url get
        // equal hash codes, as equals requires.
        return ScalaRunTime$.MODULE$._hashCode(this);
      }

      @Override
    public String toString() {
        // Renders productPrefix followed by the elements in parentheses, for example
        // GotoPaymentScreen(x) for url x.
        return ScalaRunTime$.MODULE$._toString(this);
      }

      public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
      }

      /**
       * One element, matching the single url field that equals compares.
       */
      public int productArity() { return 1; }

      /**
       * Index 0 is the only valid element. Any other index, negative ones included, throws
       * IndexOutOfBoundsException with the index as its message.
       */
      public Object productElement(int index) {
        Object result;

        switch (index) {
          case 0:
            result = url;

            break;
          default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return
        result;
      }

      public String productPrefix() { return "GotoPaymentScreen"; }

      public GotoPaymentScreen(String url) {
        super();
        Product$class.$init$(this);
        this.url = url;
      }
    }

    /**
     * Event wrapping the failure to show. Equality follows the error objects' own equals,
     * including when both are null.
     */
    public static final class ShowErrorMessage
    extends ServiceEvent
    implements Product, Serializable {
      public final Throwable error;

      public boolean canEqual(Object other) { return other instanceof ShowErrorMessage; }

      @Override
    public boolean equals(Object that) {
        boolean result;

        if (this == that)
          result = true;
        else {
          boolean matches;

          if (! (that instanceof ShowErrorMessage))
            matches = false;
          else {
            ShowErrorMessage other = (ShowErrorMessage) that;

            Throwable myError = error;
            Throwable otherError = other.error;
            matches = ((myError == null) ? (otherError == null) : myError.equals(otherError));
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
          return ScalaRunTime$.MODULE$.typedProductIterator(this);
      }

      public int productArity() {
            return 1;
      }

      public Object productElement(int index) {
        Object result;

        switch (index) {
          case 0:
            result = error;

            break;
          default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return result;
      }

      public String productPrefix() {
            return "ShowErrorMessage";
      }

      /**
       * The parameter is an Exception while the field is typed Throwable, so this constructor
       * wraps only exceptions.
       */
      public ShowErrorMessage(Exception e) {
        super();
        Product$class.$init$(this);
        error = e;
      }
    }

    /**
     * State of the upgrade screen: the currency, month and year labels.
     */
    public static final class ScreenState
    extends ServiceEvent
    implements Product, Serializable {
      public final ResetPasswdState currencyText;
      public final ResetPasswdState monthText;
      public final ResetPasswdState yearText;
      public boolean canEqual(Object other) { return other instanceof ScreenState; }

      @Override
      public boolean equals(Object that) {
        boolean result;

        if (this == that)
          result = true;
        else {
          boolean matches;

          if (! (that instanceof ScreenState))
            matches = false;
          else {
            ScreenState other = (ScreenState) that;

            ResetPasswdState myCurrency = currencyText;
            ResetPasswdState otherCurrency = other.currencyText;

            // Fields are compared in declaration order: currency, then month, then year. The first
            // mismatch makes the result false without checking the rest.
            if ((myCurrency == null) ? (otherCurrency == null) : myCurrency.equals(otherCurrency)) {
              ResetPasswdState myMonth = monthText;
              ResetPasswdState otherMonth = other.monthText;

              if ((myMonth == null) ? (otherMonth == null) : myMonth.equals(otherMonth)) {
                ResetPasswdState myYear = yearText;
                ResetPasswdState otherYear = other.yearText;

                matches = ((myYear == null) ? (otherYear == null) : myYear.equals(otherYear));
              }
              else
                matches = false;
            }
            else
              matches = false;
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
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
      }

      /**
       * Three elements, indexed 0 to 2 in the order equals compares them. ScalaRunTime relies on
       * this order for hashCode and toString.
       */
      public int productArity() { return 3; }

      public Object productElement(int index) {
        Object result;

        switch (index) {
          case 0:
            result = currencyText;

            break;
          case 1:
            result = monthText;

            break;
          case 2:
            result = yearText;

            break;
          default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return result;
      }

      public String productPrefix() { return "ScreenState"; }

      /**
       * Parameters are narrowed to ResetPasswdStateValue, so only resource-based labels can be
       * passed, though the fields accept any ResetPasswdState.
       */
      public ScreenState(ResetPasswdStateValue currencyText, ResetPasswdStateValue monthText, ResetPasswdStateValue yearText) {
        super();
        Product$class.$init$(this);
        this.currencyText = currencyText;
        this.monthText = monthText;
        this.yearText = yearText;
      }
    }

    /**
     * Publishes the labels at construction. No other method in this class sets state.
     */
    public UpgradeViewModel() {
      setState(
        new UpgradeViewModel.ScreenState(
          new ResetPasswdStateValue(R.string.cny),
          new ResetPasswdStateValue(R.string.month),
          new ResetPasswdStateValue(R.string.year)));
    }
}
