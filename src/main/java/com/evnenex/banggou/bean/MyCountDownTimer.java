package com.evnenex.banggou.bean;

import android.os.CountDownTimer;
import android.widget.Button;

import java.lang.ref.WeakReference;

public class MyCountDownTimer extends CountDownTimer {

    private final WeakReference<Button> weakReference;
    private long countDownInterval;

    /**
     * @param button            The button that is disabled during the countdown and shows the remaining time.
     * @param millisInFuture    The number of millis in the future from the call to start() until the countdown is done and onFinish() is called.
     * @param countDownInterval The interval along the way to receive onTick(long) callbacks.
     */
    public MyCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // The button is disabled at construction, not when start() runs.
        button.setEnabled(false);
        // Held weakly so a running timer does not keep the button alive; once it is collected,
        // ticks and finish do nothing.
        weakReference = new WeakReference<Button>(button);
        this.countDownInterval = countDownInterval;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        Button myButton = weakReference.get();
        if (myButton != null) {
            // Whole intervals left, by integer division: 59500 ms with a 1000 ms interval shows
            // 59.
            myButton.setText("重新发送(" + millisUntilFinished / countDownInterval + ")");
        }
    }

    @Override
    public void onFinish() {
        Button myButton = weakReference.get();
        if (myButton != null) {
            myButton.setEnabled(true);
            myButton.setText("重新发送");
        }
    }
}
