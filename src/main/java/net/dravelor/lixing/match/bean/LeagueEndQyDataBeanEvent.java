/*
 * Wraps one LeagueEndQyDataBean as a single event object; the constructor and setter store the
 * given reference without copying, and null is accepted.
 */
package net.dravelor.lixing.match.bean;

public class LeagueEndQyDataBeanEvent {
    private LeagueEndQyDataBean leagueEndQyDataBean;

    public LeagueEndQyDataBeanEvent(LeagueEndQyDataBean leagueEndQyDataBean) {
        this.leagueEndQyDataBean = leagueEndQyDataBean;
    }

    public LeagueEndQyDataBean getLeagueEndQyDataBean() {
        return leagueEndQyDataBean;
    }

    public void setLeagueEndQyDataBean(LeagueEndQyDataBean leagueEndQyDataBean) {
        this.leagueEndQyDataBean = leagueEndQyDataBean;
    }
}
