package dynamic.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.live.base.AppContext;
import app.service.DefaultAppComponent;

import com.albevo.sdk.basic.http.framework.repository.RepositoryManager;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyItemModel;
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.BeforeClass;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The posts' data source, as the app's wiring hands it out, goes through the dynamic repository of
 * the repository provider: replies of a comment and deleting a comment reach their ugc endpoints.
 */
public class LocalDynamicDataSourceTest {

    private static final List<String> requests = new ArrayList<>();
    private static String answer = "{\"code\":0,\"data\":null}";

    @BeforeClass
    public static void setUp() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(body);
            }
            requests.add(request.url().encodedPath() + " " + body.readUtf8());
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), answer)).build();
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://ugc.test.invalid/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        RepositoryManager.getInstance().setProvider(() -> new ServiceCreator() {
            @Override
            public <T> T createService(Class<T> clazz) {
                return retrofit.create(clazz);
            }

            @Override
            public <R> R executeCall(Call<R> call) {
                try {
                    return call.execute().body();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        AppContext.getInstance().init(new DefaultAppComponent());
    }

    @Test
    public void repliesAreParsedAndACommentIsDeleted() {
        answer = "{\"code\":0,\"data\":{\"lastId\":7,\"answerList\":[{\"id\":3,\"uid\":9,\"nickname\":\"小明\","
                + "\"avatarSmall\":\"a.png\",\"content\":\"你好\",\"createTime\":\"1\",\"createDate\":\"今天\","
                + "\"likeNum\":2,\"isSelf\":1,\"isLike\":0}]}}";
        UserDynamicReplyListModel replies = AppContext.getInstance().getSession().getDynamicDataSource().getUserReplies(5, 0);
        assertEquals(7, replies.getLastId());
        assertTrue(replies.getHasMore());
        UserDynamicReplyItemModel reply = (UserDynamicReplyItemModel) replies.getAnswerList().get(0).getData();
        assertEquals("小明", reply.getNickname());
        assertTrue(reply.isSelf());
        assertNull(reply.getAnswerInfo());

        answer = "{\"code\":0,\"data\":{\"lastId\":0,\"answerList\":[]}}";
        assertFalse(AppContext.getInstance().getSession().getDynamicDataSource().getUserReplies(5, 7).getHasMore());

        answer = "{\"code\":0,\"data\":null}";
        AppContext.getInstance().getSession().getDynamicDataSource().updateLikeStatus(5, 3);

        assertEquals("/Action/answerList comment_id=5&last_id=0", requests.get(0));
        assertEquals("/Action/commentDel action_id=5&id=3", requests.get(2));
    }
}
