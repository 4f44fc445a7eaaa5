/*
 * Carries one recognised string as an event object, readable and replaceable through its getter
 * and setter.
 */
package net.dravelor.lixing.ui.bean;

/**
 * Text recognised from the scorer's speech.
 */
public class ZbSpeechEvent {
    private String string;

    public ZbSpeechEvent(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
