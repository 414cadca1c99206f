package com.mivorio.dev623845.app739472;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item an audio service plays; this app has no audio service, so it carries nothing.
 */
public class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(final Parcel source) {
            // Nothing is written, so nothing is read: every item taken from a parcel is a new,
            // empty one.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
