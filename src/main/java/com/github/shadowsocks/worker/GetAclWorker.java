/*
 * Worker that downloads the ACL through the account manager's API and hands the result to
 * BypassLanSaver. The mapping runs on the account manager's executor, not the worker's own
 * context, and the worker runs whenever an enabled user exists.
 */
package com.github.shadowsocks.worker;

import app.core.AppContainer;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.ads2.AccountManager;
import app.ads2.BypassLanSaver;

import scala.concurrent.Future;

public class GetAclWorker extends BasicWorker {
	public GetAclWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override
	public final Future<Object> execute() {
		AccountManager accountManager = AppContainer.INSTANCE.application.accountManager();
		return (Future<Object>) (Future) accountManager.getApi().fetchAcl().map(
			new BypassLanSaver(accountManager),
			accountManager.executor
		);
	}
}
