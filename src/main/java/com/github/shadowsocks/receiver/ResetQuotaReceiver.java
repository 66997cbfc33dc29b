/*
 * Looks for an already bound ShadowsocksVpnService and asks it to stop when the broadcast arrives.
 * If no service can be reached, it writes a fixed value to the stored quota left instead. The two
 * outcomes are exclusive, so the quota is only written when no service binder is found.
 */
package com.github.shadowsocks.receiver;

import app.core.AppContainer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import app.service.ShadowsocksService;

import com.github.shadowsocks.ShadowsocksVpnService;

import app.ads2.Preferences;

import app.holder.EmptySingleton;

import app.billing2.Logger;
import app.billing2.Defaults;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;

public class ResetQuotaReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger logger = Logger.instance;
        EmptySingleton.instance.getClass();
        logger.getClass();
        ShadowsocksService shadowsocksService = null;
        // peekService neither starts nor binds the service; it returns null unless the service is
        // already bound, which sends control to the quota branch.
        IBinder iBinder = peekService(context, new Intent().setClass(context,
                ShadowsocksVpnService.class));
        int defaultFlags = ShadowsocksService.ShadowsocksServiceStub.FALLBACK_RESULT;
        if (iBinder != null) {
            // A caller in the same process gets the local implementation back; otherwise a proxy
            // is wrapped around the raw binder so stop() goes through IPC.
            IInterface iInterface = iBinder.queryLocalInterface("com.github.shadowsocks.aidl.IShadowsocksService");
            if (iInterface != null && iInterface instanceof ShadowsocksService) {
                shadowsocksService = (ShadowsocksService) iInterface;
            } else {
                shadowsocksService = new ShadowsocksService.ShadowsocksServiceStub.ShadowsocksServiceProxy(iBinder);
            }
        }
        if (shadowsocksService != null) {
            shadowsocksService.stop();
        } else {
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"service is not running"})).s((Seq) Nil$.MODULE$);
            Preferences preferences = AppContainer.INSTANCE.application.getDataStore();
            Defaults.instance.getClass();
            preferences.setQuotaLeft(524288000L);
        }
    }
}
