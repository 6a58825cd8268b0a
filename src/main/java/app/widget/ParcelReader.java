/*
 * Reads fields back from a Parcel, each being a header int followed by its data. getFieldId takes
 * the field id from the header's low 16 bits, and readFieldSize takes the size from its high 16
 * bits, reading the next int instead when they are 0xFFFF. readSize checks for the object header
 * and returns where the object ends. The typed readers and skipField each consume one field after
 * readHeader has read its header, and bad input raises ReadException with the parcel's position
 * and size.
 */
package app.widget;

import android.os.Parcel;

/**
 * Reads the fields ParcelWriter writes.
 */
final class ParcelReader {

	static class ReadException extends RuntimeException {
		ReadException(String message, Parcel parcel) {
			super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
		}
	}

	static int readHeader(Parcel in) {
		return in.readInt();
	}

	static int getFieldId(int header) {
		return header & 0xFFFF;
	}

	/**
	 * Reads the object header and returns the position where the object's data ends.
	 */
	static int readSize(Parcel in) {
		int header = readHeader(in);
		int size = readFieldSize(in, header);
		int start = in.dataPosition();
		if (getFieldId(header) != ParcelWriter.OBJECT_HEADER) {
			throw new ReadException("Expected object header. Got 0x" + Integer.toHexString(header), in);
		}
		int end = start + size;
		// end below start catches a size so large that start plus size wraps around.
		if (end < start || end > in.dataSize()) {
			throw new ReadException("Size read is invalid start=" + start + " end=" + end, in);
		}
		return end;
	}

	static int readInt(Parcel in, int header) {
		int size = readFieldSize(in, header);
		if (size != 4) {
			throw new ReadException("Expected size 4 got " + size, in);
		}
		return in.readInt();
	}

	static String readString(Parcel in, int header) {
		int size = readFieldSize(in, header);
		if (size == 0) {
			return null;
		}
		int start = in.dataPosition();
		String value = in.readString();
		// Jumps to start plus the declared size rather than trusting where readString stopped, so
		// the next header is read from the right position.
		in.setDataPosition(start + size);
		return value;
	}

	static void skipField(Parcel in, int header) {
		int size = readFieldSize(in, header);
		in.setDataPosition(in.dataPosition() + size);
	}

	private static int readFieldSize(Parcel in, int header) {
		int size = header >>> 16;
		if (size == 0xFFFF) {
			return in.readInt();
		}
		return size;
	}
}
