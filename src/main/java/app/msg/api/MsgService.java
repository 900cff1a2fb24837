/*
 * Declares the Retrofit endpoints of the message center: the system notice list, paged system and
 * interaction messages, the interaction unread count, sending to the assistant, and clearing
 * unread counts. Paged calls take the last id of the previous page plus a limit, both as form
 * strings, so callers must convert numeric limits first. Parameterless calls post no form body,
 * which is why only the methods with fields carry FormUrlEncoded.
 */
package app.msg.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.comment.data.VoidEntity;
import com.albevo.sdk.business.repository.msg.data.MsgAssistantEntity;
import com.albevo.sdk.business.repository.msg.data.MsgCenterListEntity;
import com.albevo.sdk.business.repository.msg.data.MsgCommonEntity;
import com.albevo.sdk.business.repository.msg.data.MsgUnreadEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MsgService {

    /**
     * 系统公告列表
     *
     * @return 系统公告列表的列表
     */
    @POST("/Msg/System")
    Call<ApiResponse<MsgCenterListEntity>> getSystemList();


    /**
     * 系统通知列表
     *
     * @param model  model
     * @param lastId 上一页最后消息id
     * @param limit  列表长度
     * @return 消息列表
     */
    @FormUrlEncoded
    @POST("/Msg/SystemMsg")
    Call<ApiResponse<MsgAssistantEntity>> getSystemMsg(
            @Field("model") String model,
            @Field("last_id") String lastId,
            @Field("limit") String limit
    );

    /**
     * Interact列表
     *
     * @param lastId 上一页最后消息id
     * @param limit  列表长度
     * @return Interact列表
     */
    @FormUrlEncoded
    @POST("/Msg/InteractList")
    Call<ApiResponse<MsgCommonEntity>> getInteractList(
            @Field("type") String type,
            @Field("model") String model,
            @Field("last_id") String lastId,
            @Field("limit") String limit
    );

    /**
     * interact未读消息
     *
     * @return MsgUnreadEntity
     */
    @POST("/Msg/InteractCount")
    Call<ApiResponse<MsgUnreadEntity>> getInteractCount();

    /**
     * 消息发送至小助手
     *
     * @param content  消息内容
     * @param mediaUrl 媒体地址
     * @return Void
     */
    @FormUrlEncoded
    @POST("/Msg/ToAsst")
    Call<ApiResponse<VoidEntity>> sendToAssistant(
            @Field("text") String content,
            @Field("media_url") String mediaUrl
    );

    /**
     * Sends only the type field, which names the unread count to clear;
     * MsgRepository.clearUnreadCount passes its argument straight through.
     */
    @FormUrlEncoded
    @POST("/Msg/UnreadCountClear")
    Call<ApiResponse<VoidEntity>> clearUnreadCount(@Field("type") String type);
}
