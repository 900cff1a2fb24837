/*
 * Bundles a user's grade info with a list of GradePlivilegeModel entries and a single GradeDetail
 * holding a title and a description.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class UserGrade {

    private UserGradeInfo grade;
    /**
     * privileges and privilege are distinct fields of different types, so the list and the single
     * GradeDetail are set and read separately.
     */
    private List<GradePlivilegeModel> privileges;
    private GradeDetail privilege;

    public GradeDetail getPrivilege() {
        return privilege;
    }

    public List<GradePlivilegeModel> getPrivileges() {
        return privileges;
    }

    public UserGradeInfo getGrade() {
        return grade;
    }

    public void setPrivilege(GradeDetail privilege) {
        this.privilege = privilege;
    }

    public void setPrivileges(List<GradePlivilegeModel> privileges) {
        this.privileges = privileges;
    }

    public void setGrade(UserGradeInfo grade) {
        this.grade = grade;
    }

    /**
     * Static nested, so it can be built without a UserGrade. Both strings are null until set.
     */
    public static class GradeDetail {

        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
