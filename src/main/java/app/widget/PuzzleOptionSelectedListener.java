package app.widget;

/**
 * Callback fired when a option has been selected by the user.
 */
public interface PuzzleOptionSelectedListener {
	
	/**
	 * Fired when a option has been selected
	 * @param option the chosen option
	 */
	void onValueSelected(int option);


}
