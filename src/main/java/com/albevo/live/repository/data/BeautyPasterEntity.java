/*
 * Entity for a page of items: a lastId string plus a list of ListEntity entries, each carrying a
 * cover, id, name and source string. All fields are private with getters only, so the values can
 * be set only through field access such as reflection.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

//美颜萌拍Entity
public class BeautyPasterEntity implements Entity {

    private static final long serialVersionUID = -7781342749075336017L;
    /**
     * Returned unchanged as a String; this class does not parse or compare it.
     */
    private String lastId;
    private List<ListEntity> list;

    public String getLastId() {
        return lastId;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One entry of the list; it is itself an Entity, so it follows the same serialization contract
     * as the outer class.
     */
    public static class ListEntity implements Entity {

        private static final long serialVersionUID = -9219084305728029788L;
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
