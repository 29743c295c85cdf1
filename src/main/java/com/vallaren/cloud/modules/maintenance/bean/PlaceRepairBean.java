/*
 * Parcelable pair of a numeric id and a website string, so it can be carried between Android
 * components inside a Bundle or Intent.
 */
package com.vallaren.cloud.modules.maintenance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class PlaceRepairBean implements Parcelable {

    private long id;
    private String website;

    public PlaceRepairBean(long id, String website) {
        this.id = id;
        this.website = website;
    }

    /**
     * Reads the long and then the string, the same order in which writeToParcel writes them;
     * changing one order without the other misreads the parcel.
     */
    public static final Creator<PlaceRepairBean> CREATOR = new Creator<PlaceRepairBean>() {
        @Override
        public PlaceRepairBean createFromParcel(Parcel in) {
            return new PlaceRepairBean(in.readLong(), in.readString());
        }

        @Override
        public PlaceRepairBean[] newArray(int size) {
            return new PlaceRepairBean[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Returns 0 because the contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(website);
    }
}
