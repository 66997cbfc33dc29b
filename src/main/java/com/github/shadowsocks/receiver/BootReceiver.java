/*
 * Schedules work through ShadowsocksServices for the given context when the broadcast arrives,
 * then starts ShadowsocksRunnerService only while the stored quota left is above zero.
 */
package com.github.shadowsocks.receiver;

import app.core.AppContainer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.github.shadowsocks.ShadowsocksRunnerService;

import app.holder.InstanceHolder;

import app.billing2.AppVersion;
import app.billing2.Logger;

import app.quota.ShadowsocksServices;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger logger = Logger.instance;
        InstanceHolder.instance.getClass();
        logger.getClass();
        new ShadowsocksServices(context).schedule();
        AppVersion.INSTANCE.getClass();
        // A quota of zero or below leaves the runner service unstarted, but the scheduling above
        // runs either way.
        if (AppContainer.INSTANCE.application.getDataStore().getQuotaLeft() > 0) {
            context.startService(new Intent(context, ShadowsocksRunnerService.class));
        }
    }
}
