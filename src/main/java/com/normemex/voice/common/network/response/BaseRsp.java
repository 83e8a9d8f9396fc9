/*
 * Serializable holder for a response's result message, success flag and numeric result code,
 * exposed through plain getters and setters. Until they are set, the fields stay null, false and
 * 0.
 */
package com.normemex.voice.common.network.response;

import java.io.Serializable;

public class BaseRsp<T> implements Serializable {
    private String resultMsg;
    private boolean resultFlag;
    private int resultCode;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

}
