package net.dravelor.lixing.match.bean;

/**
 * Posted when a group was added to a league area; the group list reloads.
 */
public class AddGroupEvent {
}
