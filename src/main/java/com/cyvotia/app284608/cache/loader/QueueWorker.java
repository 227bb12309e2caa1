package com.cyvotia.app284608.cache.loader;

import com.cyvotia.app284608.log.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

// Cacheable data task queue
final class QueueWorker extends Thread {

	private TaskQueue owner;

	public QueueWorker(TaskQueue taskQueue) {
		super("CacheableLoadDataTaskQueue");
		owner = taskQueue;
	}

	@Override
	public final void run() {
		owner.running = true;
		owner.stopped = false;

		// Drains the whole queue before sleeping. get() blocks until each task finishes, so
		// requests run strictly in arrival order.
		while (owner.running) {
			while (!owner.queue.isEmpty()) {
				LoadRequest loadRequest = (LoadRequest) owner.queue.poll();
				owner.currentTask = new LoadTask();
				owner.currentTask.execute(new LoadRequest[]{loadRequest});

				// Interruption and cancellation, such as from cancelCurrent, are ignored so the
				// worker moves on to the next request.
				try {
					owner.currentTask.get();
				} catch (InterruptedException e) {
				} catch (CancellationException e) {
				} catch (ExecutionException e) {
					ErrorReporter.report(e);
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}

			if (owner.running) {
				synchronized (this) {
					// running and the queue are checked again under the lock, so a stop or an
					// enqueue that already notified does not leave this thread waiting.
					if (owner.running && owner.queue.isEmpty()) {
						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}

		// QueuedCacheLoader checks this flag to notice a finished worker and restart the queue.
		owner.stopped = true;
	}
}
