package net.dravelor.lixing.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import net.dravelor.lixing.ui.bean.ZbSpeechEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Speech input for the voice scoring screens, through the platform's SpeechRecognizer. initSpeech
 * listens for one utterance; the best result is posted, trimmed, as a ZbSpeechEvent, which the
 * screens turn into a scoring message. No match or an error posts nothing.
 */
public class SpeechUtil {

    /**
     * Starts one recognition (on the main thread).
     *
     * @param flag the sound source the screen picked, 1 or 2; both are heard by the one recogniser
     */
    public static void initSpeech(Context context, int flag) {
        // A new recogniser per call, each destroyed by its own result or error. SpeechRecognizer
        // must be created and used on the main thread.
        final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                // Destroyed first, so this recogniser hears nothing after its one result.
                recognizer.destroy();
                List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // A null list, an empty list or a null first entry count as no match. Only the
                // first, best-ranked text is used.
                String best = texts == null || texts.isEmpty() || texts.get(0) == null ? "" : texts.get(0).trim();
                if (!best.isEmpty()) {
                    // Posted on the default bus; subscribers of ZbSpeechEvent receive it.
                    EventBus.getDefault().post(new ZbSpeechEvent(best));
                }
            }

            @Override
            public void onError(int error) {
                recognizer.destroy();
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Free-form model with no language extra, so the recogniser uses its own default language.
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }
}
