/*
 * Grid adapter for the room's seats. It inflates a SeatHolder per item from voice_seat_item,
 * routes partial updates by payload type, and hands body clicks to the listener given at
 * construction. Lookups scan the item list in order and return the first match or null. updateSeat
 * writes to both the adapter list and the SeatsModel singleton list, which relies on both lists
 * holding the same seat at the same position.
 */
package com.albevo.sdk.app.trtc.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.SeatsModel;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

public class SeatsAdapter extends SimpleAdapter<SeatModel, SeatHolder> {

    public interface SeatItemClickListener {
        void onSeatItemClick(View view, SeatModel seatModel, int position);
    }

    private final SeatItemClickListener seatItemClickListener;

    public SeatsAdapter(Context context, SeatItemClickListener seatItemClickListener) {
        super(context);
        this.seatItemClickListener = seatItemClickListener;
    }

    /**
     * Returns null when no seat has the index.
     */
    public SeatModel findSeatByIndex(int index) {
        SeatModel seatModel = null;
        for (SeatModel model : getItems()) {
            if (model.getIndex() == index) {
                seatModel = model;
                break;
            }
        }
        return seatModel;
    }

    public SeatModel findSeatByUserId(String userId){
        SeatModel seatModel = null;
        for (SeatModel model : getItems()) {
            // Compares each seat's user id with userId through StringUtils.isEqual; the first
            // match wins.
            if (StringUtils.isEqual(model.getProtocolUserModel().getUserID(),userId)) {
                seatModel = model;
                break;
            }
        }
        return seatModel;
    }

    @Override
    protected void bindData(@NonNull SeatHolder holder, int position, @NonNull List<Object> payloads) {
        super.bindData(holder, position, payloads);
        // A Boolean as the first payload means a speaking change, and anything else is cast to a
        // media URL string. For example, true starts the ripple, while a GIF URL loads the GIF.
        if(payloads.get(0) instanceof Boolean){
            holder.setSpeaking((boolean)payloads.get(0));
        }else {
            holder.loadSeatMedia((String) payloads.get(0));
        }
    }

    @Override
    protected void onItemClick(View itemView, SeatModel seatModel, int position) {
        super.onItemClick(itemView, seatModel, position);
        // Only clicks on the body view reach the listener, and a null listener is skipped.
        if (itemView.getId() == R.id.body) {
            if (null != seatItemClickListener) {
                seatItemClickListener.onSeatItemClick(itemView, seatModel, position);
            }
        }
    }

    @Override
    protected SeatHolder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.voice_seat_item, parent, false);
        return new SeatHolder(contentView);
    }

    public void updateSeat(SeatModel newSeat) {
        // Matches by seat index, not by position; an index that is not in the list changes
        // nothing. notifyItemChanged without a payload rebinds the whole holder.
        for (int i = 0; i < getItems().size(); i++) {
            if (newSeat.getIndex() == getItems().get(i).getIndex()) {
                getItems().set(i, newSeat);
                SeatsModel.getInstance().getSeatModels().set(i, newSeat);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is cast to GridLayoutManager, and the span rule is installed only
        // when a layout manager is set.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (null == layoutManager) return;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes 4 spans and every other item takes 1; in a 4-span grid, the
                // first seat sits alone on the top row.
                if (position == 0) {
                    return 4;
                }
                return 1;
            }
        });
    }

}
