/*
 * Single-method callback that reports a click as two int codes, type and status.
 */
package net.dravelor.lixing.ui.adapter;

public interface ZbClickListener {
    void click(int type, int status);
}
