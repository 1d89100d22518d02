/*
 * Implements a countdown on an Android Handler. start fixes an absolute stop time on the
 * elapsed-realtime clock and posts one message, and each handled message either reschedules
 * itself, calls onTick with the time left, or calls onFinish once no time remains. cancel and the
 * handler share mCancelled and mStopTimeInFuture under the object's monitor, and cancel also
 * removes any queued message.
 */
package com.lzx.sdk.reader_business.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class BestCountDownTimer {
    private static final String TAG = "BestCountDownTimer";
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    private static final int MSG = 1;

    public BestCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * A duration of zero or less calls onFinish at once on the caller's thread and schedules
     * nothing; clearing mCancelled lets a cancelled timer be started again.
     */
    public final synchronized BestCountDownTimer start() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the timer, and
     * onTick and onFinish run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (BestCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                // elapsedRealtime does not move with wall-clock changes, so adjusting the device
                // time does not shorten or stretch the countdown.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    // For example, with an interval of 1000 and an onTick that took 2500, delay
                    // starts at -1500, becomes -500 and then 500, so the skipped ticks are
                    // dropped.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

}
