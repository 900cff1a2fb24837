/*
 * Process-wide singleton that decides when to ask for the live invitation dialog by posting
 * "kyLiveShowInvitationDialog" on LiveMirror. There are two triggers: a CountDownTimer of
 * config.getInterval() seconds started by startTimer, and forward scroll progress summed in
 * onProgressChanged until it reaches config.getRoomCount(). Both go through canShowInvitation,
 * which checks the config, the pause and block flags, that the current page is "live", the global
 * switch and a daily limit. setConfig must run first, because without a config neither trigger can
 * fire. The day and count are persisted so the daily limit survives a restart.
 */
package com.albevo.sdk.app.live.home;

import android.content.Context;
import android.os.CountDownTimer;

import com.danikula.videocache.HttpProxyCacheServer;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.business.db.PersistentStore;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.Calendar;

public class LiveInvitationManager {
    private boolean paused;
    private RoomConfigModel.ConfigModel config;
    private HttpProxyCacheServer proxyCacheServer;
    private int scene;

    /**
     * The empty start value blocks every invitation until setCurrentPage passes "live".
     */
    private String currentPage = "";
    /**
     * Highest progress seen since the last resetProgress; onProgressChanged only moves it forward.
     */
    private int lastProgress;
    /**
     * Sum of forward progress steps since the last invitation posted from onProgressChanged.
     */
    private int accumulatedDistance;
    private CountDownTimer countDownTimer;
    private boolean blocked;
    /**
     * Day of year of the last recorded show, loaded from PersistentStore in setConfig.
     */
    private int lastShowDay;
    /**
     * Shows counted for the current day, compared with config.getDailyPopNum().
     */
    private int showCount = 0;
    private boolean timerRunning;

    private static class InstanceHolder {
        static final LiveInvitationManager INSTANCE = new LiveInvitationManager();
    }

    public static LiveInvitationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Counts one show for today and persists both the new count and today's day of year, so
     * setConfig can restore them after a restart.
     */
    public void recordShowToday() {
        PersistentStore persistentStore = DBContext.INSTANCE.getPersistent();
        lastShowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        persistentStore.setInvitationDisplayedNum(++showCount);
        persistentStore.setInvitationDisplayedLastDay(lastShowDay);
    }

    private boolean isNewDay() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return lastShowDay == -1 || lastShowDay != day;
    }

    public int getScene() {
        return scene;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Requires config to be set. Before initProxyCache it returns the configured ringtone URL
     * unchanged; after it, the caching proxy's URL for that ringtone.
     */
    public String getProxyUrl() {
        return proxyCacheServer == null ? config.getRingtone() : proxyCacheServer.getProxyUrl(config.getRingtone());
    }

    /**
     * Builds the proxy server once; later calls keep the first instance.
     */
    public void initProxyCache(Context context) {
        if (proxyCacheServer != null) {
            return;
        }
        proxyCacheServer = new HttpProxyCacheServer(context);
    }

    /**
     * Only the first config is kept. It also restores the daily counter: on a new day the count is
     * zeroed both in memory and in the store, otherwise the stored count is loaded.
     */
    public void setConfig(RoomConfigModel.ConfigModel config) {
        if (hasConfig()) {
            return;
        }
        this.config = config;
        PersistentStore persistentStore = DBContext.INSTANCE.getPersistent();
        lastShowDay = persistentStore.getInvitationDisplayedLastDay();
        if (isNewDay()) {
            showCount = 0;
            persistentStore.setInvitationDisplayedNum(0);
        } else {
            showCount = persistentStore.getInvitationDisplayedNum();
        }
    }

    public boolean hasConfig() {
        return config != null;
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    /**
     * Besides testing, this rolls the counter over when the day has changed, in memory only.
     * Example: with dailyPopNum 3, a showCount of 3 blocks invitations for the rest of the day;
     * the first call on the next day resets showCount to 0, and the check can pass again.
     */
    private boolean canShowInvitation() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastShowDay != -1 && lastShowDay != day) {
            lastShowDay = day;
            showCount = 0;
        }
        return config != null
                && !paused
                && !blocked
                && StringUtils.isEqual(currentPage, "live")
                && config.getDailyPopNum() > 0
                && showCount < config.getDailyPopNum()
                && UserSession.AppConfig.isInvitationEnabled();
    }

    public void resetProgress() {
        lastProgress = 0;
    }

    /**
     * Only rising progress counts; a drop is ignored and leaves lastProgress as it was. Example
     * with getRoomCount() 5 and lastProgress 0: progress 3 adds 3, progress 2 is ignored, and
     * progress 6 adds 3 more to reach 6, so the dialog is posted and the sum restarts at 0.
     */
    public void onProgressChanged(int progress) {
        int deltaDistance = lastProgress - progress;
        if (deltaDistance < 0) {
            deltaDistance = Math.abs(deltaDistance);
            accumulatedDistance += deltaDistance;
            if (canShowInvitation()
                    && config != null
                    && config.getRoomCount() != 0
                    && accumulatedDistance >= config.getRoomCount()) {
                accumulatedDistance = 0;
                LiveMirror.getInstance().post("kyLiveShowInvitationDialog", true);
                // Also stops the countdown, so the timer trigger doesn't fire for the same period.
                stopTimer();
            }
            lastProgress = progress;
        }
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Pausing stops the timer, and the startTimer that follows does nothing because
     * canShowInvitation fails while paused. Unpausing restarts the countdown if the other
     * conditions hold.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            stopTimer();
        }
        startTimer();
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Returns early while a countdown runs or when canShowInvitation fails, so config is non-null
     * whenever a timer is built here.
     */
    public void startTimer() {
        if (timerRunning) {
            return;
        }
        if (canShowInvitation()) {
            timerRunning = true;
            if (countDownTimer == null) {
                // Example: an interval of 30 gives a 30000 ms countdown that ticks every second;
                // onTick does nothing, and only onFinish acts.
                countDownTimer = new CountDownTimer(1000L * config.getInterval(), 1000L) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The flag is cleared by stopTimer, so a countdown that reaches onFinish
                        // after a stop posts nothing.
                        if (timerRunning) {
                            LiveMirror.getInstance().post("kyLiveShowInvitationDialog", true);
                            stopTimer();
                        }
                    }
                };
            }
            countDownTimer.start();
        }
    }

    public void stopTimer() {
        if (!timerRunning || !hasConfig()) {
            return;
        }
        timerRunning = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Dropping the timer here makes the next startTimer build a new CountDownTimer.
            countDownTimer = null;
        }
    }

}
