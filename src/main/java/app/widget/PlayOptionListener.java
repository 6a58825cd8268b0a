/*
 * Callback that receives the index of the challenge option the user chose.
 */
package app.widget;

public interface PlayOptionListener {

	public void onOptionSelected(int option);

}
