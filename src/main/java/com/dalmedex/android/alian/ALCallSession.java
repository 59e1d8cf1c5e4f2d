/*
 * Holds the state of a single call: invoke id, direction, peer identity, status and timing.
 * AnswerCall and EndCall forward to the agent from QTBManager and then post the caller's onSuccess
 * through the session's handler. computeStart, computeMediaStart and computeEnd fill the
 * timestamps. computeEnd depends on computeMediaStart having run first.
 */
package com.dalmedex.android.alian;

import android.os.Handler;
import android.os.Looper;

import com.dalmedex.android.qtb.QTBManager;

import java.util.Date;

public class ALCallSession {
    public enum Status {
        Invalid,
        Calling,
        Connect,
        End,
    }
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread unless set_handler swaps
     * it.
     */
    private Handler _handler = new Handler(Looper.getMainLooper());
    private String invokeID;
    private boolean hangup = false;
    private int  otherTransmitType;//对方的媒体通道 0普通voip 1传统拨号
    private String mRemark;
    private boolean outbound;//true主叫，false被叫
    private long createTime;
    private long mediaCreateTime;
    private long mediaTimeSpan;
    private String identify;//标识
    private ALContactsType contactsType;

    /**
     * Returns an empty string rather than null when no remark is set.
     */
    public String getmRemark() {
        if (null == mRemark) {
            return "";
        }
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public int getOtherTransmitType() {
        return otherTransmitType;
    }

    public String getInvokeID() {
        return invokeID;
    }

    public boolean isOutbound() {
        return outbound;
    }

    /**
     * 获取通话的创建时间
     */

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 获取媒体通道创建的时间
     */

    public long getMediaCreateTime() {
        return mediaCreateTime;
    }

    public void setMediaCreateTime(long mediaCreateTime) {
        this.mediaCreateTime = mediaCreateTime;
    }

    /**
     * 通话时长
     */

    public long getMediaTimeSpan() {
        return mediaTimeSpan;
    }

    public void setMediaTimeSpan(long mediaTimeSpan) {
        this.mediaTimeSpan = mediaTimeSpan;
    }

    public Handler get_handler() {
        return _handler;
    }

    public void set_handler(Handler _handler) {
        this._handler = _handler;
    }

    public boolean isHangup() {
        return hangup;
    }

    public void setHangup(boolean hangup) {
        this.hangup = hangup;
    }

    public Status getmStatus() {
        return mStatus;
    }

    public void setmStatus(Status mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Status starts as Invalid. getmStatus/setmStatus and getStatus/setStatus all read and write
     * this one field.
     */
    private Status mStatus = Status.Invalid;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        // The email check on the identity chooses VOIP (0) when it is true and PSTN (1) otherwise.
        // Any earlier setOtherTransmitType value is overwritten, so a manual override must come
        // after setIdentify.
        setOtherTransmitType(ALContactsTypeHelper.email(identify) ? ALMediaTransmitType.VOIP : ALMediaTransmitType.PSTN);
        this.identify = identify;

    }

    public void setOtherTransmitType(int type) {
        this.otherTransmitType = type;
    }

    private ALCallSessionListener listener;

    public void setInvokeID(String invokeID) {
        this.invokeID = invokeID;
    }

    public void setListener(ALCallSessionListener _listen) {
        listener = _listen;
    }

    public ALCallSessionListener getListener() {
        return listener;
    }

    public void setOutbound(boolean outbound) {
        this.outbound = outbound;
    }

    public boolean outbound() {
        return outbound;
    }

    public boolean callingHangup() {
        // Both branches reduce to the hangup flag, so the result does not depend on direction.
        return (outbound() && hangup) || (!outbound() && hangup);
    }

    /**
     * onSuccess is posted after answerCall returns, without checking any result. A null callBack
     * fails on the handler thread, not here.
     */
    public void AnswerCall(final ALCallBack callBack) {
        QTBManager.getInstance().getIAgent().answerCall();
        _handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void EndCall(final ALCallBack callBack) {
        QTBManager.getInstance().getIAgent().clearCall();
        _handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
        // The flag is set after the post is queued. When EndCall runs on the main thread, hangup
        // is already true by the time onSuccess runs.
        hangup = true;
    }

    public void computeStart() {
        createTime = new Date().getTime();
    }

    public void computeMediaStart() {
        mediaCreateTime = new Date().getTime();
    }

    /**
     * Gives milliseconds since computeMediaStart. For example, a media start at 10000 and an end
     * at 70000 give 60000. If computeMediaStart never ran, mediaCreateTime is 0 and the span is
     * the full current epoch time.
     */
    public void computeEnd() {
        mediaTimeSpan = new Date().getTime() - mediaCreateTime;
    }

    void SendDTMF(String DTMF) {

    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ALContactsType getContactsType() {
        return contactsType;
    }

    public void setContactsType(ALContactsType contactsType) {
        this.contactsType = contactsType;
    }
}
