/*
 * Encodes a path or URL as a byte sequence of marker bytes and strings converted by
 * ByteWriter.toBytes under the given workbook settings. Values starting with "http:" take the URL
 * form; everything else, including "https:", is split into path components.
 */
package app.widget;

public class UnicodeStringWriter
{
	private static Logger	logger		= Logger.getLogger(UnicodeStringWriter.class);
	
	private static byte		DRIVE		= 1;
	private static byte		ROOT		= 2;
	private static byte		SEPARATOR	= 3;
	private static byte		PARENT		= 4;
	private static byte		URL			= 5;

	public static byte[] encode(String value, WorkbookSettings workbook)
	{
		if(value.startsWith("http:"))
		{
			return encodeUrl(value, workbook);
		}
		else
		{
			return encodePath(value, workbook);
		}
	}

	private static byte[] encodePath(String path, WorkbookSettings workbook)
	{
		int i = 0;
		int h1, h2;

		ByteBuilder bb = new ByteBuilder();

		// A drive letter such as "C:" becomes DRIVE plus the letter; an empty path throws from
		// charAt(0).
		if(path.length() > 1 && path.charAt(1) == ':')
		{
			bb.add(DRIVE);
			bb.add((byte) path.charAt(0));
			i = 2;
		}
		else if(path.charAt(0) == '\\' || path.charAt(0) == '/')
		{
			bb.add(ROOT);
		}

		while(i < path.length() && (path.charAt(i) == '\\' || path.charAt(i) == '/'))
			i++;

		// Example: "C:\a\..\b" yields DRIVE, 'C', the bytes of "a", SEPARATOR, PARENT, SEPARATOR,
		// the bytes of "b"; a trailing separator adds nothing.
		while(i < path.length())
		{
			h1 = path.indexOf('/', i);
			h2 = path.indexOf('\\', i);

			// nearest separator of either kind, or -1 if none is left
			if(h1 == -1 || h2 == -1)
				h1 = Math.max(h1, h2);
			else
				h1 = Math.min(h1, h2);

			String value;
			if(h1 == -1)
			{

				value = path.substring(i);
				i = path.length();
			}
			else
			{
				value = path.substring(i, h1);
				i = h1 + 1;
			}

			// A "." component adds nothing, though a following SEPARATOR is still written.
			if(value.equals("."))
			{
			}
			else if(value.equals(".."))
			{
				bb.add(PARENT);
			}
			else
			{
				byte[] str = ByteWriter.toBytes(value, workbook);
				bb.addAll(str);
			}
			if(i < path.length())
				bb.add(SEPARATOR);
		}

		return bb.toByteArray();
	}

	private static byte[] encodeUrl(String value, WorkbookSettings workbook)
	{
		ByteBuilder bb = new ByteBuilder();
		bb.add(URL);
		// The cast keeps only the low eight bits of the length.
		bb.add((byte) value.length());
		bb.addAll(ByteWriter.toBytes(value, workbook));
		return bb.toByteArray();
	}
}
