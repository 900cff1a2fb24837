/*
 * Music search result. The top object wraps a MusicList page whose rows are SearchContentEntity
 * items, each a MusicEntity with highlight fields. Gson's @SerializedName maps the snake_case keys
 * music_list, current_page, page_size, total_page, highlight_fields, music_name and music_singer
 * onto camelCase fields. Renaming a Java field therefore leaves the mapping intact, while changing
 * an annotation string breaks it.
 */
package com.albevo.sdk.business.repository.search.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.sdk.business.repository.media.data.MusicEntity;

import java.util.List;

public class SearchEntity implements Entity {

    private static final long serialVersionUID = 1525724666973350898L;
    @SerializedName("music_list")
    private MusicList musicList;

    public MusicList getMusicList() {
        return musicList;
    }

    public static class MusicList implements Entity {
        private static final long serialVersionUID = 1783672181258647483L;
        private int count; // 搜索结果总数量
        @SerializedName("current_page")
        private int currentPage;
        @SerializedName("page_size")
        private int pageSize;
        private List<SearchContentEntity> rows;
        @SerializedName("total_page")
        private int totalPage;

        public int getCount() {
            return count;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<SearchContentEntity> getRows() {
            return rows;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }

    public static class SearchContentEntity extends MusicEntity {
        private static final long serialVersionUID = 3580461216595299500L;
        @SerializedName("highlight_fields")
        private HighlightFields highlightFields;

        public HighlightFields getHighlightFields() {
            return highlightFields;
        }

        public static class HighlightFields extends MusicEntity {
            private static final long serialVersionUID = -905914158738628338L;
            /**
             * Holds the highlighted matched name and singer text, kept apart from any fields of
             * MusicEntity; it is null when highlight_fields is absent.
             */
            @SerializedName("music_name")
            private String musicName;
            @SerializedName("music_singer")
            private String musicSinger;

            public String getMusicName() {
                return musicName;
            }

            public String getMusicSinger() {
                return musicSinger;
            }

        }
    }
}
