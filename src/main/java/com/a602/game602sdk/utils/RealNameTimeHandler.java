/*
 * Schedules real-name verification prompts for the signed-in user. loginSucess remembers the
 * Activity and asks for optional verification one minute later. ninetyAfter replaces any pending
 * prompt with a mandatory one timed from the remaining daily play allowance. It also starts a
 * one-second Timer that counts play seconds and saves them per user every ten seconds. payNow
 * either opens the pay screen directly or posts an optional prompt. Each entry point skips
 * scheduling once the user is verified or Game602Sdk reports the check as off, and
 * setRealName(true) cancels pending messages and the timer.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.activity.PayActivity;
import com.a602.game602sdk.bean.UserInfor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RealNameTimeHandler {
    /**
     * Set by loginSucess and used as the Context for preferences and for starting PayActivity, so
     * loginSucess must run before saveTime, ninetyAfter or payNow.
     */
    private Activity activity;
    private boolean isRealName = false;
    private static RealNameTimeHandler realNameTimeHandler;
    private static final int loginSucess = 1;
    private static final int ninetyAfter = 2;
    private static final int payNow = 3;
    /**
     * Delays are in milliseconds: 60,000 is one minute, someTime is 5,400,000 (90 minutes), and
     * weekTime is 10,800,000 (180 minutes).
     */
    private static final int loginSucessTime =  60 * 1000;
    private static final int someTime = 90 * 60 * 1000;
    private static final int weekTime = 180 * 60 * 1000;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Counts play seconds from the timer; ninetyAfter seeds it from preferences.
     */
    private int timeNum = 0;

    public static RealNameTimeHandler getIntence() {
        if (realNameTimeHandler == null) {
            synchronized (RealNameTimeHandler.class) {
                if (realNameTimeHandler == null) {
                    realNameTimeHandler = new RealNameTimeHandler();
                }
            }
        }
        return realNameTimeHandler;
    }

    /**
     * Stores timeNum under the user id as the key; skipped when there is no user or the id is
     * empty.
     */
    private void saveTime() {
        UserInfor userInfor = Game602Sdk.getIntence().getUserInfor();
        if (userInfor != null) {
            String user_id = userInfor.getUser_id();
            if (!TextUtils.isEmpty(user_id)) {
                Log.e("string", "saveTime: timeNum=" + timeNum);
                SharedPreferencesUtils.setInt(getIntence().activity, user_id, timeNum);
            }
        }
    }

    public void destoryHandler() {
        Log.e("string", "destoryHandler: ");
        if (handler != null) {
            // Passing null removes every pending message, so login, time-limit and pay prompts are
            // all dropped.
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
        // Clearing the references lets ninetyAfter start a new timer, because it does so only when
        // timer is null.
        timer = null;
        timerTask = null;
    }

    public void initTimer() {
        if (getIntence().isRealName() || !Game602Sdk.getIntence().isStartRealName()) {
            return;
        }
        Log.e("string", "initTimer: ");
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, once per second after a one-second delay.
                timeNum++;
                Log.e("string", "initTimer: timeNum=" + timeNum);
                if (timeNum % 10 == 0) {//每10秒保存一次时间
                    saveTime();
                }
            }
        };
        if (timer != null) {
            timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        }
    }

    /**
     * Runs on the main thread. Messages 1 and 3 ask for verification with mustRealName false;
     * message 2 asks with it set to true.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == loginSucess) {//登录成功一分钟后
                Game602Sdk.getIntence().setMustRealName(false);
                Game602Sdk.getIntence().callRealNameVertify();
            } else if (msg.what == ninetyAfter) {//游戏时长到达上限后
                Game602Sdk.getIntence().setMustRealName(true);
                Game602Sdk.getIntence().callRealNameVertify();
            } else if (msg.what == payNow) {//充值时
                Game602Sdk.getIntence().setMustRealName(false);
                Game602Sdk.getIntence().callRealNameVertify();
            }
        }
    };

    private RealNameTimeHandler() {

    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
        if (isRealName) {
            getIntence().destoryHandler();
        }
    }

    public synchronized void loginSucess(Activity activity1) {
        activity = activity1;
        // activity is stored even when the method returns early, so payNow can still open the pay
        // screen.
        if (getIntence().isRealName()||!Game602Sdk.getIntence().isStartRealName()) {
            return;
        }
        Log.e("string", "loginSucessTiem: weekTime="+weekTime+"---someTime="+someTime+"----loginSucessTime="+loginSucessTime);
        handler.sendEmptyMessageDelayed(loginSucess, loginSucessTime);
    }

    public synchronized void ninetyAfter() {
        if (getIntence().isRealName()||!Game602Sdk.getIntence().isStartRealName()) {
            return;
        }
        // Drops a pending one-minute login prompt or an earlier time-limit message before a new
        // one is scheduled.
        handler.removeCallbacksAndMessages(null);
        Log.e("string", "ninetyAfter: ");
        // This local shadows the field; it holds this user's saved seconds, or 0 if none are
        // saved.
        int timeNum=0;
        UserInfor userInfor = Game602Sdk.getIntence().getUserInfor();
        if (userInfor != null) {
            String user_id = userInfor.getUser_id();
            if (!TextUtils.isEmpty(user_id)) {
                timeNum = SharedPreferencesUtils.getInt(getIntence().activity, user_id);
            }
        }
        int time = 0;
        SimpleDateFormat format = new SimpleDateFormat("HH");
        Date date = new Date();
        String format1 = format.format(date);
        Calendar instance = Calendar.getInstance();
        int week = instance.get(Calendar.DAY_OF_WEEK);
        Log.e("string", "ninetyAfter: date=" + format1);
        try {
            int monitor = Integer.parseInt(format1);
            // Hours 08 to 21 count as play time. At any other hour, or if parsing fails, the
            // mandatory prompt is sent at once and time stays 0.
            if (monitor >= 8 && monitor < 22) {
                // DAY_OF_WEEK values 1 and 7 are Sunday and Saturday. For example, a weekday with
                // 3,000 saved seconds gives 5,400,000 - 3,000,000 = 2,400,000 ms, a prompt in 40
                // minutes. A negative result is clamped to 0.
                if (week == 1 || week == 7) {
                    time = weekTime-timeNum*1000;
                } else {
                    time = someTime-timeNum*1000;
                }
                if(time<0){
                    time=0;
                }
                Log.e("string", "ninetyAfter: date=" + format1);
                Log.e("string", "ninetyAfter: time=" + time);
                handler.sendEmptyMessageDelayed(ninetyAfter, time);
            }else{
                handler.sendEmptyMessageDelayed(ninetyAfter, 0);
            }
        } catch (Exception e) {
            Log.e("string", "ninetyAfter: e"+e);
            handler.sendEmptyMessageDelayed(ninetyAfter, 0);
        }
        // The timer starts only when time is left and none is running; the field is seeded first
        // so counting resumes from the saved total.
        if(time!=0){
            if(timer==null){
                getIntence().timeNum=timeNum;
                getIntence().initTimer();
            }
        }
    }

    public synchronized void payNow(HashMap<String, String> map) {
        // For a verified user, or when the check is off, the order map goes to the three trackers
        // and PayActivity opens with it as PAY_PARA. Otherwise only an optional prompt is posted
        // and no pay screen opens here.
        if (getIntence().isRealName()||!Game602Sdk.getIntence().isStartRealName()) {
            TouTiaoSdk.getTouTiaoSdk().payOrderSuccessTrack(map);
            GdtActionUtils.getIntence().gdtCreateOrder(map);
            KuaiShouSdk.getKuaiShouSdk().payOrderSuccessTrack(map);
            Intent intent = new Intent(activity, PayActivity.class);
            intent.putExtra("PAY_PARA", map);
            activity.startActivity(intent);
        } else {
            Log.e("string", "payNow: ");
            handler.sendEmptyMessageDelayed(payNow, 0);
        }
    }
}
