/*
 * Immutable value holding a dialog's seven settings: tag, layout id, four MessageText texts and a
 * cancelable flag, matching by name the arguments BaseDialogFragment reads. It implements Scala's
 * Product so the Scala runtime can iterate its fields. It provides field-by-field equality, a
 * matching hash and a readable toString.
 */
package app.dialog;

import java.io.Serializable;

import app.ui.MessageText;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public final class DialogBuilder implements Product, Serializable {
    public final String tag;
    public final int layout;
    public final MessageText title;
    public final MessageText message;
    public final MessageText positiveText;
    public final MessageText negativeText;
    public final boolean cancelable;

    /**
     * A null text is sent to the dialog as an empty string; layout is the dialog's layout id.
     */
    public DialogBuilder(String tag, int layout, MessageText title, MessageText message, MessageText positiveText, MessageText negativeText, boolean cancelable)
    {
        this.tag = tag;
        this.layout = layout;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable = cancelable;
        Product$class.$init$(this);
    }

    @Override
    public final boolean canEqual(Object other)
    {
        return other instanceof DialogBuilder;
    }

    @Override
    public final boolean equals(Object other)
    {
        // All seven fields must match, with a null field equal only to a null one; an object of
        // any other class is unequal.
        if (this == other) return true;
        if (!(other instanceof DialogBuilder)) return false;
        DialogBuilder that = (DialogBuilder) other;
        return (tag == null ? that.tag == null : tag.equals(that.tag))
                && layout == that.layout
                && (title == null ? that.title == null : title.equals(that.title))
                && (message == null ? that.message == null : message.equals(that.message))
                && (positiveText == null ? that.positiveText == null : positiveText.equals(that.positiveText))
                && (negativeText == null ? that.negativeText == null : negativeText.equals(that.negativeText))
                && cancelable == that.cancelable;
    }

    @Override
    public final int hashCode()
    {
        // Each field is mixed into the seed in constructor order, with the boolean as 1231 or 1237
        // like Boolean.hashCode. The result is finalized with the field count 7, so builders equal
        // under equals hash alike.
        int hash = -889275714;
        hash = Statics.mix(hash, Statics.anyHash(tag));
        hash = Statics.mix(hash, layout);
        hash = Statics.mix(hash, Statics.anyHash(title));
        hash = Statics.mix(hash, Statics.anyHash(message));
        hash = Statics.mix(hash, Statics.anyHash(positiveText));
        hash = Statics.mix(hash, Statics.anyHash(negativeText));
        hash = Statics.mix(hash, cancelable ? 1231 : 1237);
        return Statics.finalizeHash(hash, 7);
    }

    @Override
    public final int productArity() { return 7; }

    @Override
    public final Object productElement(int index)
    {
        // Indices 0 to 6 follow constructor order, with primitives boxed. Any other index throws
        // IndexOutOfBoundsException whose message is the index, so 7 gives "7".
        switch (index)
        {
            case 0: return tag;
            case 1: return BoxesRunTime.boxToInteger(layout);
            case 2: return title;
            case 3: return message;
            case 4: return positiveText;
            case 5: return negativeText;
            case 6: return BoxesRunTime.boxToBoolean(cancelable);
            default: throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    @Override
    public final Iterator<Object> productIterator()
    {
        // Walks productElement from 0 up to productArity minus one.
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public final String productPrefix() { return "DialogBuilder"; }

    @Override
    public final String toString()
    {
        // Built from productPrefix and the comma-separated elements, giving text in the form
        // DialogBuilder(a,0,...).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
