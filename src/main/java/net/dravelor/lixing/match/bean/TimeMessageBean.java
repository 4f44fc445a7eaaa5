/*
 * Holds two team names, their int scores and an int time_point, and implements Parcelable so
 * instances can pass through an Android Parcel. writeToParcel writes the five fields in a fixed
 * order, and the protected Parcel constructor reads them back in that same order. CREATOR calls
 * that constructor when Android rebuilds an instance. The public constructor and setters fill the
 * same fields for code that builds instances directly.
 */
package net.dravelor.lixing.match.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeMessageBean  implements Parcelable {

    private String a_team_name;
    private int a_team_score;
    private String b_team_name;
    private int b_team_score;
    private int time_point;

    public TimeMessageBean(String a_team_name, int a_team_score, String b_team_name, int b_team_score, int time_point) {
        this.a_team_name = a_team_name;
        this.a_team_score = a_team_score;
        this.b_team_name = b_team_name;
        this.b_team_score = b_team_score;
        this.time_point = time_point;
    }

    public String getA_team_name() {
        return a_team_name;
    }

    public void setA_team_name(String a_team_name) {
        this.a_team_name = a_team_name;
    }

    public int getA_team_score() {
        return a_team_score;
    }

    public void setA_team_score(int a_team_score) {
        this.a_team_score = a_team_score;
    }

    public String getB_team_name() {
        return b_team_name;
    }

    public void setB_team_name(String b_team_name) {
        this.b_team_name = b_team_name;
    }

    public int getB_team_score() {
        return b_team_score;
    }

    public void setB_team_score(int b_team_score) {
        this.b_team_score = b_team_score;
    }

    public int getTime_point() {
        return time_point;
    }

    public void setTime_point(int time_point) {
        this.time_point = time_point;
    }

    /**
     * Returns the same CREATOR instance; Android itself reads the static field directly.
     */
    public static Creator<TimeMessageBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel instances, so it must
     * stay public, static and final under this name.
     */
    public static final Creator<TimeMessageBean> CREATOR = new Creator<TimeMessageBean>() {
        @Override
        public TimeMessageBean createFromParcel(Parcel in) {
            return new TimeMessageBean(in);
        }

        // Returns an array of the requested size holding only nulls, for Android to fill.
        @Override
        public TimeMessageBean[] newArray(int size) {
            return new TimeMessageBean[size];
        }
    };

    /**
     * Reads string, int, string, int, int in exactly the order writeToParcel writes them; adding,
     * removing or swapping a field on one side only shifts every later field onto the wrong value.
     */
    protected TimeMessageBean(Parcel in) {
        a_team_name = in.readString();
        a_team_score = in.readInt();
        b_team_name = in.readString();
        b_team_score = in.readInt();
        time_point = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a_team_name);
        dest.writeInt(a_team_score);
        dest.writeString(b_team_name);
        dest.writeInt(b_team_score);
        dest.writeInt(time_point);
    }

    /**
     * Returns 0 because no field is a file descriptor or another special object that needs a flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
