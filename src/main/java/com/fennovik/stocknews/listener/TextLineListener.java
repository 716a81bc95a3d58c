/*
 * Callback that reports a text line count with a position and padding height.
 */
package com.fennovik.stocknews.listener;

public interface TextLineListener{
    void getTextLineCount(int lineCount, int position, int paddingHeight);

}
