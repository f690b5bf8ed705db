package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the maker's share SDK's share content: title, text, link, image, and for mini
 * programs their id and path; it travels in Intents as a Parcelable.
 */
public class ShareBaseBean implements Parcelable {
    public String title;
    public String text;
    public String actionUrl;
    public String imageUrl;
    public String imagePath;
    public boolean localImage;
    public int sharePlatform;
    public String miniProgramId;
    public String miniProgramPath;
    public String channel;
    public int miniProgramType;
    public String passwordTemplate;

    public ShareBaseBean(String title, String text) {
        this(title, text, null, null);
    }

    public ShareBaseBean(String title, String text, String actionUrl, String imageUrl) {
        this.title = title;
        this.text = text;
        this.actionUrl = actionUrl;
        this.imageUrl = imageUrl;
    }

    protected ShareBaseBean(Parcel in) {
        title = in.readString();
        text = in.readString();
        actionUrl = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
        localImage = in.readByte() != 0;
        sharePlatform = in.readInt();
        miniProgramId = in.readString();
        miniProgramPath = in.readString();
        channel = in.readString();
        miniProgramType = in.readInt();
        passwordTemplate = in.readString();
    }

    public String getTitle() {
        return title;
    }

    /** The title for a channel (the same on every channel here). */
    public String getTitle(com.sankuai.android.share.interfaces.IShareBase.ShareType shareType) {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShareImage(boolean localImage) {
        this.localImage = localImage;
    }

    /** The platform the share goes to. */
    public void b(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    /** The mini program's type (release, test or preview). */
    public void c(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    /** The link the share opens. */
    public void d(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /** The image the share shows. */
    public void e(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The template that a share password is made from. */
    public void z(String passwordTemplate) {
        this.passwordTemplate = passwordTemplate;
    }

    /** The mini program's path. */
    public void l(String path) {
        this.miniProgramPath = path;
    }

    /** The mini program's id. */
    public void m(String id) {
        this.miniProgramId = id;
    }

    /** The channel label of the share. */
    public void p(String channel) {
        this.channel = channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(actionUrl);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
        dest.writeByte((byte) (localImage ? 1 : 0));
        dest.writeInt(sharePlatform);
        dest.writeString(miniProgramId);
        dest.writeString(miniProgramPath);
        dest.writeString(channel);
        dest.writeInt(miniProgramType);
        dest.writeString(passwordTemplate);
    }

    public static final Creator<ShareBaseBean> CREATOR = new Creator<ShareBaseBean>() {
        @Override
        public ShareBaseBean createFromParcel(Parcel in) {
            return new ShareBaseBean(in);
        }

        @Override
        public ShareBaseBean[] newArray(int size) {
            return new ShareBaseBean[size];
        }
    };
}
