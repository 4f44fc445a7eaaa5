package net.dravelor.lixing.match;

/**
 * Posted when a team or league was created or dissolved; receivers reload their lists.
 */
public class TeamDissolutionEvent {
}
