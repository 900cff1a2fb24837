/*
 * Holds a lastId string and a list of paster entries, each with cover, id, name and source
 * strings.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class BeautyPasterEntity implements Entity {

    private static final long serialVersionUID = -7781342749075336017L;

    private String lastId;
    private List<ListEntity> list;

    public String getLastId() {
        return lastId;
    }

    /**
     * Returns the stored list, which is null when the list key is absent, so callers check it
     * before iterating.
     */
    public List<ListEntity> getList() {
        return list;
    }


    public static class ListEntity implements Entity {

        private static final long serialVersionUID = -9219084305728029788L;

        /**
         * All four entry fields are strings, so an id sent as a JSON number is read as its text.
         */
        private String cover;
        private String id;
        private String name;
        private String source;

        public String getCover() {
            return cover;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSource() {
            return source;
        }
    }
}
