// Stand-in for the iFlytek speech SDK: only the members the app calls.
package com.iflytek.cloud;

public interface SynthesizerListener {
    /** The text has been spoken (or speaking failed). */
    void onCompleted();
}
