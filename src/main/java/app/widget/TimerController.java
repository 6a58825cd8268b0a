/*
 * Lazily created single shared instance holding a Timer and hour, minute and second fields.
 */
package app.widget;

import java.util.Timer;

public class TimerController {

	static TimerController instance;

	public static TimerController getInstance() {
		if (instance == null) {
			instance = new TimerController();
		}

		return instance;
	}
	
	private int minutes, hours, seconds;
    private Timer timer;

	
	private TimerController() {
		
	}
	
	public void stop() {
		 if (timer != null) {
			 timer.cancel();
			 // -1 marks the time fields as cleared, which happens only when a timer exists.
			 hours = -1;
			 minutes = -1;
			 seconds = -1;
		 }
	}
}
