/*
 * Saves and loads one Java-serialized object per file in the app's private storage. Neither method
 * throws. read returns null when the file is missing, unreadable or names an unknown class, and
 * write failures are only printed, so callers cannot detect them.
 */
package app.widget;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;

public class ObjectFileStore {

	public static Object read(Context context, String fileName) {

		ObjectInputStream stream = null;
		Object obj = null;

		try {
			stream = new ObjectInputStream(context.openFileInput(fileName));
			// The result is a plain Object, and the caller must cast it to the type that was
			// written.
			obj = stream.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Runs on failure too. stream stays null if opening failed, and closeStreams skips
			// null streams.
			closeStreams(stream, null);
		}

		return obj;
	}

	/**
	 * MODE_PRIVATE replaces an existing file instead of appending to it; errors are only
	 * printed.
	 */
	public static void write(Context context, Object obj, String fileName) {
		ObjectOutputStream stream = null;

		try {
			stream = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			stream.writeObject(obj);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeStreams(null, stream);
		}
	}

	private static void closeStreams(InputStream in, OutputStream out) {
		try {
			if (in != null) {
				in.close();
			}

			if (out != null) {
				out.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
