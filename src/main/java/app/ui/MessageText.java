/*
 * Describes dialog text that becomes a string only when a Context is supplied. There are three
 * forms: a literal string, a string resource id, and a resource id with one format argument. Each
 * form is an immutable case-class-style value implementing Scala's Product, with value equality,
 * indexed element access and a generated toString. Every resolve delegates to TextResolver, which
 * picks the lookup by checking the concrete class.
 */
package app.ui;

import android.content.Context;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

/** Sealed trait for text message representation */
public interface MessageText {

  /**
   * Nothing is looked up until this is called. The Context is used only by the resource-based
   * forms.
   */
  String resolve(Context context);

  /** Literal string value */
  public static final class LiteralText implements MessageText, Product, Serializable {

    public LiteralText(final String value) {
      this.value = value;
      Product$class.$init$(this);
    }

    @Override
    public final String resolve(final Context context) {
      return TextResolver.resolveText(this, context);
    }

    @Override
    public final boolean canEqual(final Object other) {
      // Accepts only other LiteralText instances, which keeps equality symmetric with the other
      // forms.
      return other instanceof MessageText.LiteralText;
    }

    @Override
    public final boolean equals(final Object other) {
      boolean result;
      if (this == other) result = true;
      else if (other instanceof MessageText.LiteralText) {
        final MessageText.LiteralText that = (MessageText.LiteralText) other;
        // Null-safe comparison, so two LiteralText values holding null are equal.
        result = this.value == null
                ? that.value == null
                : this.value.equals(that.value)
            ? true
            : false;
      } else result = false;

      return result;
    }

    @Override
    public final int hashCode() {
      // Derived from the product elements by the Scala runtime, so equal values give equal hashes.
      return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override
    public final int productArity() {
      return 1;
    }

    @Override
    public final Object productElement(final int index) {
      Object element;
      switch (index) {
          case 0:
              element = this.value;
              break;
          default:
              // Any index but 0 throws, with the index as the message, for example "1".
              throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }

      return element;
    }

    @Override
    public final Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public final String productPrefix() {
      // The name used by toString, so LiteralText("hi") prints as StringValue(hi).
      return "StringValue";
    }

    @Override
    public final String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * May be null; resolving then returns null unchanged.
     */
    public final String value;
  }
  /** Resource string value */
  public static final class ResourceText implements MessageText, Product, Serializable {

    public ResourceText(final int resId) {
      this.resId = resId;
      Product$class.$init$(this);
    }

    @Override
    public final String resolve(final Context context) {
      return TextResolver.resolveText(this, context);
    }

    @Override
    public final boolean canEqual(final Object other) {
      return other instanceof MessageText.ResourceText;
    }

    @Override
    public final boolean equals(final Object other) {
      boolean result;
      if (this == other) result = true;
      else if (other instanceof MessageText.ResourceText) {
        final MessageText.ResourceText that = (MessageText.ResourceText) other;
        // Two instances are equal exactly when their resource ids match.
        result = this.resId == that.resId ? true : false;
      } else result = false;

      return result;
    }

    @Override
    public final int hashCode() {
      // Mixes only resId into a fixed seed and finalizes with the field count 1, so equal ids
      // always hash alike.
      return Statics.finalizeHash(Statics.mix(-889275714, this.resId), 1);
    }

    @Override
    public final int productArity() {
      return 1;
    }

    @Override
    public final Object productElement(final int index) {
      Object element;
      switch (index) {
          case 0:
              // The id is boxed to an Integer because product elements are returned as Object.
              element = BoxesRunTime.boxToInteger(this.resId);
              break;
          default:
              throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }

      return element;
    }

    @Override
    public final Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public final String productPrefix() {
      // toString prints as ResourceString(<id>).
      return "ResourceString";
    }

    @Override
    public final String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
    }

    public final int resId;
  }
  /** Formatted resource string value */
  public static final class FormattedResourceText implements MessageText, Product, Serializable {

    /**
     * formatArg may be null; String.format then inserts the text "null" for a %s placeholder.
     */
    public FormattedResourceText(final int resId, final String formatArg) {
      this.resId = resId;
      this.formatArg = formatArg;
      Product$class.$init$(this);
    }

    @Override
    public final String resolve(final Context context) {
      return TextResolver.resolveText(this, context);
    }

    @Override
    public final boolean canEqual(final Object other) {
      return other instanceof FormattedResourceText;
    }

    @Override
    public final boolean equals(final Object other) {
      boolean result;
      if (this == other) result = true;
      else if (other instanceof MessageText.FormattedResourceText) {
        final MessageText.FormattedResourceText that = (MessageText.FormattedResourceText) other;
        // Both fields must match. resId is compared first, and formatArg uses a null-safe equals.
        result = this.resId == that.resId
                ? (this.formatArg == null
                        ? that.formatArg == null
                        : this.formatArg.equals(that.formatArg)
                    ? true
                    : false)
                : false
            ? true
            : false;
      } else result = false;

      return result;
    }

    @Override
    public final int hashCode() {
      // Mixes resId and the hash of formatArg in that order and finalizes with the field count 2,
      // consistent with equals.
      return Statics.finalizeHash(
          Statics.mix(Statics.mix(-889275714, this.resId), Statics.anyHash(this.formatArg)), 2);
    }

    @Override
    public final int productArity() {
      return 2;
    }

    @Override
    public final Object productElement(final int index) {
      Object element;
      switch (index) {
          case 0:
              element = BoxesRunTime.boxToInteger(this.resId);
              break;
          case 1:
              // Index 1 is the format argument; index 2 or higher throws.
              element = this.formatArg;
              break;
          default:
              throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }

      return element;
    }

    @Override
    public final Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public final String productPrefix() {
      // toString prints as ResourceFormatString(<id>,<arg>).
      return "ResourceFormatString";
    }

    @Override
    public final String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
    }

    public final int resId;
    public final String formatArg;
  }
}
