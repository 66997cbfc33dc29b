/*
 * Base for background workers that each run one asynchronous task through a template method.
 * doWork returns failure if the worker is already stopped. Otherwise it calls execute only when
 * shouldExecute allows it, and it reports success without waiting for the returned future. The
 * outcome is handled later on the shared execution context, where only failures lead to any
 * action.
 */
package com.github.shadowsocks.worker;

import app.core.AppContainer;

import android.app.Application;
import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.billing2.LocalizedError;

import notification.SessionExpiredNotification;

import scala.MatchError;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public abstract class BasicWorker extends Worker {
	public BasicWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	/**
	 * Subclasses extend this check; logged out, with no enabled user, means no work is started.
	 */
	public boolean shouldExecute() {
		return AppContainer.INSTANCE.application.getUserManager().findEnabledUser().isDefined();
	}

	/**
	 * Read from the application when the worker is constructed. ExpirationWorker and
	 * GetServerListWorker run their futures on it, and the completion callback in doWork runs on
	 * it too.
	 */
	public final ExecutionContextExecutor executionContext = AppContainer.INSTANCE.application.executionContext;
	public final String tag = this.getClass().getSimpleName();

	@Override
	public final Result doWork() {
		if (this.isStopped()) {
			return Result.failure();
		}
		if (this.shouldExecute()) {
			Future<Object> future = this.execute();
			future.onComplete(
				new AbstractFunction1<Try<Object>, BoxedUnit>() {
					@Override
					public BoxedUnit apply(Try<Object> objectTry) {
						if (objectTry instanceof Success) {
							// nothing to do once the task succeeded
						} else if (objectTry instanceof Failure) {
							Throwable throwable = ((Failure<Object>) objectTry).exception();
							// a server error with code 302 shows the session-expired notification
							if (throwable instanceof LocalizedError.ServerError && ((LocalizedError.ServerError) throwable).code == 302) {
								Application application = AppContainer.INSTANCE.application.notificationChannels().application;
								new SessionExpiredNotification(application).show();
							}
						} else {
							throw new MatchError(objectTry);
						}
						return BoxedUnit.UNIT;
					}
				},
				BasicWorker.this.executionContext
			);
		}

		// Reached whether the task was skipped, is still running or will later fail. The worker's
		// Result therefore never reflects the future's outcome; failures only show up through the
		// callback above.
		return Result.success();
	}

	@Override
	public final void onStopped() {
	}

	public abstract Future<Object> execute();
}
