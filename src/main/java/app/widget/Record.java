/*
 * Holder of an int code and seven strings, all final. It is written to a Parcel by delegating to
 * RecordCreator, which is also its CREATOR.
 */
package app.widget;

import android.os.Parcel;

/**
 * A code and seven texts, sent through a Parcel by RecordCreator.
 */
public class Record implements ParcelableModel {

	public static final RecordCreator CREATOR = new RecordCreator();

	final int code;
	final String name;
	final String title;
	final String author;
	final String url;
	final String summary;
	final String tag;
	final String note;

	public Record(int code, String name, String title, String author, String url,
			String summary, String tag, String note) {
		this.code = code;
		this.name = name;
		this.title = title;
		this.author = author;
		this.url = url;
		this.summary = summary;
		this.tag = tag;
		this.note = note;
	}

	@Override
	public int describeContents() {
		// 0 means no special contents such as file descriptors are flattened.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		RecordCreator.writeToParcel(this, dest, flags);
	}
}
