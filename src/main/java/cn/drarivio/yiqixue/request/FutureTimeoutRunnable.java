/*
 * Waits up to 8000 ms for a RequestTask's result and cancels the task, with interruption allowed,
 * if the wait throws for any reason, including a timeout.
 */
package cn.drarivio.yiqixue.request;

import java.util.concurrent.TimeUnit;

class FutureTimeoutRunnable implements Runnable {
    final RequestTask future;

    FutureTimeoutRunnable(RequestTask loadTask) {
        this.future = loadTask;
    }

    @Override
    public void run() {
        try {
            future.get(8000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            future.cancel(true);
        }
    }
}
