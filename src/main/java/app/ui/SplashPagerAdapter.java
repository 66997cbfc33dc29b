/*
 * Supplies the splash screen pager with fragments built once in the constructor. Pages from
 * SplashContentFactory with arguments 1 and 2 are always present. A third page with argument 3 is
 * added on Android 13 (TIRAMISU) and later, so the count is 2 or 3.
 */
package app.ui;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import scala.collection.immutable.List;
import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ListBuffer$;
import scala.runtime.BoxedUnit;

public final class SplashPagerAdapter extends FragmentStateAdapter {

    public final List<SplashContentFragment> pages;

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        // Returns the prebuilt fragment at position; a position outside the list throws from
        // List.apply.
        return this.pages.apply(position);
    }

    public SplashPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        ListBuffer buffer = (ListBuffer) ListBuffer$.MODULE$.empty();
        SplashContentFactory.instance.getClass();
        buffer.$plus$eq(SplashContentFactory.newInstance(1));
        buffer.$plus$eq(SplashContentFactory.newInstance(2));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            buffer.$plus$eq(SplashContentFactory.newInstance(3));
        } else {
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        // Stored as an immutable list, so the page count cannot change after construction.
        this.pages = buffer.toList();
    }

}
