package app.widget;

import java.io.IOException;

public class Payload
{
	private TitleBlock	title;
	private ExtraBlock	extra;
	private SignatureBlock signature;

	/**
	 * Writes only the blocks that are set, always in title, extra, signature order.
	 */
	public void writeTo(PacketWriter pw) throws IOException
	{
		if(title != null)
			pw.writeTitle(title);
		
		if(extra != null)
			pw.writeExtra(extra);
		
		if(signature != null)
			pw.writeSignature(signature);
	}
}
