/*
 * Holds the state for a password-reset screen and defines the events it can report: a Loading
 * marker with no fields, a failure carrying a Throwable, and success and hint events each carrying
 * a ResetPasswdState.Info. Each event extends ServiceEvent and implements Scala's Product. Hashing
 * and printing are handed to ScalaRunTime, which walks productArity and productElement, so those
 * two methods must agree for each event. Equality compares field values, with reference identity
 * as a shortcut.
 */
package com.github.shadowsocks.viewmodel;

import java.io.Serializable;

import events.ServiceEvent;
import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.Nothing$;
import scala.runtime.ScalaRunTime$;

public class ResetPasswdViewModel extends BaseViewModel {

  /**
   * Set once at construction and never reassigned; this class only stores it.
   */
  public final SharedViewModel shared;

  // Public
  public String account;

  public ResetPasswdViewModel(SharedViewModel shared) {
    this.shared = shared;
  }

  /**
   * Carries no data, so every Loading instance equals every other and all of them share one hash
   * code.
   */
  public static final class Loading extends ServiceEvent implements Product, Serializable {

    public final Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public final String productPrefix() {
      return "Loading";
    }

    public final int productArity() {
      return 0;
    }

    /**
     * With arity zero there is no valid index, so every call throws; for example, index 0 gives an
     * IndexOutOfBoundsException whose message is "0".
     */
    public final Object productElement(int index) {
      throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
    }

    public final boolean canEqual(Object other) {
      return other instanceof Loading;
    }

    public final int hashCode() {
      return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public final String toString() {
      // Builds the text from the prefix and the product elements, so a Loading prints as
      // "Loading()".
      return ScalaRunTime$.MODULE$._toString(this);
    }

    public final boolean equals(Object other) {
      return other instanceof Loading;
    }

    public Loading() {
      Product$class.$init$(this);
    }
  }

  public static final class ResetPasswdFailed extends ServiceEvent implements Product, Serializable {
    public final Throwable error;

    public final String productPrefix() {
      return "ResetPasswdFailed";
    }

    public final int productArity() {
      return 1;
    }

    public final Object productElement(int index) {
      Object localObject;
      // Only index 0 leaves the switch and reaches the field read below; any other value, such as
      // 1 or -1, throws with that number as the message.
      switch (index) {
        default:
          throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        case 0:
      }
      localObject = error;
      return localObject;
    }

    public final Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public final boolean canEqual(Object other) {
      return other instanceof ResetPasswdFailed;
    }

    public final int hashCode() {
      return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public final String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * Two failures are equal when they are the same object or their errors compare equal through
     * Throwable.equals, which is object identity unless a subclass overrides it; two null errors
     * count as equal.
     */
    public final boolean equals(Object other) {
      boolean bool = true;
      if (this != other) {
        if (other instanceof ResetPasswdFailed) {
          ResetPasswdFailed that = (ResetPasswdFailed) other;
          Throwable mine = error;
          Throwable theirs = that.error;
          if (!(mine == null ? theirs == null : mine.equals(theirs))) {
            bool = false;
          }
        } else {
          bool = false;
        }
      }
      return bool;
    }

    public ResetPasswdFailed(Throwable error) {
      this.error = error;
      Product$class.$init$(this);
    }
  }

  public static final class ResetPasswdSuccess extends ServiceEvent implements Product, Serializable {
    /**
     * Declared as the wider ResetPasswdState, but the constructor only accepts an Info, so every
     * instance built here holds an Info or null.
     */
    public final ResetPasswdState result;

    public final String productPrefix() {
      return "ResetPasswdSuccess";
    }

    public final int productArity() {
      return 1;
    }

    public final Object productElement(int index) {
      Object localObject;
      switch (index) {
        default:
          throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        case 0:
      }
      localObject = result;
      return localObject;
    }

    public final Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public final boolean canEqual(Object other) {
      return other instanceof ResetPasswdSuccess;
    }

    public final int hashCode() {
      return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public final String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * Follows the same rule as the failure event: a null result matches only another null,
     * otherwise ResetPasswdState.equals decides.
     */
    public final boolean equals(Object other) {
      boolean bool = true;
      if (this != other) {
        if (other instanceof ResetPasswdSuccess) {
          ResetPasswdSuccess that = (ResetPasswdSuccess) other;
          ResetPasswdState mine = result;
          ResetPasswdState theirs = that.result;
          if (!(mine == null ? theirs == null : mine.equals(theirs))) {
            bool = false;
          }
        } else {
          bool = false;
        }
      }
      return bool;
    }

    /**
     * Product$class.$init$ runs after the field is set, which completes the Product trait's setup
     * for this object.
     */
    public ResetPasswdSuccess(ResetPasswdState.Info result) {
      this.result = result;
      Product$class.$init$(this);
    }
  }

  public static final class ShowHint extends ServiceEvent implements Product, Serializable {
    public final ResetPasswdState hint;

    public final String productPrefix() {
      return "ShowHint";
    }

    public final int productArity() {
      return 1;
    }

    /**
     * Mirrors the success event: index 0 returns the hint and any other index throws.
     */
    public final Object productElement(int index) {
      ResetPasswdState localResetPasswdState;
      switch (index) {
        default:
          throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        case 0:
      }
      localResetPasswdState = hint;
      return localResetPasswdState;
    }

    public final Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public final boolean canEqual(Object other) {
      return other instanceof ShowHint;
    }

    public final int hashCode() {
      return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public final String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
    }

    public final boolean equals(Object other) {
      boolean bool = true;
      if (this != other) {
        if (other instanceof ShowHint) {
          ShowHint that = (ShowHint) other;
          ResetPasswdState mine = hint;
          ResetPasswdState theirs = that.hint;
          if (!(mine == null ? theirs == null : mine.equals(theirs))) {
            bool = false;
          }
        } else {
          bool = false;
        }
      }
      return bool;
    }

    /**
     * Takes the same Info type as the success event, so only the class tells a hint from a result,
     * and equals never matches across the two.
     */
    public ShowHint(ResetPasswdState.Info hint) {
      this.hint = hint;
      Product$class.$init$(this);
    }
  }
}
