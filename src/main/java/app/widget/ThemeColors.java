package app.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The twelve colour pairs of each colour theme: the first ("top") and second ("bottom") colour of
 * a page background. Theme ids: 0 Light, 1 Planet, 2 My Theme, 3 Storm, 4 Dark. My Theme starts as
 * a copy of Light and each of its slots can be changed and saved.
 */
public class ThemeColors {

	private static final int[] LIGHT_TOP = { 0xFFFF7616, 0xFF23E800, 0xFFB107C1,
			0xFF00EFED, 0xFFF9A672, 0xFF00C3E0, 0xFFD90000, 0xFFFDA855,
			0xFF780000, 0xFF910D37, 0xFFD7ED3A, 0xFF17C3FF };
	private static final int[] LIGHT_BOTTOM = { 0xFF7F0000, 0xFF033909, 0xFF1228FE,
			0xFF181575, 0xFFD30C56, 0xFF001359, 0xFF1E0000, 0xFF7E1E53,
			0xFF00509A, 0xFF41009E, 0xFF05C700, 0xFF02163A };

	private static final int[] PLANET_TOP = { 0xFFE8A33D, 0xFF5C8AE6, 0xFFC1440E,
			0xFF93B3D9, 0xFFD9B38C, 0xFF4F7CAC, 0xFFB5651D, 0xFF7FB3D5,
			0xFFE27B58, 0xFF9FC1A6, 0xFFD4A373, 0xFF6B8EBA };
	private static final int[] PLANET_BOTTOM = { 0xFF1A0F3C, 0xFF0B1D51, 0xFF2B0A05,
			0xFF1C2E4A, 0xFF3D2B1F, 0xFF0A1A33, 0xFF2E1503, 0xFF102A43,
			0xFF35140A, 0xFF16302A, 0xFF2A1A0C, 0xFF141E3C };

	private static final int[] STORM_TOP = { 0xFF8E9AAF, 0xFF6C7A89, 0xFFA3B1C6,
			0xFF5D6D7E, 0xFF7F8C8D, 0xFF95A5A6, 0xFF6A89CC, 0xFF778899,
			0xFF8395A7, 0xFF5E7D8C, 0xFF9AA5B1, 0xFF708090 };
	private static final int[] STORM_BOTTOM = { 0xFF2C3E50, 0xFF1C2833, 0xFF34495E,
			0xFF17202A, 0xFF212F3D, 0xFF283747, 0xFF1B2631, 0xFF222B35,
			0xFF2E4053, 0xFF1A252F, 0xFF273746, 0xFF202A34 };

	private static final int[] DARK_TOP = { 0xFF3A3A3A, 0xFF1B2838, 0xFF2C1E3A,
			0xFF0F3B2E, 0xFF3B1F1F, 0xFF1F2F4F, 0xFF2E2E1A, 0xFF402030,
			0xFF123040, 0xFF302010, 0xFF203020, 0xFF101830 };
	private static final int[] DARK_BOTTOM = { 0xFF000000, 0xFF05080C, 0xFF0A0510,
			0xFF020C08, 0xFF0C0404, 0xFF050A14, 0xFF0A0A04, 0xFF10060A,
			0xFF040A10, 0xFF0A0603, 0xFF060A06, 0xFF03050A };

	private static final int[] customTop = LIGHT_TOP.clone();
	private static final int[] customBottom = LIGHT_BOTTOM.clone();

	/**
	 * @return a copy of the 12 first colours of the theme; an unknown id gives Light
	 */
	public static int[] getThemePalette(int themeId) {
		switch (themeId) {
		case 1:
			return PLANET_TOP.clone();
		case 2:
			return customTop.clone();
		case 3:
			return STORM_TOP.clone();
		case 4:
			return DARK_TOP.clone();
		default:
			return LIGHT_TOP.clone();
		}
	}

	/**
	 * @return a copy of the 12 second colours of the theme; an unknown id gives Light
	 */
	public static int[] getAccentPalette(int themeId) {
		switch (themeId) {
		case 1:
			return PLANET_BOTTOM.clone();
		case 2:
			return customBottom.clone();
		case 3:
			return STORM_BOTTOM.clone();
		case 4:
			return DARK_BOTTOM.clone();
		default:
			return LIGHT_BOTTOM.clone();
		}
	}

	/**
	 * @return {top, bottom} of My Theme slot 0 to 11
	 */
	public static int[] getPalette(int slot) {
		return new int[] { customTop[slot], customBottom[slot] };
	}

	/**
	 * Stores My Theme slot 0 to 11 and keeps it for the getters at once.
	 */
	public static void saveCustomColor(int slot, int top, int bottom, Context context) {
		customTop[slot] = top;
		customBottom[slot] = bottom;
		AppUtil.prefs(context).edit()
				.putInt("my theme top colour " + slot, top)
				.putInt("my theme bottom colour " + slot, bottom)
				.commit();
	}

	/**
	 * Reads the saved My Theme slots; slots never saved keep the Light colours.
	 */
	public static void loadCustomColors(Context context) {
		SharedPreferences pref = AppUtil.prefs(context);
		for (int slot = 0; slot < customTop.length; slot++) {
			customTop[slot] = pref.getInt("my theme top colour " + slot, LIGHT_TOP[slot]);
			customBottom[slot] = pref.getInt("my theme bottom colour " + slot, LIGHT_BOTTOM[slot]);
		}
	}
}
