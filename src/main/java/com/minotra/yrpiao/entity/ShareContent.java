/*
 * Share payload of title, text, picture and URL that travels as a Parcelable. Its one constructor
 * is protected and reads from a Parcel.
 */
package com.minotra.yrpiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareContent implements Parcelable {

    /**
     * Android rebuilds instances through this CREATOR, which calls the Parcel constructor.
     */
    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel in) {
            return new ShareContent(in);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };

    private String title;
    private String content;
    private String pic;
    private String url;

    /**
     * Reads the four strings in the order writeToParcel writes them, so the two methods must be
     * changed together.
     */
    protected ShareContent(Parcel in) {
        title = in.readString();
        content = in.readString();
        pic = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(pic);
        dest.writeString(url);
    }
}
