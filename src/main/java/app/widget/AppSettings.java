/*
 * Reads and writes app-wide preferences, namely vibration, volume, default timer tone and a
 * puzzle-used flag, in one private SharedPreferences file. Each getter falls back to a fixed
 * default when nothing is stored.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
	public static void saveSettings(Context context, boolean vibration,
			int volume, String timerDefaultToneName) {
		SharedPreferences pref = context.getSharedPreferences(
				"Adroit Timely", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = pref.edit();
		prefsEditor.putBoolean("app vibration status", vibration);
		prefsEditor.putInt("app Volume Status", volume);
		prefsEditor.putString("app Timer Default tone name", timerDefaultToneName);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		prefsEditor.commit();
	}
	
	public static int getVolume(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"Adroit Timely", Context.MODE_PRIVATE);
		// The default of 50 matches the Alarm volume field's default.
		return pref.getInt("app Volume Status", 50);
	}
	
	/**
	 * @return the stored vibration setting, false by default
	 */
	public static boolean getVibration(Context context) {
		SharedPreferences pref = context.getSharedPreferences("Adroit Timely", Context.MODE_PRIVATE);
		return pref.getBoolean("app vibration status", false);
	}
	
	/**
	 * Returns the default tone name set in the settings screen
	 */
	public static String getDefaultToneName(Context context){
		SharedPreferences pref = context.getSharedPreferences("Adroit Timely", Context.MODE_PRIVATE);
		return pref.getString("app Timer Default tone name", "Random");
	}
	
	/**
	 * Maps the stored volume level to a logarithmic fraction
	 * u(x) = 1 - log(100 - x)/log(100), where x is the volume level.
	 */
	public static float getVolumeFraction(Context context){
		// Level 0 gives 0, 50 gives about 0.15 and 90 gives 0.5, so the fraction stays low through
		// most of the range and climbs steeply near 100.
		return (float) (1.0 - (Math.log(100 - getVolume(context))/Math.log(100)));
	}
	
	public static boolean getPuzzleUsed(Context context){
		SharedPreferences pref = context.getSharedPreferences("Adroit Timely", Context.MODE_PRIVATE);
		return pref.getBoolean("puzzle already used", false);
	}
	
	public static void markPuzzleUsed(Context context){
		// Nothing in this class clears the flag again.
		context.getSharedPreferences("Adroit Timely", Context.MODE_PRIVATE).edit().putBoolean("puzzle already used", true).commit();
	}
}
