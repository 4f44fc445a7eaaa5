/*
 * Holds sub, jie and time_point and implements Parcelable so instances can travel in an Intent or
 * Bundle. writeToParcel writes int, String, int, and the Parcel constructor must read them back in
 * exactly that order.
 */
package net.dravelor.lixing.match.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JieDataInfoBean implements Parcelable {
    private int sub;
    private String jie;
    private int time_point;

    public JieDataInfoBean(int sub, String jie, int time_point) {
        this.sub = sub;
        this.jie = jie;
        this.time_point = time_point;
    }

    /**
     * Reads in write order, so sub=3, jie="3", time_point=0 come back unchanged. Reordering either
     * side shifts every later field.
     */
    protected JieDataInfoBean(Parcel in) {
        sub = in.readInt();
        jie = in.readString();
        time_point = in.readInt();
    }

    public static final Creator<JieDataInfoBean> CREATOR = new Creator<JieDataInfoBean>() {
        @Override
        public JieDataInfoBean createFromParcel(Parcel in) {
            return new JieDataInfoBean(in);
        }

        @Override
        public JieDataInfoBean[] newArray(int size) {
            return new JieDataInfoBean[size];
        }
    };

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public String getJie() {
        return jie;
    }

    public void setJie(String jie) {
        this.jie = jie;
    }

    public int getTime_point() {
        return time_point;
    }

    public void setTime_point(int time_point) {
        this.time_point = time_point;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only plain values are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sub);
        dest.writeString(jie);
        dest.writeInt(time_point);
    }
}
