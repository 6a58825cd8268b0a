/*
 * Parcelable record of a detected activity holding a version, a type and a confidence; writing to
 * a parcel and the CREATOR both go through DetectedActivityCreator.
 */
package app.widget;

import android.os.Parcel;

public class DetectedActivity implements ParcelableModel {
	private final int version;
	
	int type;
	int confidence;
	  
	public DetectedActivity(int version, int type, int confidence)
	{
		this.version = version;
		this.type = type;
		this.confidence = confidence;
	}
	
	private int normalizeType(int activityType)
	{
		// Any type above 6 reads as 4, so 9 gives 4; values of 6 and below, negatives included,
		// pass through.
		if (activityType > 6) {
			return 4;
		}
		return activityType;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public int getVersion()
	{
		return this.version;
	}
	
	public int getType() {
		return normalizeType(this.type);
	}
	
	@Override
	public String toString() {
		return "DetectedActivity [type=" + getType() + ", confidence=" + this.confidence + "]";
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		DetectedActivityCreator.write(this, parcel, flags);
	}

	public static final DetectedActivityCreator CREATOR = new DetectedActivityCreator();
}
