/*
 * Fieldless type whose only content is its own class identity.
 */
package net.dravelor.lixing.ui.bean.event;

public class AddKcEvent {

    public AddKcEvent(){
    }
}
