/*
 * Empty marker type with no fields, so only its class carries meaning.
 */
package net.dravelor.lixing.ui.bean.event;

public class AddBillEvent {
    public AddBillEvent(){}
}
