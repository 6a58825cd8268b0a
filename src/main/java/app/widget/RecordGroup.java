package app.widget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A group of records
 */
public class RecordGroup
{
	/**
	 * The header for this group
	 */
	private IndexPacket header;

	/**
	 * The records in this group
	 */
	private ArrayList items;

	/**
	 * @param header the header for this group
	 * @param items the records in this group
	 */
	public RecordGroup(IndexPacket header, ArrayList items)
	{
		this.header = header;
		this.items = items;
	}
	
	/**
	 * Accepts the visitor
	 * 
	 * @param v the record visitor
	 * @exception IOException
	 */
	public void accept(RecordVisitor v) throws IOException
	{
		// The header is always visited first, followed by the items in list order; every item must
		// be an EncodedBody or the cast fails.
		v.visit(header);
		Iterator i = items.iterator();
		
		while (i.hasNext())
		{
			EncodedBody item = (EncodedBody) i.next();
			v.visit(item);
		}
	}
}
