/* Stand-in for CityPicker's pick listener (com.zaaach:citypicker), which no registry serves. */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    /** The picker asks for the current location; the answer comes through locateComplete. */
    void onLocate();

    void onCancel();
}
