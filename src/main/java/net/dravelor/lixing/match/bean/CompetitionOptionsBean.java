/*
 * Holds one server answer: an int error, a message and one DataBean with a match's status, begin
 * time, times, address, type name, statistic, stream address and two teams. Only the nested
 * DataBean implements Parcelable, so the wrapper has to be unwrapped before the match data can be
 * written into a Parcel. The Parcel constructor and writeToParcel must list the same fields in the
 * same order, because a Parcel stores values by position, not by name.
 */
package net.dravelor.lixing.match.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A match's state for the user (status 0 not started and the user referees, 1 not started, 2 live,
 * 3 finished) with its settings; DataBean travels to the match screens as a Parcelable.
 */
public class CompetitionOptionsBean {
    /**
     * Reads 0 until set, because the field is a primitive int; nothing in this class interprets
     * its value.
     */
    private int error;
    private String message;
    /**
     * Null until set; getData hands back this same reference, so edits made through it change the
     * wrapper's data.
     */
    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {
        /**
         * First value written to and read from the parcel; its codes are not checked anywhere in
         * this class.
         */
        private int status;
        private String begin_time;
        private String times;
        private String address;
        private String g_type_name;
        private String statistic;
        private String rtmp_url;
        /**
         * Both team ids are primitive ints written after rtmp_url, so an id that was never set
         * arrives as 0 rather than null.
         */
        private int z_team_id;
        private int k_team_id;
        private String z_team_name;
        private String k_team_name;

        /**
         * Leaves every int at 0 and every string null, so an instance can be made first and then
         * filled through setters or by reflection.
         */
        public DataBean() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected DataBean(Parcel in) {
            // Each read consumes the next value in write order. Swapping two string reads would
            // quietly put, say, address into times, while replacing a string read with an int read
            // shifts every later field.
            status = in.readInt();
            begin_time = in.readString();
            times = in.readString();
            address = in.readString();
            g_type_name = in.readString();
            statistic = in.readString();
            rtmp_url = in.readString();
            z_team_id = in.readInt();
            k_team_id = in.readInt();
            z_team_name = in.readString();
            k_team_name = in.readString();
        }

        /**
         * Android finds the rebuilding factory through a public static field named CREATOR, so its
         * name and modifiers must stay as they are.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of the requested size filled with nulls; the entries are built
                // one at a time by createFromParcel.
                return new DataBean[size];
            }
        };

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getTimes() {
            return times;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getG_type_name() {
            return g_type_name;
        }

        public String getStatistic() {
            return statistic;
        }

        public String getRtmp_url() {
            return rtmp_url;
        }

        public int getZ_team_id() {
            return z_team_id;
        }

        public void setZ_team_id(int z_team_id) {
            this.z_team_id = z_team_id;
        }

        public int getK_team_id() {
            return k_team_id;
        }

        public void setK_team_id(int k_team_id) {
            this.k_team_id = k_team_id;
        }

        public String getZ_team_name() {
            return z_team_name;
        }

        public void setZ_team_name(String z_team_name) {
            this.z_team_name = z_team_name;
        }

        public String getK_team_name() {
            return k_team_name;
        }

        public void setK_team_name(String k_team_name) {
            this.k_team_name = k_team_name;
        }

        @Override
        public int describeContents() {
            // 0 says none of the written values is a file descriptor, which holds because only
            // ints and strings are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Example: status 3 with a null rtmp_url writes 3 first and then the strings in order,
            // and readString returns null for rtmp_url, so nulls survive the round trip. The flags
            // argument is ignored because no field is itself Parcelable.
            dest.writeInt(status);
            dest.writeString(begin_time);
            dest.writeString(times);
            dest.writeString(address);
            dest.writeString(g_type_name);
            dest.writeString(statistic);
            dest.writeString(rtmp_url);
            dest.writeInt(z_team_id);
            dest.writeInt(k_team_id);
            dest.writeString(z_team_name);
            dest.writeString(k_team_name);
        }
    }
}
