/*
 * Search suggestions: a hot list of HotBean entries, each with a keyword kw and a label, plus a
 * plain list of suggestion strings. Either list is null rather than empty when missing.
 */
package com.albevo.sdk.business.repository.search.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class SearchSuggestEntity implements Entity {


    private static final long serialVersionUID = 352360194267322806L;


    private List<HotBean> hot;
    private List<String> suggest;


    public List<HotBean> getHot() {
        return hot;
    }


    public List<String> getSuggest() {
        return suggest;
    }



    public static class HotBean implements Entity {


        private static final long serialVersionUID = -8048380194236956368L;


        private String kw;
        /**
         * label is passed through as free text; no set of allowed values is checked.
         */
        private String label;


        public String getKw() {
            return kw;
        }


        public String getLabel() {
            return label;
        }



    }
}
