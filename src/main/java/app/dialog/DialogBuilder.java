package app.dialog;

import java.io.Serializable;

import app.ui.MessageText;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

/**
 * Immutable value holding dialog settings; equality and hashing cover all seven fields.
 */
public final class DialogBuilder implements Product, Serializable {
    public final String tag;
    public final int gravity;
    public final MessageText positiveButton;
    public final MessageText negativeButton;
    public final MessageText neutralButton;
    public final MessageText dismissButton;
    public final boolean cancelable;

    /**
     * Three of the four button parameters require ResourceText, but the fields are stored as the
     * wider MessageText type.
     */
    public DialogBuilder(String tag, int gravity, MessageText.ResourceText positiveButton, MessageText negativeButton, MessageText.ResourceText neutralButton, MessageText.ResourceText dismissButton, boolean cancelable)
    {
        this.tag = tag;
        this.gravity = gravity;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.dismissButton = dismissButton;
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
        if (this == other) return true;
        if (!(other instanceof DialogBuilder)) return false;
        DialogBuilder that = (DialogBuilder) other;
        // Fields are compared null-safely, so two builders with matching null tags or buttons are
        // equal.
        return (tag == null ? that.tag == null : tag.equals(that.tag))
                && gravity == that.gravity
                && (positiveButton == null ? that.positiveButton == null : positiveButton.equals(that.positiveButton))
                && (negativeButton == null ? that.negativeButton == null : negativeButton.equals(that.negativeButton))
                && (neutralButton == null ? that.neutralButton == null : neutralButton.equals(that.neutralButton))
                && (dismissButton == null ? that.dismissButton == null : dismissButton.equals(that.dismissButton))
                && cancelable == that.cancelable;
    }

    @Override
    public final int hashCode()
    {
        // Fixed seed; each field is mixed in the same order as productElement, and finalizeHash
        // takes the field count 7.
        int hash = -889275714;
        hash = Statics.mix(hash, Statics.anyHash(tag));
        hash = Statics.mix(hash, gravity);
        hash = Statics.mix(hash, Statics.anyHash(positiveButton));
        hash = Statics.mix(hash, Statics.anyHash(negativeButton));
        hash = Statics.mix(hash, Statics.anyHash(neutralButton));
        hash = Statics.mix(hash, Statics.anyHash(dismissButton));
        // Booleans hash to 1231 or 1237, the same constants Boolean.hashCode uses.
        hash = Statics.mix(hash, cancelable ? 1231 : 1237);
        return Statics.finalizeHash(hash, 7);
    }

    @Override
    public final int productArity() { return 7; }

    /**
     * Index order matches the constructor; only 0 to 6 are valid.
     */
    @Override
    public final Object productElement(int index)
    {
        switch (index)
        {
            case 0: return tag;
            case 1: return BoxesRunTime.boxToInteger(gravity);
            case 2: return positiveButton;
            case 3: return negativeButton;
            case 4: return neutralButton;
            case 5: return dismissButton;
            case 6: return BoxesRunTime.boxToBoolean(cancelable);
            // Any index outside 0 to 6 throws, with the index as the message.
            default: throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    @Override
    public final Iterator<Object> productIterator()
    {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public final String productPrefix() { return "DialogBuilder"; }

    @Override
    public final String toString()
    {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
