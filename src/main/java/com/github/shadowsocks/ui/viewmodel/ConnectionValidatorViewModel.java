/*
 * Runs a validation task for a country id on the executor and chains two ValidationCallback
 * handlers after it. The running task is stored as the pending task, so lifecycle changes passed
 * to onStateChanged reach PendingTaskOwner.handleStateChange with the flow.
 */
package com.github.shadowsocks.ui.viewmodel;

import i3.LifecycleSource;

import k3.PendingTaskOwner;

import n3.ValidationCallback;
import n3.ValidationTask;

import qb.Cancellable;
import qb.Deferred;
import qb.Deferreds;
import qb.TaskExecutor;

import sb.DeferredTask;

import scala.collection.immutable.Map;

public class ConnectionValidatorViewModel
        extends BaseViewModel
        implements PendingTaskOwner {

    /**
     * Set through setPendingTask and returned by getPendingTask.
     */
    public Cancellable scope;

    public final void validateConnection(int countryId){

        Map map = Deferreds.contextMap;

        ValidationTask task = new ValidationTask(this, countryId, 0);
        // The same executor runs the task and both chained callbacks.
        TaskExecutor dispatcher = executor;

        Deferred flow = Deferreds.run(task, dispatcher);

        ValidationCallback onNext = new ValidationCallback(this, 1);

        // Chain the result handler, then the completion handler, on the same dispatcher
        ((DeferredTask) flow).then(onNext, dispatcher)
                .onComplete(new ValidationCallback(this, 0), dispatcher);
    }

    @Override
    public final Cancellable getPendingTask() {
        return scope;
    }

    @Override
    public final void setPendingTask(DeferredTask scope) {
        this.scope = scope;
    }

    @Override
    public final void onStateChanged(LifecycleSource event, Deferred flow) {
        PendingTaskOwner.handleStateChange(this, flow);
    }
}
