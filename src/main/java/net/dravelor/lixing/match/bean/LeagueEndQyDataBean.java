package net.dravelor.lixing.match.bean;

/**
 * Per-player data of a league match pushed on the socket; carried by LeagueEndQyDataBeanEvent, no
 * screen reads its fields.
 */
public class LeagueEndQyDataBean {
}
