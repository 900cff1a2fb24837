/*
 * Wraps a list of gifts, each with an id, a name, an image string and a received count, all read
 * through getters.
 */
package com.albevo.live.ui.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class GiftWallEntity implements Entity {


    private static final long serialVersionUID = -639203283788519375L;

    private List<GiftEntity> gifts;

    public List<GiftEntity> getGifts() {
        return gifts;
    }

    /**
     * UserInfoEntity.GiftWallDTO holds its gifts as plain strings, while each entry here carries
     * its own id and count.
     */
    public static class GiftEntity implements Entity {

        private static final long serialVersionUID = -5245821445793686472L;
        private int gift_id;
        private String name;
        private String simple_img;
        private int receive_num;

        public int getGiftId() {
            return gift_id;
        }

        public String getName() {
            return name;
        }

        public String getSimpleImg() {
            return simple_img;
        }

        public int getReceiveNum() {
            return receive_num;
        }
    }
}
