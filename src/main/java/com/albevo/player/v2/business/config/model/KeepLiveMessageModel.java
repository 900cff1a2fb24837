/*
 * Converts a keep-live message entity from the repository layer into a Serializable model: a list
 * of messages plus the lastId value returned with them. Each DataModel also carries a local used
 * flag that the entity does not supply and that callers toggle after building the model.
 */
package com.albevo.player.v2.business.config.model;

import com.albevo.sdk.business.repository.config.data.KeepLiveMessageEntity;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeepLiveMessageModel implements Serializable {

    /**
     * The serialVersionUID is fixed, so changing the fields breaks compatibility with previously
     * serialized instances.
     */
    private static final long serialVersionUID = 1826730125740403482L;
    private List<DataModel> list;
    private String lastId;

    /**
     * The entity must be non-null. The result's list is always non-null and is left empty when
     * entity.list is null or empty. Each element is converted in order via DataModel.parse.
     */
    public static KeepLiveMessageModel parse(KeepLiveMessageEntity entity) {
        KeepLiveMessageModel model = new KeepLiveMessageModel();
        model.list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(entity.list)) {
            for (KeepLiveMessageEntity.DataEntity temp : entity.list) {
                model.list.add(DataModel.parse(temp));
            }
        }
        // lastId is copied as-is and may be null.
        model.lastId = entity.lastId;
        return model;
    }

    public List<DataModel> getList() {
        return list;
    }

    public String getLastId() {
        return lastId;
    }

    public static class DataModel implements Serializable {

        /**
         * This is the nested class's own fixed serialVersionUID, which works independently of the
         * outer one.
         */
        private static final long serialVersionUID = -7027578215376909891L;
        private String title;
        private String content;
        private String jumperUrl;
        private boolean isUsed;

        /**
         * Every message starts as unused, and parse does not change this.
         */
        public DataModel() {
            isUsed = false;
        }

        public static DataModel parse(KeepLiveMessageEntity.DataEntity entity) {
            DataModel model = new DataModel();
            model.content = entity.content;
            model.title = entity.title;
            model.jumperUrl = entity.jumperUrl;
            return model;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getJumperUrl() {
            return jumperUrl;
        }

        public boolean isUsed() {
            return isUsed;
        }

        /**
         * This state exists only on the model and is not written back to any entity.
         */
        public void setUsed(boolean used) {
            isUsed = used;
        }
    }
}
