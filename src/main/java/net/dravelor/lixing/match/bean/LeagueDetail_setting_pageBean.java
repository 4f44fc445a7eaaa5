/*
 * Holds one response made of an error code, a message and a DataBean that pairs two sides, each
 * with a name and an id, plus a start time, a times value and an address. Nothing here validates
 * or converts values: each getter returns what its setter last stored, or Java's default.
 */
package net.dravelor.lixing.match.bean;

public class LeagueDetail_setting_pageBean {

     /**
      * Defaults to 0 until set, so an unset bean and a response whose error is 0 look the same to
      * callers.
      */
     private int error;
     private String message;
     /**
      * Stays null until set, so callers must check it before reading any team field through
      * getData().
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

     /**
      * Static nested class, so it can be created without an outer instance; the a_ and b_ fields
      * pair a name with an id for each side.
      */
     public static class DataBean {
          private String a_team_name;
          private String b_team_name;
          /**
           * begin_time and times are kept as raw strings; no date parsing or format check happens
           * here.
           */
          private String begin_time;
          private String times;
          /**
           * Team ids are int and read 0 when never set, while the names read null.
           */
          private int a_team_id;
          private int b_team_id;
          private String address;

          public String getA_team_name() {
               return a_team_name;
          }

          public void setA_team_name(String a_team_name) {
               this.a_team_name = a_team_name;
          }

          public String getB_team_name() {
               return b_team_name;
          }

          public void setB_team_name(String b_team_name) {
               this.b_team_name = b_team_name;
          }

          public String getBegin_time() {
               return begin_time;
          }

          public void setBegin_time(String begin_time) {
               this.begin_time = begin_time;
          }

          public String getTimes() {
               return times;
          }

          public void setTimes(String times) {
               this.times = times;
          }

          public int getA_team_id() {
               return a_team_id;
          }

          public void setA_team_id(int a_team_id) {
               this.a_team_id = a_team_id;
          }

          public int getB_team_id() {
               return b_team_id;
          }

          public void setB_team_id(int b_team_id) {
               this.b_team_id = b_team_id;
          }

          public String getAddress() {
               return address;
          }

          public void setAddress(String address) {
               this.address = address;
          }
     }
}
