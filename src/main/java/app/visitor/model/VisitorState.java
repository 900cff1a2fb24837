/*
 * Extends UserProfile with per-object flags for new-visitor and third-party status, plus static
 * process-wide visitor state. That static state is the cached visitor id, a flag recording whether
 * the persisted id has been read, and the loaded flag that VisitorServiceImpl uses to run its
 * setup once. setVisitorId writes memory and the persistent store together through DBContext.
 * getCachedVisitorId falls back to the store only while the memory copy is empty.
 */
package app.visitor.model;

import app.login.model.UserProfile;

import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.business.repository.h5.data.H5GetVisitorEntity;

import com.albevo.sdk.basic.utils.StringUtils;

public class VisitorState extends UserProfile {
    private static String visitorId;
    private static boolean visitorIdLoaded;
    private static boolean loaded;
    private boolean newVisitor;
    private boolean thirdParty;

    /**
     * Once the store has been read, an empty result is kept. For example, if storage holds
     * nothing, the first call sets visitorIdLoaded and returns the empty value, and later calls
     * return it without reading storage again until setVisitorId changes it.
     */
    public static String getCachedVisitorId() {
        // Read the persisted id only once while the cached value is empty.
        if (StringUtils.isEmpty(visitorId) && !visitorIdLoaded) {
            visitorId = DBContext.INSTANCE.getPersistent().getH5VisitorToken();
            visitorIdLoaded = true;
        }
        return visitorId;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static VisitorState fromEntity(H5GetVisitorEntity entity) {
        final long uid = entity.uid;
        // A zero uid becomes an empty string rather than "0". For example, uid 0 gives "" and uid
        // 12345 gives "12345".
        String uid0 = uid == 0 ? "" : String.valueOf(uid);
        String nickName = entity.nickname;
        VisitorState userProfile = new VisitorState();
        userProfile.setUid(uid0);
        // Only the value 1 marks a new visitor. Any other value, such as 0 or 2, gives false.
        userProfile.setNewVisitor(entity.isNewVisitor == 1);
        userProfile.setNickname(nickName);
        return userProfile;
    }

    public static void setLoaded(boolean loaded) {
        VisitorState.loaded = loaded;
    }

    /**
     * Keeps memory and storage equal. A getCachedVisitorId call that still has to read storage
     * therefore sees the value written here.
     */
    public static void setVisitorId(String visitorId) {
        VisitorState.visitorId = visitorId;
        DBContext.INSTANCE.getPersistent().setH5VisitorToken(visitorId);
    }

    /** 是否为第三方（微信、QQ）登录得到的资料 */
    public boolean isThirdParty() {
        return thirdParty;
    }

    /**
     * fromEntity never sets this flag, so profiles built from a visitor entity report false until
     * this setter is called.
     */
    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    public boolean isNewVisitor() {
        return newVisitor;
    }

    public void setNewVisitor(boolean newVisitor) {
        this.newVisitor = newVisitor;
    }
}
