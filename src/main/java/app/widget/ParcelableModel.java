package app.widget;

import android.os.Parcelable;

/**
 * A Parcelable whose fields are written with ParcelWriter and read back with ParcelReader.
 */
public interface ParcelableModel extends Parcelable {
}
