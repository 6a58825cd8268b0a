package app.widget;

import java.text.SimpleDateFormat;

public class DateFormatter2 extends FormatterBase implements DisplayFormat{

	public DateFormatter2(String format) {
		super(format);
		// An invalid pattern makes this throw IllegalArgumentException. The formatter itself is
		// not kept.
		new SimpleDateFormat(format);
	}

	
	
}
