/*
 * Runs the subclass's execute through ThreadRunner, first recording the running thread in the
 * volatile worker field.
 */
package app.widget;

public abstract class ThreadedTask {
	
	private volatile Thread worker;
	
	private final Runnable runnable = new Runnable() {
		
		@Override
		public final void run() {
			worker = Thread.currentThread();
			execute();
		}
	};
	
	public abstract void execute();
	
	public final void start() {
		ThreadRunner.run(runnable);
	}
}
