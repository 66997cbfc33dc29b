/*
 * Runnable that replaces the content of MainActivity's fragment container with a new fragment of
 * the given class and arguments. When popBackStack is set, it first removes the top back-stack
 * entry. The fragment manager creates the instance from the class itself. The transaction is
 * tagged and added to the back stack under the class's simple name.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.github.shadowsocks.ui.MainActivity;
import com.yoyovpn.android.R;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.BoxesRunTime;

public final class FragmentSwitcher implements Runnable, Serializable {

    public final MainActivity activity;
    public final Class fragmentClass;
    public final Bundle args;
    public final boolean popBackStack;

    public FragmentSwitcher(final MainActivity activity, Class fragmentClass, Bundle args, boolean popBackStack) {
        this.activity = activity;
        this.fragmentClass = fragmentClass;
        this.args = args;
        this.popBackStack = popBackStack;
    }

    @Override
    public final void run() {
        int backStackCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        // The pop runs only if popBackStack is set and the stack is non-empty. It pops inclusively
        // by the top entry's id, which removes just that entry. On an empty stack the pop is
        // skipped and the replace still runs.
        if (popBackStack) {
            if (backStackCount > 0) {
                FragmentManager.BackStackEntry tag = activity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1);
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"remove entry: [", "] ", ""}))
                        .s(Predef$.MODULE$.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(tag.getId()),
                                tag.getName()}));
                activity.getSupportFragmentManager().popBackStack(tag.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        // The replacement is added to the back stack under the class's simple name, so back
        // navigation can return past it and a later switcher with popBackStack set can remove it.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.container, fragmentClass, args, fragmentClass.getSimpleName())
                .addToBackStack(fragmentClass.getSimpleName())
                .commit();
    }
}
