/*
 * Unpacks a five-element tuple of longs from an observed value. It passes the first, second and
 * fifth elements to the view's onStatsUpdated, in that order.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.io.Serializable;

import scala.Tuple5;
import scala.runtime.BoxesRunTime;

public final class StatsObserver implements Observer<Object>, Serializable {

    public final SplashView view;

    @Override
    public final void onChanged(Object objStats) {
        // A value that is not a Tuple5 throws ClassCastException, and a null element unboxes to 0.
        Tuple5 stats = (Tuple5)objStats;
        SplashView view = this.view;
        long tx = BoxesRunTime.unboxToLong(stats._1());
        long rx = BoxesRunTime.unboxToLong(stats._2());
        long txPackets = BoxesRunTime.unboxToLong(stats._3());
        long rxPackets = BoxesRunTime.unboxToLong(stats._4());
        long txBytes = BoxesRunTime.unboxToLong(stats._5());
        view.onStatsUpdated(tx, rx, txBytes);
    }

    public StatsObserver(SplashView view) {
        view.getClass();
        this.view = view;
    }

}
