package app.widget;

/**
 * An animation that can be started and stopped, such as the ripple behind the short nap dial.
 */
public interface AnimationControl {

	public void start();

	public void stop();

}
