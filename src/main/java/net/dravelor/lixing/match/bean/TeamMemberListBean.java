/*
 * Groups a type string, a second typeString and a list of TeamMemberBean.DataBean entries, all set
 * together in the constructor and then readable or replaceable through getters and setters.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class TeamMemberListBean {

    private String type;
    private String typeString;
    private List<TeamMemberBean.DataBean> leagueMemberBeans;

    /**
     * Stores the given list reference without copying, so changes the caller later makes to that
     * list show up here; null arguments are accepted as they are.
     */
    public TeamMemberListBean(String type, String typeString, List<TeamMemberBean.DataBean> leagueMemberBeans) {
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

    public List<TeamMemberBean.DataBean> getLeagueMemberBeans() {
        return leagueMemberBeans;
    }

    public void setLeagueMemberBeans(List<TeamMemberBean.DataBean> leagueMemberBeans) {
        this.leagueMemberBeans = leagueMemberBeans;
    }
}
