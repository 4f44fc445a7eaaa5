/*
 * Fieldless marker class: an instance carries no data, only its type.
 */
package net.dravelor.lixing.ui.bean;

public class UpPhoneEvent {
}
