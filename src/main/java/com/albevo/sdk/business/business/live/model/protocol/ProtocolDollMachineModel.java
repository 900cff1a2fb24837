/*
 * The fields have getters but no setters or constructor, so within this code they can only be
 * filled by reflection; @Keep on the outer and nested classes keeps code shrinking from removing
 * or renaming them.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Room message of a doll-machine draw: who drew and the gifts drawn.
 */
@Keep
public class ProtocolDollMachineModel {

    private String userName;
    private List<ProtocolDollMachineGift> dollMachineGifts;

    public String getUserName() {
        return userName;
    }

    public List<ProtocolDollMachineGift> getDollMachineGifts() {
        return dollMachineGifts;
    }

    @Keep
    public static class ProtocolDollMachineGift {
        private String name;
        /**
         * Defaults to 0 when not filled.
         */
        private int count;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
