/*
 * Fetches an announcement for the current user through the payment service's API client, keeps it
 * if it is newer than the stored one, and then posts a notification for the stored announcement.
 * fetchAnnouncement yields a Future of NotificationInfo and handleResult takes the matching Try.
 * The two methods share no fields and coordinate only through the services held by
 * AppState.Instance, mainly the announcements store.
 */
package com.github.shadowsocks.worker;

import android.app.Application;
import android.content.Context;

import androidx.work.WorkerParameters;

import core.AppContext;
import core.PaymentService;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.NotificationInfo;
import com.github.shadowsocks.database.UserInfo;

import api.AnnouncementMapper;
import api.ApiClient;

import notification.NotificationBuilder;

import util.Analytics;
import util.MissingUserException;
import util.TimeUtil;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.mutable.WrappedArray;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

import state.AppState;

import logging.LogUtil;

public class AnnouncementWorker extends BasicWorker<NotificationInfo> {
    public AnnouncementWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final void handleResult(Try<NotificationInfo> result) {
        // A failed fetch is dropped silently, with nothing saved or shown. That includes the
        // MissingUserException produced when no user is signed in.
        if (result instanceof Failure) {
            return;
        } else if (result instanceof Success) {
            NotificationInfo info = ((Success<NotificationInfo>) result).value();
            AppState appState = AppState.Instance;
            appState.services.paymentService().api().session();
            Option<NotificationInfo> saved = appState.services.announcements().latest();
            if (saved instanceof Some) {
                NotificationInfo savedAnnouncement = ((Some<NotificationInfo>) saved).x();
                Analytics analytics = Analytics.INSTANCE;
                Predef$ predef = Predef$.MODULE$;
                WrappedArray parts = predef.wrapRefArray(new String[]{"saveAnnounce local date:", ", remote date:", ""});
                StringContext message = new StringContext(parts);
                LogUtil.log(predef, new Object[]{savedAnnouncement.date(), info.date()}, message, analytics);
                TimeUtil timeUtil = TimeUtil.INSTANCE;
                // The duration runs from the saved date to the remote date, so it is positive when
                // the remote one is later. Both strings must parse with TimeUtil's formatter, or
                // LocalDateTime.parse throws.
                Duration dateDiff = Duration.between(
                        LocalDateTime.parse(savedAnnouncement.date(), timeUtil.formatter()),
                        LocalDateTime.parse(info.date(), timeUtil.formatter()));

                // keep the remote announcement only if it is newer than the saved one
                if (dateDiff.toDays() > 0L) {
                    appState.services.announcements().save(info);
                }
            } else if (None$.MODULE$.equals(saved)) {
                // With nothing stored yet, the fetched announcement is saved unconditionally.
                appState.services.announcements().save(info);
            } else {
                // Option has only Some and None, so this MatchError is a pattern-match fallback
                // that those two branches never leave open.
                throw new MatchError(saved);
            }

            AppContext context = appState.services.context();
            // The store is read again through the application object. The notification therefore
            // shows whatever is stored after the save step, which may be the older announcement
            // when the remote one was not newer.
            Option<NotificationInfo> announce = ((ShadowsocksApplication) context.application).announcements().latest();
            if (announce instanceof Some) {
                NotificationInfo toShow = ((Some<NotificationInfo>) announce).x();
                // The notification is built only when TimeUtil.parse of the date returns a
                // non-negative duration.
                if (!TimeUtil.INSTANCE.parse(toShow.date()).isNegative()) {
                    Application application = context.application;
                    NotificationBuilder builder = new NotificationBuilder(application, 2, false);
                    builder.title = toShow.title();
                    builder.content = toShow.content();
                    builder.build();
                }
            } else if (!None$.MODULE$.equals(announce)) {
                throw new MatchError(announce);
            }
        } else {
            throw new MatchError(result);
        }
    }

    @Override
    public final Future<NotificationInfo> fetchAnnouncement() {
        AppState appState = AppState.Instance;
        PaymentService paymentService = appState.services.paymentService();
        Option<UserInfo> currentUser = appState.services.users().currentUser();
        if (currentUser instanceof Some) {
            UserInfo user = ((Some<UserInfo>) currentUser).x();
            ApiClient api = paymentService.api();
            // Sends an ANNOUNCE request carrying the user's cookies. The response is turned into a
            // NotificationInfo by AnnouncementMapper on the API client's executor.
            Future response = api.execute(ApiClient.buildRequest("ANNOUNCE", 0, "", user.cookies()));
            return response.map(new AnnouncementMapper(), api.executor);
        } else if (None$.MODULE$.equals(currentUser)) {
            // Returned as a failed Future rather than thrown, so the missing user reaches
            // handleResult as a Failure.
            return Future$.MODULE$.failed(new MissingUserException());
        } else {
            throw new MatchError(currentUser);
        }
    }

    @Override
    public final String getName() {
        return "AnnouncementWorker";
    }
}
