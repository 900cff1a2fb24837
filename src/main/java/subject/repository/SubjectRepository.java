/*
 * Exposes subject requests from SubjectApi as methods that return each response's data. Every
 * method follows one pattern: obtain the ServiceCreator, build the Call in a try that turns any
 * failure into a RepositoryException with code 0, execute it with executeCall outside that try,
 * and return getData(). Three methods return SubjectListEntity but call different SubjectApi
 * methods, so the return type alone does not show which request was made. One shared instance is
 * reached through getInstance.
 */
package subject.repository;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.feedback.data.EmptyEntity;
import com.albevo.sdk.business.repository.subject.data.SubjectEntity;
import com.albevo.sdk.business.repository.subject.data.SubjectListEntity;
import com.albevo.sdk.business.repository.subject.data.SubjectMusicListEntity;
import com.albevo.sdk.business.repository.subject.data.SubjectRankEntity;
import app.repository.subject.api.SubjectApi;

import retrofit2.Call;

/**
 * 专题相关 Repository
 *
 *
 */
public class SubjectRepository extends BaseRepository {

    /**
     * Holder defers creating the instance until getInstance first runs, and class initialization
     * makes that creation happen only once.
     */
    private static class Holder {
        private static SubjectRepository instance = new SubjectRepository();
    }

    public static SubjectRepository getInstance() {
        return Holder.instance;
    }

    /**
     * 获取轮播数据
     */
    public SubjectListEntity getSubjectList() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SubjectListEntity>> call;
        try {
            // This method requests SubjectApi's carousel subjects, not a paged or searched list.
            // getSubjectsByPage and getSubjectsByKey share its return type but call other
            // endpoints.
            call = creator.createService(SubjectApi.class).getCarouselSubjects();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        ApiResponse<SubjectListEntity> response = creator.executeCall(call);
        return response.getData();
    }

    /**
     * 判断专题名称合法性
     */
    public EmptyEntity checkSubjectName(String name) {
        // The EmptyEntity result means callers learn the outcome from whether an exception is
        // thrown, not from returned data.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<EmptyEntity>> call;
        try {
            call = creator.createService(SubjectApi.class).checkSubjectName(name);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        // Only Call building is wrapped as code 0. Exceptions from executeCall itself reach the
        // caller directly, which is what the check outcome depends on.
        ApiResponse<EmptyEntity> response = creator.executeCall(call);
        return response.getData();
    }

    /**
     * 获取专题信息
     */
    public SubjectEntity getSubjectInfo(String id) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SubjectEntity>> call;
        try {
            // The id passes straight to SubjectApi.info with no null or empty check here.
            call = creator.createService(SubjectApi.class).info(id);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        ApiResponse<SubjectEntity> response = creator.executeCall(call);
        return response.getData();
    }

    /**
     * 获取专题音乐列表信息
     */
    public SubjectMusicListEntity getSubjectMusicList(String subject_id, String sort_type,
                                                      int page, int pageSize) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SubjectMusicListEntity>> call;
        try {
            // Arguments are forwarded in order: subject_id, sort_type, page, pageSize. Swapping
            // the two strings would still compile, so keep this order aligned with SubjectApi.
            call = creator.createService(SubjectApi.class)
                    .getSubjectMusicList(subject_id, sort_type, page, pageSize);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        ApiResponse<SubjectMusicListEntity> response = creator.executeCall(call);
        return response.getData();
    }

    /**
     * 获取专题榜单列表
     */
    public SubjectRankEntity getSubjectRank(int page, int pageSize) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SubjectRankEntity>> call;
        try {
            call = creator.createService(SubjectApi.class)
                    .getSubjectRank(page, pageSize);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        ApiResponse<SubjectRankEntity> response = creator.executeCall(call);
        return response.getData();
    }

    /**
     * 获取专题列表
     *
     * @param page 页码
     * @return 专题列表
     */
    public SubjectListEntity getSubjectsByPage(int page) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SubjectListEntity>> call;
        try {
            // Only a page number is passed. Unlike getSubjectRank and getSubjectMusicList, this
            // method takes no page size.
            call = creator.createService(SubjectApi.class).getRecommendSubjects(page);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        ApiResponse<SubjectListEntity> response = creator.executeCall(call);
        return response.getData();
    }

    /**
     * 搜索专题
     *
     * @param key 关键词
     * @return 专题列表
     */
    public SubjectListEntity getSubjectsByKey(String key) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SubjectListEntity>> call;
        try {
            // The key goes to SubjectApi.searchSubjects exactly as given, so any trimming or
            // empty-key handling is up to the caller.
            call = creator.createService(SubjectApi.class).searchSubjects(key);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        ApiResponse<SubjectListEntity> response = creator.executeCall(call);
        return response.getData();
    }

}
