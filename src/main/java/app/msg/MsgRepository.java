/*
 * Exposes the message endpoints as blocking methods that return parsed entities. Every method
 * follows one pattern: it takes the ServiceCreator from BaseRepository, builds a MsgService proxy
 * and the matching Call, then executes the call and returns the data from the ApiResponse.
 * Failures while creating the service or building the call are wrapped in a RepositoryException
 * with code 0, while whatever executeCall throws passes through unwrapped. Paging limits arrive as
 * ints and are turned into decimal strings, because the service declares them as String fields.
 */
package app.msg;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.comment.data.VoidEntity;
import com.albevo.sdk.business.repository.msg.data.MsgAssistantEntity;
import com.albevo.sdk.business.repository.msg.data.MsgCenterListEntity;
import com.albevo.sdk.business.repository.msg.data.MsgCommonEntity;
import com.albevo.sdk.business.repository.msg.data.MsgUnreadEntity;

import app.msg.api.MsgService;
import retrofit2.Call;

public class MsgRepository extends BaseRepository {

    /**
     * Lazy-holder singleton: the JVM initializes this nested class, and with it the single
     * instance, only on the first getInstance call, and class initialization is thread-safe
     * without explicit locking.
     */
    private static class InstanceHolder {
        private static final MsgRepository instance = new MsgRepository();
    }

    public static MsgRepository getInstance() {
        return MsgRepository.InstanceHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a repository.
     */
    private MsgRepository() {

    }

    public VoidEntity clearUnreadCount(String type) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<VoidEntity>> call;
        // Only service creation and call construction sit inside the try, so any Throwable there,
        // including Errors, becomes a RepositoryException with code 0.
        try {
            MsgService service = serviceCreator.createService(MsgService.class);
            call = service.clearUnreadCount(type);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        // Runs the request outside the try, so exceptions from executeCall are not rewrapped here.
        ApiResponse<VoidEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    public MsgAssistantEntity getSystemMessages(String model, String lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<MsgAssistantEntity>> call;
        try {
            MsgService service = serviceCreator.createService(MsgService.class);
            // The limit is stringified to match the String limit field, so 20 is sent as "20";
            // lastId is the last message id of the previous page.
            call = service.getSystemMsg(model, lastId, String.valueOf(limit));
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<MsgAssistantEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    public MsgCenterListEntity getSystemMessageList() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<MsgCenterListEntity>> call;
        try {
            MsgService service = serviceCreator.createService(MsgService.class);
            call = service.getSystemList();
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<MsgCenterListEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    public MsgCommonEntity getInteractList(String type, String model, String lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<MsgCommonEntity>> call;
        try {
            MsgService service = serviceCreator.createService(MsgService.class);
            call = service.getInteractList(type, model, lastId, String.valueOf(limit));
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<MsgCommonEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    public MsgUnreadEntity getInteractCount() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<MsgUnreadEntity>> call;
        try {
            MsgService service = serviceCreator.createService(MsgService.class);
            call = service.getInteractCount();
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<MsgUnreadEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    /**
     * text and mediaUrl are forwarded unchanged as the text and media_url form fields.
     */
    public VoidEntity sendAssistantMsg(String text, String mediaUrl) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<VoidEntity>> call;
        try {
            MsgService service = serviceCreator.createService(MsgService.class);
            call = service.sendToAssistant(text, mediaUrl);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<VoidEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }
}
