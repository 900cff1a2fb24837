package com.albevo.sdk.business.business.live.model;

/**
 * Both the contact and the extra part stay null until they are set.
 */
public class OrderModel {

    private ContactModel contact;
    private OrderExtraModel extra;

    public ContactModel getContact() {
        return contact;
    }

    public OrderExtraModel getExtra() {
        return extra;
    }

    public void setContact(ContactModel contact) {
        this.contact = contact;
    }

    public void setExtra(OrderExtraModel extra) {
        this.extra = extra;
    }

    /**
     * Nothing here enforces minCount <= maxCount.
     */
    public static class OrderExtraModel {
        private String label;
        private int minCount;
        private int maxCount;

        public String getLabel() {
            return label;
        }

        public int getMinCount() {
            return minCount;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMinCount(int minCount) {
            this.minCount = minCount;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }
    }

    public static class ContactModel {
        private String name;
        private String phone;
        private String email;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
