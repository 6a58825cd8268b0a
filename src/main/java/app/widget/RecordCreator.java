/*
 * Writes a Record into a Parcel as eight numbered fields inside a sized header, and reads it back
 * by field id. Because of this, fields may arrive in any order and unknown ids are skipped.
 * Android calls createFromParcel and newArray through the Parcelable.Creator contract.
 */
package app.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordCreator implements Parcelable.Creator {

static void writeToParcel(Record value, Parcel dest, int flags) {

				// beginHeader returns a state that endHeader needs to close the header once every
				// field is written.
				int state = ParcelWriter.beginHeader(dest);
		ParcelWriter.writeInt(dest, 1, value.code);
		ParcelWriter.writeString(dest, 2, value.name, false);
		ParcelWriter.writeString(dest, 3, value.title, false);
		ParcelWriter.writeString(dest, 4, value.author, false);
		ParcelWriter.writeString(dest, 5, value.url, false);
		ParcelWriter.writeString(dest, 6, value.summary, false);
		ParcelWriter.writeString(dest, 7, value.tag, false);
		ParcelWriter.writeString(dest, 8, value.note, false);
		ParcelWriter.endHeader(dest, state);
	}

	public Object createFromParcel(Parcel in) {
		return readRecord(in);
	}
	
	public Record readRecord(Parcel in) {
		// the header read returns the end position of the object's data
		int endPos = ParcelReader.readSize(in);
		
		// These defaults stay for any field absent from the parcel: zero for code, null for each
		// string.
		int code = 0;
		String name = null, title = null;
		String author = null, url = null, summary = null;
		String tag = null, note = null;
		
		while (in.dataPosition() < endPos) {
			int info = ParcelReader.readHeader(in);
			int id = ParcelReader.getFieldId(info);
			switch(id) {
				case 1:
					code = ParcelReader.readInt(in, info);
					break;
				case 2:
					name = ParcelReader.readString(in, info);
					break;
				case 3:
					title = ParcelReader.readString(in, info);
					break;
				case 4:
					author = ParcelReader.readString(in, info);
					break;
				case 5:
					url = ParcelReader.readString(in, info);
					break;
				case 6:
					summary = ParcelReader.readString(in, info);
					break;
				case 7:
					tag = ParcelReader.readString(in, info);
					break;
				case 8:
					note = ParcelReader.readString(in, info);
					break;
				default:
					ParcelReader.skipField(in, info);
					break;
			}
		}

		// A field read that ran past the header's end leaves the position beyond endPos, and that
		// is rejected here.
		if (in.dataPosition() != endPos)
			throw new ParcelReader.ReadException("Overread allowed size end=" + endPos, in);
		
		return new Record(code, name, title, author, url, summary, tag, note);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Record[] createArray(int size) {
		return new Record[size];
	}
}
