/*
 * Parcelable and Serializable holder for one dismissal reason. writeToParcel and CREATOR copy both
 * fields in a fixed order.
 */
package com.talrolor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A "not interested" reason offered for a feed item: {id, name}.
 */
public class XXTT_UnlikeModel implements Parcelable, Serializable {
    private int id;
    private String name;

    public int getId() { return id; }

    public String getName() { return name; }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, then name.
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<XXTT_UnlikeModel> CREATOR = new Creator<XXTT_UnlikeModel>() {
        @Override
        public XXTT_UnlikeModel createFromParcel(Parcel in) {
            XXTT_UnlikeModel model = new XXTT_UnlikeModel();
            // The reads must follow the same order as writeToParcel; swapping them would read the
            // wrong types.
            model.id = in.readInt();
            model.name = in.readString();
            return model;
        }

        @Override
        public XXTT_UnlikeModel[] newArray(int size) {
            // The array's slots start as null.
            return new XXTT_UnlikeModel[size];
        }
    };
}
