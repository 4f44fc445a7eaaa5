/*
 * All three SeekBar callbacks have empty bodies, so a subclass can override one, such as
 * onStopTrackingTouch, and the other two stay silent.
 */
package net.dravelor.lixing.ui.listener;

import android.widget.SeekBar;

/**
 * SeekBar 监听的空实现，按需重写回调
 */
public class SimpleOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
