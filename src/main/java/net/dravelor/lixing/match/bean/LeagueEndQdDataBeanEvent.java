/*
 * Wraps one LeagueEndQdDataBean as a single event object; the constructor stores the reference,
 * not a copy, so later changes to the bean show through the event.
 */
package net.dravelor.lixing.match.bean;

public class LeagueEndQdDataBeanEvent {
    private LeagueEndQdDataBean leagueEndQdDataBean;

    public LeagueEndQdDataBeanEvent(LeagueEndQdDataBean leagueEndQdDataBean) {
        this.leagueEndQdDataBean = leagueEndQdDataBean;
    }

    public LeagueEndQdDataBean getLeagueEndQdDataBean() {
        return leagueEndQdDataBean;
    }

    public void setLeagueEndQdDataBean(LeagueEndQdDataBean leagueEndQdDataBean) {
        this.leagueEndQdDataBean = leagueEndQdDataBean;
    }
}
