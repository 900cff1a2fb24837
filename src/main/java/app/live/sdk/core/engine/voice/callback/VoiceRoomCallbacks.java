/*
 * Groups the callback interfaces that AudioEngine methods take for asynchronous outcomes. Their
 * result methods all report an int code and a message.
 */
package app.live.sdk.core.engine.voice.callback;

import com.albevo.sdk.basic.live.model.base.RoomModels.TXRoomInfo2;
import com.albevo.sdk.basic.live.model.base.RoomModels.UserInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class VoiceRoomCallbacks {


    public interface RoomListCallback {
        void onResult(int code, String message, List<TXRoomInfo2> roomInfoList);
    }

    public interface UserListCallback {
        void onResult(int code, String message, List<UserInfo> userInfoList);
    }

    public interface ResultCallback {
        void onResult(int code, String message);
    }
    /**
     * With two abstract methods this is not a functional interface, so callers need a named or
     * anonymous class rather than a lambda.
     */
    public interface MessageSendCallback {

        void onCallback(int code, String message, V2TIMMessage msg);

        void onProgress(int progress);
    }
}
