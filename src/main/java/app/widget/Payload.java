/*
 * Hands each present block to the visitor in the fixed order title, extra, signature, skipping any
 * that are null.
 */
package app.widget;

import java.io.IOException;

public class Payload
{
	private TitleBlock	title;
	private ExtraBlock	extra;
	private SignatureBlock signature;

	public void writeTo(RecordVisitor pw) throws IOException
	{
		if(title != null)
			pw.visit(title);
		
		if(extra != null)
			pw.visit(extra);
		
		if(signature != null)
			pw.visit(signature);
	}
}
