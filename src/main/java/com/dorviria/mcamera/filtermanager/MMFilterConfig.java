/*
 * Holds a filter's internal name, its display name and its list of post-processing units, with
 * plain getters and setters.
 */
package com.dorviria.mcamera.filtermanager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MMFilterConfig {

    /**
     * Gson fills this list from the JSON key "postprocessingUnits", not from the field's own name.
     */
    @SerializedName("postprocessingUnits")
    List<MMProcessUnit> filterExt;

    String name;

    String displayName;


    public String getDisplayName() {
        return displayName;
    }

    public List<MMProcessUnit> getFilterExt() {
        return filterExt;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFilterExt(List<MMProcessUnit> filterExt) {
        this.filterExt = filterExt;
    }

    public void setName(String name) {
        this.name = name;
    }
}
