package app.widget;

/**
 * Row actions of the timer list: edit or delete the timer at a list position.
 */
public interface TimerActionListener {
	void edit(int position);

	void delete(int position);
}
