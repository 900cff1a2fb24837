package com.albevo.sdk.business.repository.h5.datav3;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * One external link of the task centre (TaskV3Entity.extLink).
 */
public class TaskV3ExtLinkEntity implements Entity {
}
