/*
 * Base for units of work whose main() runs on a fresh thread per start; on return the listener
 * gets onWorkerEnd, unless alternativeListenerProcess returns true, and a WorkerError goes to
 * onWorkerError instead. startAndWait instead calls main() on the caller's thread.
 */
package com.belriria.yunbang.djy.widgets;

public abstract class Worker<T> {

	public interface WorkerListener<P> {
		public void onWorkerEnd(Worker<P> worker, P value);

		public void onWorkerError(Worker<P> worker, WorkerError workError);
	}

	public static class WorkerError extends Exception {
		private static final long serialVersionUID = 1L;

		public WorkerError(String message) {
			super(message);
		}

		public WorkerError(Throwable e) {
			super(e);
		}
	}

	public abstract boolean isSingleWorker();

	public abstract T main() throws WorkerError;

	public void startSelf(WorkerListener<T> listener) {
		doInThread(listener);
	}

	protected <P> void startChild(Worker<P> worker, WorkerListener<P> listener) {
		worker.doInThread(listener);
	}

	protected <P> P startAndWait(Worker<P> worker) throws WorkerError {
		return worker.main();
	}

	/**
	 * Each call starts a new thread, so repeated starts of one instance can run main()
	 * concurrently unless the subclass synchronizes it.
	 */
	protected void doInThread(final WorkerListener<T> listener) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					T value = main();
					if (!alternativeListenerProcess(value, listener))
						if (listener != null)
							listener.onWorkerEnd(Worker.this, value);
				} catch (WorkerError e) {
					e.printStackTrace();
					if (listener != null)
						listener.onWorkerError(Worker.this, e);
				}
			}
		};
		new Thread(runnable).start();
	}

	protected boolean alternativeListenerProcess(T value,
			WorkerListener<T> listener) {
		return false;
	}

}
