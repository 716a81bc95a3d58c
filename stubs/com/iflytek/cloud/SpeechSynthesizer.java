// Stand-in for the iFlytek speech SDK: only the members the app calls. Speaks with the platform's TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private static SpeechSynthesizer sInstance;
    private final TextToSpeech mTts;
    private final Map<String, String> mParams = new HashMap<String, String>();
    private SynthesizerListener mListener;

    private SpeechSynthesizer(Context context, final InitListener listener) {
        mTts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (listener != null) {
                    // Failure passes on the TextToSpeech status, not an SDK error code.
                    listener.onInit(status == TextToSpeech.SUCCESS ? 0 : status);
                }
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                if (mListener != null) {
                    mListener.onCompleted();
                }
            }

            @Override
            public void onError(String utteranceId) {
                // Failures also end in onCompleted with no error given; the SDK's onCompleted
                // carries a SpeechError.
                onDone(utteranceId);
            }
        });
    }

    /** One synthesizer per process, as in the SDK. */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer(context, listener);
        }
        return sInstance;
    }

    /** key null or "params" with a null value clears all parameters. speed, pitch, volume: 0..100, 50 normal. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    private float param(String key) {
        try {
            return Integer.parseInt(mParams.get(key)) / 50f;
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    /** 0 when the text was queued. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        mListener = listener;
        // Only speed, pitch and volume take effect; other SDK parameters, such as the voice name,
        // are ignored.
        mTts.setSpeechRate(param("speed"));
        mTts.setPitch(param("pitch"));
        Bundle args = new Bundle();
        args.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, param("volume") / 2));
        return mTts.speak(text, TextToSpeech.QUEUE_FLUSH, args, "tts") == TextToSpeech.SUCCESS ? 0 : -1;
    }

    public void stopSpeaking() {
        mTts.stop();
    }
}
