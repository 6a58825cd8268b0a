package app.widget;

import android.util.Log;

/**
 * Writes warnings to the system log, tagged with the name of the class that asked for the logger.
 */
public class Logger {

	private String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class cls) {
		return new Logger(cls.getSimpleName());
	}

	public void warn(String message) {
		Log.w(tag, message);
	}
}
