/*
 * Pages a fans or follows list through UserService and picks the viewer's endpoints or another
 * user's by whether a uid was set. Each ProfileSection is converted into a FollowPage of
 * FollowUser rows. setType and setUid must be called before loading, because loadPage reads both
 * on every page; lastPage comes from BaseListPresenter.
 */
package com.albevo.player.v2.ui.profile.interaction.fragment;

import com.albevo.player.v2.business.user.model.FollowPage;
import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.business.business.user.model.ProfileSection;

import java.util.ArrayList;
import java.util.List;

import app.live.base.AppContext;
import app.user.repository.UserService;

/**
 * Loads the fans or follows of the viewer, or of another user once a uid is set.
 */
public class FansFollowPresenter extends BaseListPresenter<FollowPage, FansFollowView> {

    /**
     * Page size, passed as a string to every UserService call.
     */
    private static final String PAGE_SIZE = "20";

    /**
     * Compared with FansFollowFragment.TYPE_FANS; any other value loads follows.
     */
    private int type;
    private String uid;

    public FansFollowPresenter(FansFollowView view) {
        super(view);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected FollowPage loadPage(boolean refresh) {
        // A refresh or first load starts at lastId "0"; later pages continue from the previous
        // page's lastId.
        String lastId = refresh || lastPage == null ? "0" : lastPage.getLastId();
        UserService users = AppContext.getInstance().getSession().getUserService();
        boolean fans = type == FansFollowFragment.TYPE_FANS;
        ProfileSection section;
        // A null uid means the viewer's own lists.
        if (uid != null) {
            // /other/fanslist and /other/followlist
            section = fans ? users.getOtherFans(uid, lastId, PAGE_SIZE) : users.getOtherFollows(uid, lastId, PAGE_SIZE);
        } else {
            // /me/fanslist and /me/followlist
            section = fans ? users.getMyFans(lastId, PAGE_SIZE) : users.getMyFollows(lastId, PAGE_SIZE);
        }
        FollowPage page = new FollowPage();
        // An empty total becomes 0; a total that isn't a number makes parseInt throw
        // NumberFormatException.
        page.setTotal(StringUtils.isEmpty(section.getTotal()) ? 0 : Integer.parseInt(section.getTotal()));
        page.setLastId(section.getLastId());
        // The section's hasMore decides whether further pages are requested.
        page.setLoadMoreEnabled(section.hasMore());
        List<FollowPage.FollowUser> list = new ArrayList<>();
        if (section.getItems() != null) {
            for (ProfileSection.SectionItem item : section.getItems()) {
                FollowPage.FollowUser user = new FollowPage.FollowUser();
                user.setUid(item.getUid());
                user.setNickname(item.getNickname());
                user.setAvatar(item.getAvatar());
                user.setSignature(item.getSignature());
                // A follows row is followed by the viewer; a fans row only when the follow is mutual.
                if ("1".equals(item.getMutualFollow())) {
                    user.setFollowState(FollowPage.FollowUser.STATE_MUTUAL);
                } else {
                    // Example: with mutualFollow "0", a fans row gets STATE_NONE and shows the
                    // follow button, while a follows row gets STATE_FOLLOWED.
                    user.setFollowState(fans ? FollowPage.FollowUser.STATE_NONE : FollowPage.FollowUser.STATE_FOLLOWED);
                }
                list.add(user);
            }
        }
        page.setUsers(list);
        return page;
    }
}
