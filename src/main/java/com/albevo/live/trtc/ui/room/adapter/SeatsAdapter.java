/*
 * Binds seat models to a grid of SeatHolder cells, where position 0 spans 4 columns and every
 * other position spans 1. Full binds go through the base adapter. Partial updates carry a payload
 * that either toggles a seat's speaking ripple (a Boolean) or starts a gift animation (a String
 * URL). Body clicks reach the OnSeatItemClickListener, and lookups by user ID or seat index scan
 * the item list in order.
 */
package com.albevo.live.trtc.ui.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.SeatManager;
import com.albevo.live.business.model.SeatModel;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;

import java.util.List;

public class SeatsAdapter extends SimpleAdapter<SeatModel, SeatHolder> {

    private final OnSeatItemClickListener listener;

    public SeatsAdapter(Context context, OnSeatItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast assumes the RecyclerView uses a GridLayoutManager; without any layout manager,
        // no span lookup is installed.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // the first seat takes a whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 4 spans make the first seat a full row only if the grid's span count is 4. With
                // 4 spans, positions 1 to 4 then fill the next row.
                if (position == 0) {
                    return 4;
                }
                return 1;
            }
        });
    }

    @Override
    protected void dispatchSeatClick(View itemView, SeatModel itemData, int position) {
        super.dispatchSeatClick(itemView, itemData, position);
        // The base dispatch always runs. The listener, which may be null, only hears about clicks
        // on the body view.
        if (itemView.getId() == R.id.body && listener != null) {
            listener.onSeatItemClick(itemView, itemData, position);
        }
    }

    @Override
    protected SeatHolder createSeatHolder(ViewGroup parent, int viewType) {
        return new SeatHolder(LayoutInflater.from(getContext()).inflate(R.layout.voice_seat_item, parent, false));
    }

    @Override
    protected void bindSeatHolder(SeatHolder holder, int position, List<Object> payloads) {
        super.bindSeatHolder(holder, position, payloads);
        // The payload list must not be empty, and only its first element is applied. A Boolean
        // toggles the ripple; anything else is cast to String and played as a Lottie URL.
        final Object item = payloads.get(0);
        if (item instanceof Boolean) {
            holder.setDiffuseActive((boolean) item);
        } else {
            holder.playLottieFromUrl((String) item);
        }
    }

    /**
     * Returns the first seat whose user ID matches, or null. Seats without a user model are
     * skipped.
     */
    public SeatModel findSeatByUserId(String userId) {
        for (SeatModel item : getItems()) {
            if (item.getProtocolUserModel() != null
                    && StringUtils.equals(item.getProtocolUserModel().getUserID(), userId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches by seat index, then writes the new model at the same list position in both this
     * adapter and SeatManager, so the two lists must line up position by position. For example,
     * index 5 found at position 5 replaces position 5 in both and redraws that cell. If no item
     * has the index, nothing changes.
     */
    public void updateSeat(SeatModel seatModel) {
        for (int i = 0; i < getItems().size(); i++) {
            SeatModel item = getItems().get(i);
            if (seatModel.getIndex() == item.getIndex()) {
                getItems().set(i, seatModel);
                SeatManager.getInstance().getSeats().set(i, seatModel);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Scans in order and returns the first seat with this index, or null when none has it.
     */
    public SeatModel findSeatByIndex(int index) {
        for (SeatModel item : getItems()) {
            if (item.getIndex() == index) {
                return item;
            }
        }
        return null;
    }

    /**
     * Receives taps on a seat body, with the tapped view, its seat model and its adapter position.
     */
    public interface OnSeatItemClickListener {
        void onSeatItemClick(View view, SeatModel item, int position);
    }
}
