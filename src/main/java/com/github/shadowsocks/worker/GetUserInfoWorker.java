/*
 * Worker that fetches user info through the account manager, only when there is an enabled paid
 * user. The future is returned as is, so a failure such as a 302 server error reaches
 * BasicWorker's session-expired handling.
 */
package com.github.shadowsocks.worker;

import app.core.AppContainer;

import android.content.Context;

import androidx.work.WorkerParameters;

import scala.concurrent.Future;

public class GetUserInfoWorker extends BasicWorker {
	public GetUserInfoWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override
	public final boolean shouldExecute() {
		return super.shouldExecute() && AppContainer.INSTANCE.application.getUserManager().isPaidUser();
	}

	@Override
	public final Future<Object> execute() {
		return (Future<Object>) (Future) AppContainer.INSTANCE.application.accountManager().fetchUserInfo();
	}
}
