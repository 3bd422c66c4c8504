/*
 * Holds one computer entry: nickname, computer name, status, owner flag, creator email and key. It
 * implements Parcelable so the entry can be passed between Android components. writeToParcel and
 * the Parcel constructor must handle the fields in the same order (nickName, computerName, status,
 * owner, creatorEmail, key), or values land in the wrong fields when the entry is rebuilt.
 */
package com.zoho.assist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyComputer implements Parcelable {
    String computerName;
    String nickName;
    String status;
    boolean owner;
    String creatorEmail;
    String key;

    /**
     * The nickname comes before the computer name. Both are Strings, so swapped arguments still
     * compile.
     */
    public MyComputer(String nickName, String computerName, String status, boolean owner, String creatorEmail, String key) {
        this.nickName = nickName;
        this.computerName = computerName;
        this.status = status;
        this.owner = owner;
        this.creatorEmail = creatorEmail;
        this.key = key;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to either method
     * needs the same change to the other.
     */
    protected MyComputer(Parcel in) {
        nickName = in.readString();
        computerName = in.readString();
        status = in.readString();
        // owner travels as a byte: 1 for true, 0 for false. Any nonzero byte reads back as true.
        owner = in.readByte() != 0;
        creatorEmail = in.readString();
        key = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild entries from a Parcel. newArray supplies typed
     * arrays of the requested size.
     */
    public static final Creator<MyComputer> CREATOR = new Creator<MyComputer>() {
        @Override
        public MyComputer createFromParcel(Parcel in) {
            return new MyComputer(in);
        }

        @Override
        public MyComputer[] newArray(int size) {
            return new MyComputer[size];
        }
    };

    @Override
    public String toString() {
        return "MyComputer{" +
                "computerName='" + computerName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", status='" + status + '\'' +
                ", owner=" + owner +
                ", creatorEmail='" + creatorEmail + '\'' +
                ", key='" + key + '\'' +
                '}';
    }

    public String getComputerName() {
        return computerName;
    }

    public String getCreatorEmail() {
        return creatorEmail;
    }

    public String getKey() {
        return key;
    }

    public String getNickName() {
        return nickName;
    }

    public String getStatus() {
        return status;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public void setCreatorEmail(String creatorEmail) {
        this.creatorEmail = creatorEmail;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // 0 marks the contents as holding no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(computerName);
        dest.writeString(status);
        dest.writeByte((byte) (owner ? 1 : 0));
        dest.writeString(creatorEmail);
        dest.writeString(key);
    }
}
