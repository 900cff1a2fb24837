/*
 * Keeps one process-wide seat list in a lazily created singleton and finds seats by index.
 * getSeatModels returns the list itself, so a caller that changes it changes what every reader
 * sees.
 */
package com.albevo.sdk.business.business.live.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位模型
 */
@Keep
public class SeatsModel {

    private List<SeatModel> seatModels = new ArrayList<>();

    /**
     * Linear scan that returns the first seat whose index matches, or null when none does or the
     * list is null.
     */
    public SeatModel getModelByIndex(int index){
        for (int i = 0, n = seatModels == null ? 0 : seatModels.size(); i < n; i++) {
            SeatModel seatModel = seatModels.get(i);
            if(seatModel.getIndex() == index){
                return seatModel;
            }
        }
        return null;
    }

    public List<SeatModel> getSeatModels() {
        if(seatModels == null){
            // A fresh empty list when unset, so anything added to it is not kept.
            return new ArrayList<>();
        }
        return seatModels;
    }

    public void setSeatModels(List<SeatModel> seatModels) {
        this.seatModels = seatModels;
    }

    private SeatsModel() {

    }

    /**
     * Loaded on the first getInstance call, so the JVM creates the instance once, lazily and
     * thread-safely.
     */
    private static class InstanceHolder {
        private final static SeatsModel instance = new SeatsModel();
    }


    public static SeatsModel getInstance() {
        return InstanceHolder.instance;
    }

}
