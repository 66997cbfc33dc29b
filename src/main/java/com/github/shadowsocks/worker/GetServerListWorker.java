/*
 * Worker that calls loginActiveUser and passes the resulting data to ServerListHandler, which
 * stores it, on the worker's execution context. It needs only an enabled user.
 */
package com.github.shadowsocks.worker;

import app.core.AppContainer;

import android.content.Context;

import androidx.work.WorkerParameters;

import scala.concurrent.Future;

public class GetServerListWorker extends BasicWorker {
	public GetServerListWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override
	public final Future<Object> execute() {
		return AppContainer.INSTANCE.application.accountManager().loginActiveUser().map(
			new ServerListHandler(),
			this.executionContext
		);
	}
}
