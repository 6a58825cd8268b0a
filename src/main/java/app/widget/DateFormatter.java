/*
 * A display formatter that hands its pattern string to FormatterBase.
 */
package app.widget;

import java.text.SimpleDateFormat;

public class DateFormatter extends FormatterBase implements DisplayFormat{

	public DateFormatter(String format) {
		super(format);
		new SimpleDateFormat(format);
	}

	
	
}
