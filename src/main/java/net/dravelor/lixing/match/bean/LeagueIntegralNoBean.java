/*
 * Reuses the row type of LeagueIntegralHaveBean for a single flat list, with its own error code
 * and message.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * League standings (league/integral) of a league without areas: one table, lines as in
 * LeagueIntegralHaveBean.
 */
public class LeagueIntegralNoBean {
    private int error;
    private String message;
    /**
     * Rows share LeagueIntegralHaveBean.DataBean, so any change to that class also changes these
     * rows, group_name field included.
     */
    private List<LeagueIntegralHaveBean.DataBean> data;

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

    public List<LeagueIntegralHaveBean.DataBean> getData() {
        return data;
    }

    public void setData(List<LeagueIntegralHaveBean.DataBean> data) {
        this.data = data;
    }
}
