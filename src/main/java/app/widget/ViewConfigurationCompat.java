package app.widget;

import android.os.Build;
import android.view.ViewConfiguration;

public class ViewConfigurationCompat {

	interface ScaledTouchSlopProvider {
		public int getTouchSlop(ViewConfiguration vc);
	}

	/**
	 * Chosen once at class load. Honeycomb and above ask for the paging touch slop, and older
	 * versions call ViewConfiguration directly.
	 */
	static ScaledTouchSlopProvider impl;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			impl = new HoneycombImpl();
		} else {
			impl = new BaseImpl();
		}
	}

	public static int getScaledTouchSlop(ViewConfiguration vc) {
		return impl.getTouchSlop(vc);
	}

	static class BaseImpl implements ScaledTouchSlopProvider {
		@Override
		public int getTouchSlop(ViewConfiguration vc) {
			return vc.getScaledTouchSlop();
		}
	}

	static class HoneycombImpl implements ScaledTouchSlopProvider {
		@Override
		public int getTouchSlop(ViewConfiguration vc) {
			return vc.getScaledPagingTouchSlop();
		}
	}

}
