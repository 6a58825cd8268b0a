package app.widget;

final class ThreadRunner {

	/**
	 * Runs the task on a new background thread.
	 */
	static void run(Runnable task) {
		new Thread(task).start();
	}
}
