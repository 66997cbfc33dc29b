/*
 * Backs a two-page pager with server-list fragments that are all built up front. The constructor
 * creates both fragments, gives each its index under the PAGE_NUMBER argument and stores them in
 * an immutable Scala list. createFragment returns the stored instance for a position rather than
 * creating a new one.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import scala.Predef$;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;

public final class HomePagerAdapter extends FragmentStateAdapter {
    public final List<ServerListFragment> pages;

    @Override
    public Fragment createFragment(int position) {
        return pages.apply(position);
    }

    @Override
    public int getItemCount() {
        // Must equal the number of fragments built in the constructor, since List.apply throws for
        // a missing index.
        return 2;
    }

    public HomePagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
        ServerListFragment[] fragments = new ServerListFragment[2];
        ServerListFragment firstPage = new ServerListFragment();
        Bundle firstArgs = new Bundle();
        firstArgs.putInt("PAGE_NUMBER", 0);
        firstPage.setArguments(firstArgs);
        fragments[0] = firstPage;
        ServerListFragment secondPage = new ServerListFragment();
        Bundle secondArgs = new Bundle();
        secondArgs.putInt("PAGE_NUMBER", 1);
        secondPage.setArguments(secondArgs);
        fragments[1] = secondPage;
        pages = List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(fragments));
    }
}
