/*
 * Wraps one MatchEndQyDataBean as an event object; the constructor and setter store the given
 * reference without copying, and accept null.
 */
package net.dravelor.lixing.match.bean;

public class MatchEndQyDataBeanEvent {
    private MatchEndQyDataBean matchEndQyDataBean;

    public MatchEndQyDataBeanEvent(MatchEndQyDataBean matchEndQyDataBean) {
        this.matchEndQyDataBean = matchEndQyDataBean;
    }

    public MatchEndQyDataBean getMatchEndQyDataBean() {
        return matchEndQyDataBean;
    }

    public void setMatchEndQyDataBean(MatchEndQyDataBean matchEndQyDataBean) {
        this.matchEndQyDataBean = matchEndQyDataBean;
    }
}
