/*
 * Covers the boot receiver and the daily quota reset. A boot broadcast must schedule a repeating
 * wake-up alarm for the next local midnight that targets ResetQuotaReceiver. It also starts the
 * runner service, but only while quota is left. Firing that alarm restores the quota to 500 MiB.
 * Each test gets its application from the process-wide AppContainer.
 */
package com.github.shadowsocks.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.ShadowsocksRunnerService;

import app.core.AppContainer;
import app.quota.ShadowsocksServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Boot start and the daily quota reset. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application context;
    private ShadowsocksApplication app;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The same application as context, reached through the AppContainer singleton so its data
        // store can be read and set.
        app = AppContainer.INSTANCE.application;
    }

    @Test
    public void bootSchedulesTheMidnightResetAndStartsTheRunner() throws Exception {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivering the broadcast only queues it, so the receivers run when the main looper is
        // idled here.
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Next local midnight, computed the same way as the code under test: if it is 15:30 now,
        // the time is cleared to 00:00:00.000 and one day is added, giving tomorrow at 00:00. The
        // alarm may trigger up to 999 ms after that, because the clock moves between the two
        // reads.
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(System.currentTimeMillis());
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        long late = alarm.getTriggerAtMs() - midnight.getTimeInMillis();
        assertTrue("next midnight, " + late + " ms late", late >= 0 && late < 1000);
        // The alarm's PendingIntent must name ResetQuotaReceiver as its component.
        assertEquals(ResetQuotaReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        assertEquals(ShadowsocksRunnerService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootWithoutQuotaStartsNoRunner() {
        // With no quota left, boot still schedules the alarm, but the shadow records no started
        // service.
        app.getDataStore().setQuotaLeft(0L);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void midnightAlarmResetsTheQuotaWhileTheVpnIsOff() throws Exception {
        // the alarm as the splash's init schedules it
        new ShadowsocksServices(context).schedule();
        app.getDataStore().setQuotaLeft(0L);
        // Fires the alarm's PendingIntent directly instead of moving the clock to midnight.
        shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        // 500 × 1024 × 1024 = 524,288,000 bytes, the full daily quota.
        assertEquals(500L * 1024 * 1024, app.getDataStore().getQuotaLeft());
    }
}
