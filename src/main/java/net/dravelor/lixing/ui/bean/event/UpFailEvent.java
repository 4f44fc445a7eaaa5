/*
 * Carries no fields; the type itself is the entire message.
 */
package net.dravelor.lixing.ui.bean.event;

public class UpFailEvent {
    public UpFailEvent(){}
}
