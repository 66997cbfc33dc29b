/*
 * Shows one page of servers in a RecyclerView. Page 0 lists free profiles sorted by display name,
 * page 1 lists VIP profiles ordered by latency and country, and any other page is empty. The page
 * number is read from the PAGE_NUMBER argument in onCreate. It reaches the adapter in
 * onCreateView, together with the parent fragment cast to ProfileCallback. Each row shows a radio
 * button, a flag, a name, and a latency label and signal icon derived from the profile's test
 * result and CPU load. Tapping a row rebinds all rows and reports that row's profile to the
 * callback.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.shadowsocks.database.Profile;
import com.yoyovpn.android.R;

import app.billing2.AppVersion;
import app.billing2.Logger;
import app.core.AppContainer;
import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.Tuple2;
import scala.collection.TraversableLike;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.math.Ordering;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * A server list fragment
 */
public class ServerListFragment extends Fragment {
    public ServerAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Stays 0, the free-server page, when the fragment has no arguments.
     */
    public int pageNumber = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when PAGE_NUMBER is absent from the bundle, so a missing key also
            // selects the free page.
            pageNumber = getArguments().getInt("PAGE_NUMBER");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_server_list, container, false);
        // Set up the list and its adapter
        recyclerView = (RecyclerView) layout.findViewById(R.id.server_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContainer.INSTANCE.application.getApplicationContext()));
        // Throws if this fragment is not nested in a parent fragment, and the cast fails unless
        // that parent is a ProfileCallback.
        ProfileCallback listener = (ProfileCallback) requireParentFragment();
        // The adapter loads its profile list in its constructor, so the list reflects the profile
        // manager's data at the time this view is created.
        adapter = new ServerAdapter(pageNumber, listener);
        recyclerView.setAdapter(adapter);
        return layout;
    }

    @Override
    public final void onDestroyView() {
        // The adapter and RecyclerView are released when the view is destroyed, while the fragment
        // itself may live on; onCreateView builds fresh ones for the next view.
        adapter = null;
        recyclerView.setAdapter(null);
        recyclerView = null;
        super.onDestroyView();
    }

    /**
     * Holds one row's views plus the profile last bound to it by onBindViewHolder; that profile is
     * what onClick reports.
     */
    public final class ServerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View itemView;
        public final ProfileCallback listener;
        public Profile profile;

        public AppCompatRadioButton radioButton;
        public ImageView flagView;
        public TextView countryView;
        public TextView latencyView;
        public ImageView signalView;

        public ServerViewHolder(View itemView, ProfileCallback listener) {
            super(itemView);
            this.itemView = itemView;
            this.listener = listener;

            this.radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.serverRadioButton);
            this.flagView = (ImageView) itemView.findViewById(R.id.flag);
            this.countryView = (TextView) itemView.findViewById(R.id.country);
            this.latencyView = (TextView) itemView.findViewById(R.id.latency);
            this.signalView = (ImageView) itemView.findViewById(R.id.signal);

            // The row and its radio button both use this holder as click listener, so tapping
            // either one selects the same profile.
            if (itemView != null) {
                itemView.setOnClickListener(this);
            }
            if (radioButton != null) {
                radioButton.setOnClickListener(this);
            }
        }

        @Override
        public final void onClick(final View v) {
            // This will update the RadioButton selection
            adapter.notifyDataSetChanged();
            // The radio button's checked state comes from the application's profile id in
            // onBindViewHolder, not from this click. The rows therefore show the new choice only
            // once that id has changed.
            if (listener != null) {
                listener.onProfileSelected(profile);
            }
        }
    }

    /**
     * Adapter over an immutable Scala List of profiles, chosen once by page number.
     */
    public final class ServerAdapter extends RecyclerView.Adapter {
        public final int pageNumber;
        public final ProfileCallback listener;
        public List<Profile> profiles;
        public boolean loaded = false;

        public ServerAdapter(int pageNumber, ProfileCallback listener) {
            super();
            this.pageNumber = pageNumber;
            this.listener = listener;
            this.profiles = loadProfiles();
        }

        public final List<Profile> loadProfiles() {
            switch (pageNumber) {
                case 0:
                    // Free page: profiles are sorted alphabetically by displayName using the Scala
                    // string ordering.
                    return (List<Profile>) AppContainer.INSTANCE.application.getProfileManager().loadFreeProfiles().sortBy(new AbstractFunction1<Profile, String>() {
                        @Override
                        public String apply(Profile profile) {
                            // sort by display name
                            return profile.displayName();
                        }
                    }, Ordering.String$.MODULE$);
                case 1:
                    final List<Profile> all = AppContainer.INSTANCE.application.getProfileManager().loadVipProfiles();
                    // VIP page: elapsed is the last latency test in ms, where 0 means untested and
                    // -1 timed out, as onBindViewHolder reads it. The list is reordered only if at
                    // least one profile has a positive value; otherwise it is returned in load
                    // order.
                    if (all.exists(new AbstractFunction1<Profile, Object>() {
                        @Override
                        public Object apply(Profile p) {
                            return p.elapsed() > 0;
                        }
                    })) {
                        // Untested and timed-out profiles are dropped here. Once any profile has
                        // been tested, the page lists only profiles with a measured latency.
                        List tested = (List) all.filter(new AbstractFunction1<Profile, Object>() {
                            @Override
                            public Object apply(Profile p) {
                                return p.elapsed() > 0;
                            }
                        });
                        // The list is sorted by latency before grouping by country. groupBy
                        // returns a Map whose order carries no meaning, which is why the groups
                        // are sorted again below.
                        List grouped = ((TraversableLike) tested.sortBy(new AbstractFunction1<Profile, Object>() {
                            @Override
                            public Object apply(Profile p) {
                                // sort by latency
                                return p.elapsed();
                            }
                        }, Ordering.Long$.MODULE$)).groupBy(new AbstractFunction1<Profile, String>() {
                            @Override
                            public String apply(Profile p) {
                                // group by the country
                                return p.country();
                            }
                        }).toList();
                        // Countries are ordered by their fastest server. For example, DE with 120
                        // and 300 ms and US with 80 ms give US (80) before DE (120).
                        List sortedByMinLatencyGroup =
                                (List) grouped.sortBy(new AbstractFunction1<Tuple2<String, List<Profile>>, Object>() {
                                    @Override
                                    public Object apply(Tuple2<String, List<Profile>> group) {
                                        // sort by the group's minimum latency
                                        return group._2().minBy(new AbstractFunction1<Profile, Object>() {
                                            @Override
                                            public Object apply(Profile p) {
                                                return p.elapsed();
                                            }
                                        }, Ordering.Long$.MODULE$).elapsed();
                                    }
                                }, Ordering.Long$.MODULE$);
                        // The groups are flattened back into one list, with each country's servers
                        // ordered by countryOrder. sortBy is stable, so servers with equal
                        // countryOrder keep the latency order from the earlier sort.
                        return (List<Profile>) ((TraversableLike) sortedByMinLatencyGroup).flatMap(new AbstractFunction1<Tuple2<String, List<Profile>>, List<Profile>>() {
                            @Override
                            public List<Profile> apply(Tuple2<String, List<Profile>> group) {
                                return (List<Profile>) group._2().sortBy(new AbstractFunction1<Profile, Object>() {
                                    @Override
                                    public Object apply(Profile profile) {
                                        // sort by order within each group
                                        return profile.countryOrder();
                                    }
                                }, Ordering.Int$.MODULE$);
                            }
                        }, List$.MODULE$.canBuildFrom());
                    } else {
                        // no tested profiles, show them as they are
                        return all;
                    }
                default: {
                    // Pages other than 0 and 1 show no rows.
                    return List$.MODULE$.<Profile>empty();
                }
            }
        }

        @Override
        public final int getItemCount() {
            return profiles.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ServerViewHolder holder = (ServerViewHolder) viewHolder;
            // apply(position) indexes the Scala List by walking from its head.
            Profile profile = profiles.apply(position);
            // set key data for later use
            holder.profile = profile;
            if (holder.radioButton != null) {
                // A row is checked only when its profile id equals the application's current
                // profile id.
                holder.radioButton.setChecked(profile.id() == AppContainer.INSTANCE.application.getProfileId());
            }
            holder.countryView.setText(profile.displayName());
            holder.flagView.setImageResource(AppVersion.flagResource(profile.country()));
            // now the parts needing dynamic computation for their content
            @DrawableRes int signalIcon;
            @ColorRes int signalColor;
            String latencyText;
            // elapsed selects the label: 0 means untested, -1 timed out, and anything else is a
            // latency in ms graded by strict thresholds. For example, 350 ms gives "350 ms" with
            // the good signal, 200 ms is excellent, 1500 ms is fair and 1501 ms is weak.
            if (0 == profile.elapsed()) {
                // Not yet tested
                latencyText = getResources().getString(R.string.untested);
                signalColor = R.color.silver;
                signalIcon = R.drawable.ic_signal_untested;
            } else if (-1 == profile.elapsed()) {
                // Timed out
                latencyText = getResources().getString(R.string.time_out);
                signalColor = R.color.red;
                signalIcon = R.drawable.ic_no_signal;
            } else {
                latencyText = profile.elapsed() + " ms";
                if (profile.elapsed() > 1500) {
                    signalColor = R.color.signal_weak;
                    signalIcon = R.drawable.ic_signal_weak;
                } else if (profile.elapsed() > 400) {
                    signalColor = R.color.signal_fair;
                    signalIcon = R.drawable.ic_signal_fair;
                } else if (profile.elapsed() > 200) {
                    signalColor = R.color.signal_good;
                    signalIcon = R.drawable.ic_signal_good;
                } else {
                    signalColor = R.color.signal_excellent;
                    signalIcon = R.drawable.ic_signal_excellent;
                }
            }
            // A CPU load above 70 overrides any latency result with the busy label, red color and
            // no-signal icon, even for a fast or untested server.
            if (profile.cpu() > 70) {
                signalColor = R.color.red;
                signalIcon = R.drawable.ic_no_signal;
                latencyText = getResources().getString(R.string.busy);
            }
            holder.latencyView.setText(latencyText);
            // The color resource is resolved against the application context.
            holder.latencyView.setTextColor(ContextCompat.getColor(AppContainer.INSTANCE.application, signalColor));
            holder.signalView.setImageResource(signalIcon);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"onCreateViewHolder, type=", ""}));
            // Every created holder is logged with its view type. There is only one row layout, so
            // viewType never chooses the layout.
            Log2.error(predef, new Object[]{BoxesRunTime.boxToInteger(viewType)}, context, Logger.instance);
            int layout = R.layout.server_list_item;
            View view = LayoutInflater.from(getActivity()).inflate(layout, parent, false);
            // Each holder receives the adapter's callback, which is the parent fragment passed in
            // from onCreateView.
            return new ServerViewHolder(view, listener);
        }
    }
}
