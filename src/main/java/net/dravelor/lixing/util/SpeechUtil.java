package net.dravelor.lixing.util;

import android.content.Context;
import android.text.TextUtils;

import net.dravelor.lixing.ui.bean.ZbSpeechEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Speech input for the voice scoring screens. initSpeech starts listening for one utterance; the
 * recognised text is posted as a ZbSpeechEvent, which the screens turn into a scoring message.
 *
 * The recogniser is a plain stand-in (no microphone, no recognition service): what it hears comes
 * in through hear(text), the stand-in's hook, and is then handed on as a real recogniser's result
 * would be.
 */
public class SpeechUtil {

    private static boolean listening;

    /**
     * Starts listening; a session still open is replaced.
     *
     * @param flag the sound source the screen picked, 1 or 2; the stand-in has one microphone, so
     *             both sources hear the same
     */
    public static synchronized void initSpeech(Context context, int flag) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        listening = true;
    }

    /**
     * Stand-in hook: the microphone hears text. An open session ends, and the trimmed text is posted
     * as a ZbSpeechEvent on the calling thread; empty speech ends it with nothing posted, as a
     * recogniser's no-match does.
     *
     * @return false if nobody was listening, so the text was not heard
     */
    public static boolean hear(String text) {
        synchronized (SpeechUtil.class) {
            if (!listening) {
                return false;
            }
            listening = false;
        }
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            EventBus.getDefault().post(new ZbSpeechEvent(text.trim()));
        }
        return true;
    }
}
