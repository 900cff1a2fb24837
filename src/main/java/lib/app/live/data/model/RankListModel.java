/*
 * Holds rank entries, each carrying only a uid string exposed through its getter.
 */
package lib.app.live.data.model;

/**
 * A rank list of the older rank page; its entries open the profile of their user.
 */
public class RankListModel {

    public static class RankItem {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
