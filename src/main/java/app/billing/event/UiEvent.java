/*
 * Abstract base for the UI events, plus nested Scala-style events: a hint message, a dialog
 * builder, a Play Store marker, a scenario change and a reset-complete marker. Each event
 * implements Product, so the Scala runtime builds toString and hashCode from productPrefix,
 * productArity and productElement, while equals is written per class. ChangeScenarioFactory is the
 * two-argument function that builds ChangeScenario from untyped arguments. The base class holds no
 * state or methods, so events are told apart only by their runtime type.
 */
package app.billing.event;

import android.os.Bundle;

import java.io.Serializable;

import app.dialog.DialogBuilder;
import app.ui.MessageText;
import app.ui.SplashView;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

/**
 * Declares no members. Every event subclass in these files is final, so a type check identifies an
 * event's exact kind.
 */
public abstract class UiEvent {

    /**
     * Event carrying a hint message.
     */
    public static final class ShowHint extends UiEvent implements Product, Serializable {
        public final MessageText hint;

        public ShowHint(MessageText hint) {
            this.hint = hint;
            Product$class.$init$(this);
        }

        public Iterator<Object> productIterator() {
            // typedProductIterator walks productElement from 0 up to productArity - 1, so those
            // two methods must stay in step.
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public String productPrefix() {
            return "ShowHint";
        }

        public int productArity() {
            return 1;
        }

        public Object productElement(int index) {
            int i = index;
            // Only index 0, the hint, exists. Any other index throws with the index as the
            // message.
            if (i == 0) {
                return hint;
            }
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }

        public boolean canEqual(Object other) {
            return other instanceof ShowHint;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        public boolean equals(Object other) {
            boolean same;
            if (this != other) {
                if (other instanceof ShowHint) {
                    MessageText x = hint;
                    MessageText y = ((ShowHint) other).hint;
                    // Null-safe comparison: two events that both hold a null hint are equal;
                    // otherwise MessageText's own equals decides.
                    same = x == null ? y == null : x.equals(y);
                } else {
                    same = false;
                }
                if (!same) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Event carrying a DialogBuilder. Its equality and hash depend on whatever DialogBuilder's
     * equals and hashCode define.
     */
    public static final class ShowDialog extends UiEvent implements Product, Serializable {
        public final DialogBuilder dialog;

        public ShowDialog(DialogBuilder dialog) {
            this.dialog = dialog;
            Product$class.$init$(this);
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public String productPrefix() {
            return "ShowDialog";
        }

        public int productArity() {
            return 1;
        }

        public Object productElement(int index) {
            int i = index;
            // Only index 0, the dialog, exists. Any other index throws with the index as the
            // message.
            if (i == 0) {
                return dialog;
            }
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }

        public boolean canEqual(Object other) {
            return other instanceof ShowDialog;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        public boolean equals(Object other) {
            boolean same;
            if (this != other) {
                if (other instanceof ShowDialog) {
                    DialogBuilder x = dialog;
                    DialogBuilder y = ((ShowDialog) other).dialog;
                    // Null-safe comparison: two events that both hold a null dialog are equal, and
                    // equals is never called on null.
                    same = x == null ? y == null : x.equals(y);
                } else {
                    same = false;
                }
                if (!same) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Field-less marker event. toString gives GotoPlayStore(), and any two instances compare
     * equal.
     */
    public static final class GotoPlayStore extends UiEvent implements Product, Serializable {
        public GotoPlayStore() {
            Product$class.$init$(this);
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public String productPrefix() {
            return "GotoPlayStore";
        }

        public int productArity() {
            return 0;
        }

        public Object productElement(int index) {
            // There are no elements, so every index throws.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        public boolean canEqual(Object other) {
            return other instanceof GotoPlayStore;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        public boolean equals(Object other) {
            return other instanceof GotoPlayStore;
        }
    }

    /**
     * Event naming a SplashView subclass together with a Bundle. The product order is
     * scenarioClass then args, matching both the constructor and ChangeScenarioFactory.apply.
     */
    public static final class ChangeScenario extends UiEvent implements Product, Serializable {
        public final Bundle args;
        public final Class<? extends SplashView> scenarioClass;

        public ChangeScenario(Class<? extends SplashView> scenarioClass, Bundle args) {
            this.scenarioClass = scenarioClass;
            this.args = args;
            Product$class.$init$(this);
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public String productPrefix() {
            return "ChangeScenario";
        }

        public int productArity() {
            return 2;
        }

        public Object productElement(int index) {
            // Index 0 is the class and index 1 is the bundle; anything else throws with the index
            // as the message.
            switch (index) {
                case 0:
                    return scenarioClass;
                case 1:
                    return args;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public boolean canEqual(Object other) {
            return other instanceof ChangeScenario;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        public boolean equals(Object other) {
            // After the identity check, compares type, then scenario class, then args, each
            // null-safely, and returns false at the first mismatch.
            if (this != other) {
                if (!(other instanceof ChangeScenario)) {
                    return false;
                }
                Class<? extends SplashView> sc1 = scenarioClass;
                Class<? extends SplashView> sc2 = ((ChangeScenario) other).scenarioClass;
                // Class does not override equals, so this matches only the very same Class object.
                if (!(sc1 == null ? sc2 == null : sc1.equals(sc2))) {
                    return false;
                }
                Bundle args1 = args;
                Bundle args2 = ((ChangeScenario) other).args;
                if (!(args1 == null ? args2 == null : args1.equals(args2))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Two-argument function that builds ChangeScenario. As a raw AbstractFunction2, its apply
     * takes and returns Object. The static block creates one instance when the class loads, and
     * the constructor stores it in instance.
     */
    public static final class ChangeScenarioFactory extends AbstractFunction2 implements Serializable {
        public static ChangeScenarioFactory instance;

        static {
            new ChangeScenarioFactory();
        }

        public String toString() {
            return "ChangeScenario";
        }

        public ChangeScenarioFactory() {
            instance = this;
        }

        public Object apply(Object scenarioClass, Object args) {
            // A wrong argument type throws ClassCastException, while null passes through as a null
            // field. Any Class is accepted, because the SplashView bound is erased at runtime. The
            // class must come first and the bundle second.
            Class cls = (Class) scenarioClass;
            Bundle bundle = (Bundle) args;
            return new ChangeScenario(cls, bundle);
        }
    }

    /**
     * Field-less marker event. toString gives AppResetComplete(), and any two instances compare
     * equal.
     */
    public static final class AppResetComplete extends UiEvent implements Product, Serializable {
        public AppResetComplete() {
            Product$class.$init$(this);
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public String productPrefix() {
            return "AppResetComplete";
        }

        public int productArity() {
            return 0;
        }

        public Object productElement(int index) {
            // There are no elements, so every index throws with the index as the message.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        public boolean canEqual(Object other) {
            return other instanceof AppResetComplete;
        }

        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        public boolean equals(Object other) {
            // With no fields to compare, any two instances are equal; null or an event of another
            // type is not.
            return other instanceof AppResetComplete;
        }
    }
}
