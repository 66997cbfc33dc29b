/*
 * Schedules a daily wake-up alarm that broadcasts to ResetQuotaReceiver at local midnight, unless
 * a matching alarm intent is already registered. The constructor builds the broadcast Intent once.
 * schedule() then uses that same Intent and request code 1, both to test whether the alarm exists
 * and to create it, so the lookup matches what an earlier call registered. A missing AlarmManager
 * is logged as an error and nothing is scheduled.
 */
package app.quota;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.github.shadowsocks.receiver.ResetQuotaReceiver;

import java.util.Calendar;

import app.billing2.Logger;

import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;

public final class ShadowsocksServices {
    public final Context context;
    /**
     * Identity of the alarm: PendingIntent lookups match on this Intent together with request code
     * 1, so both must stay the same in the check and in the registration.
     */
    public final Intent resetIntent;
    public ShadowsocksServices(Context context1) {
        context = context1;
        resetIntent = new Intent(context, ResetQuotaReceiver.class);
    }
    public void schedule() {
        // FLAG_NO_CREATE returns null instead of creating one when no matching PendingIntent
        // exists, so a non-null result means the alarm was set earlier and repeated calls do not
        // register it twice.
        boolean alarmAlreadySet = PendingIntent.getBroadcast(context, 1, resetIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
        if (alarmAlreadySet) {
            // the message is built but not logged
            final String alarmSetLogMessage = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"alarm has been set"})).s((Seq) Nil$.MODULE$);
        } else {
            // set the quota-alarm calendar to the next local midnight (00:00:00 local time)
            Calendar calendar = Calendar.getInstance();
            // Starts from the current time in the default time zone, then truncates hours, minutes
            // and seconds to zero.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // Truncation usually lands earlier today, e.g. at 15:30 it gives 00:00 today, which is
            // past, so one day is added to reach 00:00 tomorrow.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            // getSystemService can return null, so that case is handled before any alarm is built.
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmMgr == null) {
                final String errorLogMessage = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"no AlarmManager"})).s((Seq) Nil$.MODULE$);
                Log.e("ResetQuotaScheduler", errorLogMessage);
            } else {
                // FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent with this
                // Intent's data. FLAG_IMMUTABLE stops the delivered intent from being modified by
                // the sender's holder.
                PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, resetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // repeat daily, starting at the next local midnight
                alarmMgr.setInexactRepeating(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY,
                        alarmIntent
                );
                // Logs the scheduled time, passing the Calendar's Date as the one argument that
                // fills the gap between the two string parts.
                Predef$ predef = Predef$.MODULE$;
                StringContext scheduledContext = new StringContext(predef.wrapRefArray(new String[]{"alarm scheduled: ", ""}));
                Log2.debug(predef, new Object[]{calendar.getTime()}, scheduledContext, Logger.instance);
            }
        }
    }
}
