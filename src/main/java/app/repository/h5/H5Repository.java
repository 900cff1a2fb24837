/*
 * A lazily created singleton repository in which each public method sends one request through the
 * H5Api service interface. Every method follows the same steps: get a ServiceCreator from
 * BaseRepository, have it create an H5Api proxy, build a Retrofit Call from one proxy method, and
 * pass that Call to executeCall. Most getters return only the data field of the resulting
 * ApiResponse. fetchResponse returns the whole envelope, and the four void record methods discard
 * the data. The class keeps no state beyond the singleton itself, so the methods can be called in
 * any order.
 */
package app.repository.h5;

import androidx.annotation.Nullable;

import app.h5.api.H5Api;
import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.h5.data.CongratulationsEntity;
import com.albevo.sdk.business.repository.h5.data.DotEntity;
import com.albevo.sdk.business.repository.h5.data.H5GetVisitorEntity;
import com.albevo.sdk.business.repository.h5.data.H5GetVisitorTokenEntity;
import com.albevo.sdk.business.repository.h5.data.H5ShareEntity;
import com.albevo.sdk.business.repository.h5.data.ImpressForVideoEntity;
import com.albevo.sdk.business.repository.h5.data.IntegralPointBoxEntity;
import com.albevo.sdk.business.repository.h5.data.InvitedInfoEntity;
import com.albevo.sdk.business.repository.h5.data.ListenMusicRewardWindowEntity;
import com.albevo.sdk.business.repository.h5.data.PushRewordEntity;
import com.albevo.sdk.business.repository.h5.data.ReceiveRewardEntity;
import com.albevo.sdk.business.repository.h5.data.RedPacketDotEntity;
import com.albevo.sdk.business.repository.h5.data.RelifEntity;
import com.albevo.sdk.business.repository.h5.data.SignInEntity;
import com.albevo.sdk.business.repository.h5.data.TaskRewardEntity;
import com.albevo.sdk.business.repository.h5.data.TaskV2Entity;
import com.albevo.sdk.business.repository.h5.data.TopIntegralPointBoxEntity;
import com.albevo.sdk.business.repository.h5.data.VideoOverWindowEntity;
import com.albevo.sdk.business.repository.h5.data.WalletEntity;
import com.albevo.sdk.business.repository.h5.data.WelfarePageTaskEntity;
import com.albevo.sdk.business.repository.h5.datav3.MiniRefreshEntity;
import com.albevo.sdk.business.repository.h5.datav3.TaskV3Entity;
import com.albevo.sdk.business.repository.h5.datav3.TaskV3GlobalReadPackageEntity;

import retrofit2.Call;

// Only failures while building a call are wrapped in RepositoryException;
// errors from executing the call propagate as thrown by the executor.
public class H5Repository extends BaseRepository {

    /**
     * Returns the one shared instance. It is built the first time Holder is touched, which is the
     * first call to this method, and JVM class initialization guarantees that concurrent first
     * calls still see a single instance.
     */
    public static H5Repository getInstance() {
        return Holder.instance;
    }

    /**
     * Nested holder class, so construction waits until getInstance is first called instead of
     * happening when H5Repository is loaded.
     */
    private static class Holder {
        /**
         * Assigned once while Holder is initialized; nothing else in this class assigns it.
         */
        private static H5Repository instance = new H5Repository();
    }

    /**
     * Private, so getInstance is the only way for other classes to obtain this repository.
     */
    private H5Repository() {
    }

    public ListenMusicRewardWindowEntity getListenMusicRewardWindow(String source) {
        // Fetched again on every call rather than cached in a field, so each request uses
        // whichever creator the base class supplies at that moment.
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ListenMusicRewardWindowEntity>> call;
        try {
            // Building the proxy and building the Call are both inside the try, so any Throwable
            // from either (including an Error) is rethrown as a RepositoryException with code 0.
            call = serviceCreator.createService(H5Api.class).getWindows(source);
        } catch (Throwable e) {
            // The code 0 is the same in every method of this class, so it does not tell callers
            // which request failed to build.
            throw new RepositoryException(0, e);
        }
        // Whatever getData yields goes straight to the caller with no null check here, and the
        // rest of the ApiResponse is dropped.
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends source through markDisclaimer; the repository method name and the API method name
     * differ, so trace it by the API name.
     */
    public void recordListenMusic(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Object>> call;
        try {
            call = serviceCreator.createService(H5Api.class).markDisclaimer(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        // The getData result is thrown away. The call is kept only for the request it sends and
        // for any exception executeCall raises.
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Uses getTaskProgress even though nothing is returned to the caller.
     */
    public void recordAction(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Object>> call;
        try {
            // The response body is ignored; only a failure to build or execute the call reaches
            // the caller.
            call = serviceCreator.createService(H5Api.class).getTaskProgress(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends source through markWindowsShow and discards the response data.
     */
    public void recordDisplay(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Object>> call;
        try {
            call = serviceCreator.createService(H5Api.class).markWindowsShow(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Takes no argument because the task key is fixed in the body.
     */
    public PushRewordEntity getRemindClickReward() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<PushRewordEntity>> call;
        try {
            // The constant "remind_click" goes to the push variant receiveTaskRewardPush, whereas
            // getOnlineReward uses receiveTaskReward with its own constant.
            call = serviceCreator.createService(H5Api.class).receiveTaskRewardPush("remind_click");
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public WalletEntity getWallet(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<WalletEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).getWallet(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Backed by checkDisclaimer, the same API area whose marking call recordListenMusic uses.
     */
    public RelifEntity getRelief(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<RelifEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).checkDisclaimer(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Calls getWindowsStatus and returns the full envelope, so callers can read the response's
     * other fields as well as its data.
     */
    public ApiResponse<Object> fetchResponse(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Object>> call;
        try {
            call = serviceCreator.createService(H5Api.class).getWindowsStatus(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        // Unlike the other methods, getData is not called here, so the caller decides how to treat
        // the data field.
        return serviceCreator.executeCall(call);
    }

    @Nullable
    public H5GetVisitorEntity getVisitor(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<H5GetVisitorEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).checkNewVisitor(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public IntegralPointBoxEntity getIntegralPointBox(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<IntegralPointBoxEntity>> call;
        try {
            // Goes through clockSignIn, while getTopIntegralPointBox goes through getClockSignIn;
            // the two names are easy to confuse when editing.
            call = serviceCreator.createService(H5Api.class).clockSignIn(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public DotEntity getDot(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<DotEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).getDot(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * The parameter is an ad code rather than a source string, and it is passed to impressForVideo
     * unchanged.
     */
    public ImpressForVideoEntity getImpressForVideo(String adCode) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ImpressForVideoEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).impressForVideo(adCode);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public InvitedInfoEntity getInvitedInfo(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<InvitedInfoEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).getInvitedInfo(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * The id is passed to getListenMusicReward as given. This method does no range check on it,
     * so zero or negative values are sent as they are.
     */
    public TaskRewardEntity getTaskReward(int id) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<TaskRewardEntity>> call;
        try {
            // The int goes to getListenMusicReward, so the endpoint name and this method's name
            // differ.
            call = serviceCreator.createService(H5Api.class).getListenMusicReward(id);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public TaskV3Entity getTaskV3(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<TaskV3Entity>> call;
        try {
            // getTaskV3 is backed by getMyWelfare.
            call = serviceCreator.createService(H5Api.class).getMyWelfare(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public MiniRefreshEntity getMiniRefresh(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<MiniRefreshEntity>> call;
        try {
            // getMiniRefresh is backed by getOneTask, which takes only the source string.
            call = serviceCreator.createService(H5Api.class).getOneTask(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Takes no argument because the task key is fixed in the body.
     */
    public ReceiveRewardEntity getOnlineReward() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ReceiveRewardEntity>> call;
        try {
            // The constant "online_reward" is sent through receiveTaskReward, not the push variant
            // that getRemindClickReward uses.
            call = serviceCreator.createService(H5Api.class).receiveTaskReward("online_reward");
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public CongratulationsEntity getCongratulations(String source, String rewardKey, String taskKey) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<CongratulationsEntity>> call;
        try {
            // The three strings are passed positionally in the same order they are received, so
            // swapping rewardKey and taskKey at a call site would go unnoticed by the compiler.
            call = serviceCreator.createService(H5Api.class).getRewardModule(source, rewardKey, taskKey);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public H5ShareEntity getH5Share(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<H5ShareEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).getShareInfo(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public SignInEntity getSignIn(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<SignInEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).getSignInList(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public TaskV2Entity getTaskV2(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<TaskV2Entity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).getTaskPageInfo(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Returns the same entity type as getTaskReward but through a different request.
     */
    public TaskRewardEntity getTaskRewardByType(String taskType) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<TaskRewardEntity>> call;
        try {
            // taskType is passed to getReward unchanged; there is no mapping or check on the value
            // here.
            call = serviceCreator.createService(H5Api.class).getReward(taskType);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public TaskV3GlobalReadPackageEntity getTaskV3GlobalReadPackage(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<TaskV3GlobalReadPackageEntity>> call;
        try {
            // The V3 global read package entity comes from getTilesGlobalReadPackage.
            call = serviceCreator.createService(H5Api.class).getTilesGlobalReadPackage(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public TopIntegralPointBoxEntity getTopIntegralPointBox(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<TopIntegralPointBoxEntity>> call;
        try {
            // Uses getClockSignIn, the counterpart of the clockSignIn call in getIntegralPointBox,
            // but it yields a different entity type.
            call = serviceCreator.createService(H5Api.class).getClockSignIn(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public VideoOverWindowEntity getVideoOverWindow(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<VideoOverWindowEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).getVideoWindow(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public H5GetVisitorTokenEntity getVisitorToken(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<H5GetVisitorTokenEntity>> call;
        try {
            call = serviceCreator.createService(H5Api.class).getVisitorToken(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public RedPacketDotEntity getRedPacketDot(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<RedPacketDotEntity>> call;
        try {
            // getRedPacketDot is served by getWelfareDot, while getDot uses its own getDot
            // endpoint.
            call = serviceCreator.createService(H5Api.class).getWelfareDot(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public WelfarePageTaskEntity getWelfarePageTask(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<WelfarePageTaskEntity>> call;
        try {
            // This is one of the few methods whose name matches the API method it calls.
            call = serviceCreator.createService(H5Api.class).getWelfarePageTask(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends source through increaseClockSignInVideoTimes and returns nothing.
     */
    public void recordWelfare(String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Object>> call;
        try {
            call = serviceCreator.createService(H5Api.class).increaseClockSignInVideoTimes(source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        // As in the other record methods, the data is read and dropped; only exceptions from
        // executeCall reach the caller.
        serviceCreator.executeCall(call).getData();
    }
}
