/*
 * Singleton, created lazily through its holder class, that reads visitor data through the
 * repository provider inherited from BaseService, so AppContext.init must have run first.
 * getVisitorToken fetches a token on every call. ensureVisitor does its work once per process,
 * gated by VisitorState's static loaded flag. That work saves the visitor profile to UserSession
 * and decides which visitor id VisitorState keeps in memory and in persistent storage.
 */
package app.visitor;

import app.account.UserSession;
import app.live.base.BaseService;
import app.visitor.model.VisitorState;

import com.albevo.sdk.business.repository.h5.data.H5GetVisitorEntity;
import com.albevo.sdk.business.repository.h5.data.H5GetVisitorTokenEntity;

import com.albevo.sdk.basic.utils.StringUtils;

public class VisitorServiceImpl extends BaseService implements VisitorService {
    public static VisitorServiceImpl getInstance() {
        return Holder.instance;
    }

    private VisitorServiceImpl() {

    }

    private static class Holder {
        private static final VisitorServiceImpl instance = new VisitorServiceImpl();
    }

    @Override
    public String getVisitorToken() {
        // Each call queries the H5 repository again; no token is kept here.
        H5GetVisitorTokenEntity entity = getDatabase().getH5Repository().getVisitorToken("ky_ignore");
        return entity.visitorToken;
    }

    @Override
    public boolean ensureVisitor() {
        if (!VisitorState.isLoaded()) {
            // The flag is set before the fetch, so a fetch that fails or throws is not retried
            // later in the same process.
            VisitorState.setLoaded(true);
            H5GetVisitorEntity entity = null;
            try {
                entity = getDatabase().getH5Repository().getVisitor("ky_ignore");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // entity is null when getVisitor threw, with the exception printed and swallowed, or
            // returned null. The stored id is then cleared both in memory and in storage.
            if (entity == null) {
                VisitorState.setVisitorId("");
                return true;
            }
            final VisitorState userProfile = VisitorState.fromEntity(entity);
            UserSession.instance.saveUser(userProfile);
            // For a new visitor, a token is fetched and stored only when no cached id exists, and
            // an existing cached id is kept. For a returning visitor the id is cleared.
            if (userProfile.isNewVisitor()) {
                if (StringUtils.isEmpty(VisitorState.getCachedVisitorId())) {
                    VisitorState.setVisitorId(getDatabase().getH5Repository().getVisitorToken("ky_ignore").visitorToken);
                }
            } else {
                VisitorState.setVisitorId("");
            }
        }
        // Returns true on every path: first run, later runs, and failed fetches alike.
        return true;
    }
}
