/*
 * Groups a list of LeagueMemberBean.DataBean entries under a type code and a display string, set
 * through the constructor or the setters.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class LeagueMemberListBean {
     private String type;
     private String typeString;
     private List<LeagueMemberBean.DataBean> leagueMemberBeans;

     /**
      * The list is kept by reference, so later edits to the caller's list appear here; nulls are
      * accepted, and type is not checked against typeString.
      */
     public LeagueMemberListBean(String type, String typeString, List<LeagueMemberBean.DataBean> leagueMemberBeans) {
          this.type = type;
          this.typeString = typeString;
          this.leagueMemberBeans = leagueMemberBeans;
     }

     public String getTypeString() {
          return typeString;
     }

     public void setTypeString(String typeString) {
          this.typeString = typeString;
     }

     public String getType() {
          return type;
     }

     public void setType(String type) {
          this.type = type;
     }

     public List<LeagueMemberBean.DataBean> getLeagueMemberBeans() {
          return leagueMemberBeans;
     }

     public void setLeagueMemberBeans(List<LeagueMemberBean.DataBean> leagueMemberBeans) {
          this.leagueMemberBeans = leagueMemberBeans;
     }
}
