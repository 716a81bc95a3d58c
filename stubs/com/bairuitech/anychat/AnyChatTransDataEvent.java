// Stand-in for the AnyChat video-chat SDK: only the members the app calls.
package com.bairuitech.anychat;

public interface AnyChatTransDataEvent {
    void OnAnyChatTransFile(int dwUserid, String FileName, String TempFilePath, int dwFileLength, int wParam,
            int lParam, int dwTaskId);

    void OnAnyChatTransBuffer(int dwUserid, byte[] lpBuf, int dwLen);

    void OnAnyChatTransBufferEx(int dwUserid, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId);

    void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen);
}
