/*
 * Carries no fields or methods; only its type distinguishes it from other objects.
 */
package net.dravelor.lixing.match.bean;

public class UntyingChildEvent {
}
