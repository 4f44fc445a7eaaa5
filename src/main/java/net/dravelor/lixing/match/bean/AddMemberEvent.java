/*
 * Marker type with no fields; only its class carries meaning.
 */
package net.dravelor.lixing.match.bean;

public class AddMemberEvent {
}
