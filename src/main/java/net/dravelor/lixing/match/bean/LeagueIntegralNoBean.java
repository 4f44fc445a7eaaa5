package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Standings of a league without areas (league/integral): one table.
 */
public class LeagueIntegralNoBean {
    private int error;
    private String message;
    private List<LeagueIntegralHaveBean.DataBean.ListBean> data;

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

    public List<LeagueIntegralHaveBean.DataBean.ListBean> getData() {
        return data;
    }

    public void setData(List<LeagueIntegralHaveBean.DataBean.ListBean> data) {
        this.data = data;
    }
}
