package app.widget;

import android.os.Parcel;

/**
 * Writes each field as a header int (field id in the low 16 bits, data size in the high 16 bits)
 * followed by its data. A size of 0xFFFF means the real size follows in the next int.
 */
final class ParcelWriter {

	static final int OBJECT_HEADER = 0x4F45;

	static int beginHeader(Parcel dest) {
		return beginField(dest, OBJECT_HEADER);
	}

	static void endHeader(Parcel dest, int start) {
		int end = dest.dataPosition();
		dest.setDataPosition(start - 4);
		dest.writeInt(end - start);
		dest.setDataPosition(end);
	}

	static void writeInt(Parcel dest, int id, int value) {
		dest.writeInt((4 << 16) | id);
		dest.writeInt(value);
	}

	static void writeString(Parcel dest, int id, String value, boolean writeNull) {
		if (value == null) {
			if (writeNull) {
				dest.writeInt(id);
			}
			return;
		}
		int start = beginField(dest, id);
		dest.writeString(value);
		endHeader(dest, start);
	}

	private static int beginField(Parcel dest, int id) {
		dest.writeInt(0xFFFF0000 | id);
		dest.writeInt(0);
		return dest.dataPosition();
	}
}
