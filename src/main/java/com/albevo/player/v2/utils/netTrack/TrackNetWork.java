/*
 * Background job that, while probing is enabled in ConfigSp, fetches each configured probe URL and
 * then schedules another run of itself. It stops without rescheduling if the config store is
 * missing, the config is missing, or probing is not enabled. Otherwise it issues one synchronous
 * GET per resource and enqueues a fresh delayed request, so each run starts the next until probing
 * is turned off.
 */
package com.albevo.player.v2.utils.netTrack;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.albevo.live.business.model.NetWorkProbesModel;
import com.albevo.live.player.data.store.ConfigSp;

import app.log.LogUtils;
import com.lanrenex.toolkits.android.ModuleManager;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络监控功能
 *
 */
public class TrackNetWork extends Worker {
    public static final String TAG = "TrackNetWork";

    public TrackNetWork(Context context,
                        WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        LogUtils.log(TAG, "==========开始执行doWork");
        ConfigSp appConfig = ModuleManager.getInstance().get(ConfigSp.class);
        if (appConfig == null) {
            LogUtils.log(TAG, "==========configPersistent = null");
            // Returning success here also ends the self-scheduling chain, so a later run must be
            // enqueued from elsewhere.
            return Result.success();
        }
        NetWorkProbesModel netWorkProbesModel = appConfig.getNetWorkProbesConfig();
        if (netWorkProbesModel == null) {
            LogUtils.log(TAG, "==========netWorkProbesModel = null");
            return Result.success();
        }
        if (!netWorkProbesModel.isEnabled()) {
            LogUtils.log(TAG, "==========netWorkProbesModel.isEnabled() = false");
            return Result.success();
        }
        List<NetWorkProbesModel.NetWorkModel> resources = netWorkProbesModel.getResources();
        for (NetWorkProbesModel.NetWorkModel netWorkModel : resources) {
            requestUrl(netWorkModel);
        }
        if (netWorkProbesModel.isEnabled()) {
            //创建后台任务
            OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(TrackNetWork.class);
            //创建约束条件
            Constraints.Builder constraints = new Constraints.Builder();
            constraints.setRequiredNetworkType(NetworkType.CONNECTED); //要求联网
            // The next run also waits until the device is connected and charging, so the real gap
            // can be much longer than the interval.
            constraints.setRequiresCharging(true);// 要求在充电
            //为任务加入tag，tag是我们找到任务的凭证
            request.addTag(TAG);
            // The interval is multiplied by 1000 and passed as milliseconds, so a value of 60
            // delays the next run by 60000 ms.
            request.setInitialDelay(netWorkProbesModel.getInterval() * 1000, TimeUnit.MILLISECONDS);
            //为任务添加约束
            request.setConstraints(constraints.build());
            //将任务加入系统队列，系统会安排时间执行
            WorkManager.getInstance().enqueue(request.build());
        }
        return Result.success();
    }


    /**
     * Blocks the worker thread until the body is read and discarded. The model is attached as the
     * request tag so it can be read back from the Request. An IOException is only printed, so the
     * remaining URLs are still probed.
     */
    private void requestUrl(NetWorkProbesModel.NetWorkModel netWorkModel) {
        if (StringUtils.isEmpty(netWorkModel.getUrl())) {
            return;
        }
        OkHttpClient client = TrackHttpClient.getClient();
        Request request = new Request.Builder()
                .get()
                .url(netWorkModel.getUrl())
                .tag(netWorkModel)
                .build();
        try {
            client.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
