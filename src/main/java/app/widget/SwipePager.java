/*
 * ViewPager with only the attribute-set constructor, for inflating from layout XML.
 */
package app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SwipePager extends ViewPager {
	public SwipePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
