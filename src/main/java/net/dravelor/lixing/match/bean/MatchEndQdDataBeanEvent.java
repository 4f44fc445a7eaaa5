/*
 * Wraps one MatchEndQdDataBean as a single event object; the constructor stores the reference, not
 * a copy, and accepts null.
 */
package net.dravelor.lixing.match.bean;

public class MatchEndQdDataBeanEvent {
    private MatchEndQdDataBean matchEndQdDataBean;

    public MatchEndQdDataBeanEvent(MatchEndQdDataBean matchEndQdDataBean) {
        this.matchEndQdDataBean = matchEndQdDataBean;
    }

    public MatchEndQdDataBean getMatchEndQdDataBean() {
        return matchEndQdDataBean;
    }

    public void setMatchEndQdDataBean(MatchEndQdDataBean matchEndQdDataBean) {
        this.matchEndQdDataBean = matchEndQdDataBean;
    }
}
