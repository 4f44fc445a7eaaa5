package net.dravelor.lixing.match.bean;

/**
 * Answer of competition/competition_history: the two teams' head-to-head record, in the shape of
 * match/match_history's MatchHistoryBean.
 */
public class CompetitionHistoryBean extends MatchHistoryBean {
}
