/*
 * Applied to a back stack index, this finds whether the entry at that index is named after the
 * fragment's tag. If it is, it logs the entry and pops the back stack down to and including that
 * entry. Other entries are left alone. It extends a Scala int function, so callers can use it as
 * one.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.billing2.Logger;
import app.billing2.Log2;

import com.github.shadowsocks.ui.MainActivity;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class PopMatchingFragment extends AbstractFunction1$mcVI$sp implements Serializable {

    public final MainActivity activity;
    public final Fragment fragment;

    public PopMatchingFragment(MainActivity activity, Fragment fragment) {
        super();
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final BoxedUnit apply(Object value) {
        // Generic callers pass a boxed value; this unboxes it to an int, delegates to the
        // primitive overload and returns Unit.
        apply(BoxesRunTime.unboxToInt(value));
        return BoxedUnit.UNIT;
    }

    @Override
    public final void apply(int index) {
        // The index must lie within the current back stack count, because the entry is fetched by
        // position.
        FragmentManager.BackStackEntry entry = this.activity.getSupportFragmentManager().getBackStackEntryAt(index);
        String entryName = entry.getName();
        String tag = this.fragment.getTag();
        // This is a null-safe name comparison: a fragment with no tag matches only an entry that
        // has no name.
        if (tag == null ? entryName == null : tag.equals(entryName)) {
            Logger logger = Logger.instance;
            String logTag = this.activity.logTag;
            int id = entry.getId();
            String name = entry.getName();
            Predef$ predef = Predef$.MODULE$;
            // It renders as, for example, "remove entry: [3] shop" for entry id 3 named shop.
            StringContext stringContext = new StringContext((Predef$.MODULE$.wrapRefArray(new String[]{"remove entry: [", "] ", ""})));
            Log2.info(predef, (new Object[]{BoxesRunTime.boxToInteger(id), name}), stringContext, logger);
            // Flag 1 is the inclusive pop, so this entry and every entry added after it are
            // removed.
            this.activity.getSupportFragmentManager().popBackStack(entry.getId(), 1);
        }
    }
}
