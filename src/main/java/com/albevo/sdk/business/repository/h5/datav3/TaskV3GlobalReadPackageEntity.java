/*
 * Wraps the list under the tiles key and reuses TaskV3ActivityEntity.TilesBean, so each element
 * carries link, image, name and click.
 */
package com.albevo.sdk.business.repository.h5.datav3;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class TaskV3GlobalReadPackageEntity implements Entity {

    private static final long serialVersionUID = -6506132193667800362L;

    @SerializedName("tiles")
    public List<TaskV3ActivityEntity.TilesBean> tiles;
}
