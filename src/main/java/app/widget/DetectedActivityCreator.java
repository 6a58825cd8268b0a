/*
 * Writes and reads a DetectedActivity as a parcel block of numbered fields: 1 is type, 2 is
 * confidence and 1000 is version. write opens a header, writes the fields and closes the header at
 * the end. createFromParcel reads fields by id until the block's end position, so the order of the
 * fields does not matter.
 */
package app.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class DetectedActivityCreator implements Parcelable.Creator<DetectedActivity> {

	static void write(DetectedActivity activity, Parcel dest, int flags) {
		int start = ParcelWriter.beginHeader(dest);
		ParcelWriter.writeInt(dest, 1, activity.type);
		ParcelWriter.writeInt(dest, 2, activity.confidence);
		ParcelWriter.writeInt(dest, 1000, activity.getVersion());
		ParcelWriter.endHeader(dest, start);
	}

	@Override
	public DetectedActivity createFromParcel(Parcel in) {
		int end = ParcelReader.readSize(in);
		int version = 0;
		int type = 0;
		int confidence = 0;
		while (in.dataPosition() < end) {
			int info = ParcelReader.readHeader(in);
			switch (ParcelReader.getFieldId(info)) {
				case 1:
					type = ParcelReader.readInt(in, info);
					break;
				case 2:
					confidence = ParcelReader.readInt(in, info);
					break;
				case 1000:
					version = ParcelReader.readInt(in, info);
					break;
				default:
					// Fields with any other id are skipped, and a field that is missing stays 0.
					ParcelReader.skipField(in, info);
					break;
			}
		}
		// A field read that runs past the block's end stops the read with an exception instead of
		// returning a value.
		if (in.dataPosition() != end)
			throw new ParcelReader.ReadException("Overread allowed size end=" + end, in);
		return new DetectedActivity(version, type, confidence);
	}

	@Override
	public DetectedActivity[] newArray(int size) {
		return new DetectedActivity[size];
	}
}
