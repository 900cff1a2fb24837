/*
 * Pairs a grade record, holding an icon and a name, with a list of privilege entries, each an
 * image and a description; all values are set by Gson and only read afterwards.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class GradeInfoEntity implements Entity {

    private static final long serialVersionUID = -1876620122397916785L;

    private GradeInfoBean gradeInfo;

    private List<PrivilegeListBean> privilegeList;

    public GradeInfoBean getGradeInfo() {
        return gradeInfo;
    }

    public List<PrivilegeListBean> getPrivilegeList() {
        return privilegeList;
    }

    /**
     * Distinct from the PrivilegeListBean nested in GradeWealthInfoEntity, which has different
     * fields; refer to it through its enclosing class to get the intended one.
     */
    public static class PrivilegeListBean implements Entity {

        private static final long serialVersionUID = -8360010696977444601L;

        private String desc;

        private String img;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }
    }

    public static class GradeInfoBean implements Entity {

        private static final long serialVersionUID = 6024319569306008373L;

        private String icon;

        private String name;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
