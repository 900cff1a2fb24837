/*
 * Shows a year divider row in the profile timeline. YearItem tags the row with multi type 5 and
 * wraps a YearData whose text is formatted once, when it is created, so bind only copies it into
 * the TextView.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class ProfileDynamicYearHolder extends MultiViewHolder<ProfileDynamicYearHolder.YearData> {

    private final TextView yearView;

    public ProfileDynamicYearHolder(@NonNull View itemView) {
        super(itemView);
        yearView = itemView.findViewById(R.id.year);
    }

    @Override
    public void bind(YearData data) {
        yearView.setText(data.text);
    }

    public static class YearItem extends MultiModel {
        public YearItem(int year) {
            setData(new YearData(year));
            // Multi type 5 has no case in the adapter's switch, and YearData is not a FeedDynamic,
            // so tapping this row does nothing.
            setMultiType(5);
        }
    }

    public static class YearData implements MultiData {

        private final String text;

        public YearData(int yearNum) {
            // The year number is inserted into the dynamic_profile_year string through the
            // application context from AppContextHolder, so the data can be built without any
            // view.
            this.text = AppContextHolder.getContext().getString(R.string.dynamic_profile_year, yearNum);
        }
    }
}
