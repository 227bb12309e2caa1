/*
 * Holds pending LoadRequests for a QueueWorker thread; running, stopped, currentTask and queue are
 * package-private so the worker reads and updates them directly.
 */
package com.cyvotia.app284608.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {
	boolean running;
	boolean stopped;
	private QueueWorker worker;
	LoadTask currentTask;

	ConcurrentLinkedQueue queue;

	public TaskQueue() {
		this.running = false;
		this.stopped = false;

		this.queue = new ConcurrentLinkedQueue();
	}

	public final boolean enqueue(LoadRequest loadRequest) {
		boolean result;
		// Wakes the worker under its own lock; start must have run first, since worker is null
		// before it.
		synchronized (worker) {
			result = queue.add(loadRequest);
			worker.notifyAll();
		}
		return result;
	}

	public final void start() {
		if (running) {
			synchronized (worker) {
				running = false;

				queue.clear();
				cancelCurrent();

				worker.notifyAll();
			}
		}

		worker = new QueueWorker(this);
		worker.setDaemon(true);
		worker.start();
	}

	public final boolean isStopped() {
		return stopped;
	}

	public final void cancelCurrent() {
		if (currentTask != null) {
			currentTask.cancel(true);
		}
	}
}
