/*
 * Declares no members; an instance holds no data, only its type.
 */
package net.dravelor.lixing.match.bean;

public class Set_group_teamEvent {
}
