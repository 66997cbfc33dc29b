/*
 * A Scala function that refreshes one server-list page. It logs the adapter's page number, reloads
 * the profiles when no reload is in progress and notifies the list. It then scrolls the recycler
 * view back to the top. Each step is skipped when the fragment has no adapter or no recycler view
 * yet. It returns the unit value so it can stand where a Scala function is expected.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import app.billing2.Logger;
import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class RefreshFunction extends AbstractFunction1<ServerListFragment, BoxedUnit> implements Serializable {
    @Override
    public BoxedUnit apply(ServerListFragment fragment) {
        ServerListFragment.ServerAdapter adapter = fragment.adapter;
        if (adapter != null) {
            Predef$ predef = Predef$.MODULE$;
            // The two literal parts surround the single argument, so page 1 logs "refresh,
            // index=1".
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"refresh, index=", ""}));
            Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(adapter.pageNumber)}, context, Logger.instance);
            // Skip reloading while a refresh is already running
            if (!adapter.loaded) {
                adapter.loaded = true;
                // Profiles are null while loadProfiles runs.
                adapter.profiles = null;
                adapter.profiles = adapter.loadProfiles();
                adapter.notifyDataSetChanged();
                adapter.loaded = false;
            }
        }
        RecyclerView recyclerView = fragment.recyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        return BoxedUnit.UNIT;
    }
}
