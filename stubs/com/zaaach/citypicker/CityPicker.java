/* Stand-in for CityPicker (com.zaaach:citypicker, obfuscated builder names), which no registry serves: a list dialog of the located city and the hot cities it is given (its own hot cities when given none). */
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Unlike the library, whose picker also lists every city by initial letter with a search box and
 * an index bar, this dialog lists only the located city and the hot cities.
 */
public class CityPicker {
    /** Location states of locateComplete. */
    public static final int LOCATE_SUCCESS = 132;
    public static final int LOCATE_FAILURE = 321;

    private static final Map<FragmentActivity, CityPicker> PICKERS = new WeakHashMap<>();
    /** The library's own hot cities, listed when the screen gives none. */
    private static final List<City> DEFAULT_HOT_CITIES = List.of(new City("北京", "北京", "010"), new City("上海", "上海", "021"),
            new City("广州", "广东", "020"), new City("深圳", "广东", "0755"), new City("杭州", "浙江", "0571"), new City("成都", "四川", "028"));

    private final FragmentActivity activity;
    private LocatedCity locatedCity;
    private final List<City> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;
    private String locateText;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One picker per screen, so a later locateComplete reaches the one shown. */
    public static CityPicker from(FragmentActivity activity) {
        CityPicker picker = PICKERS.get(activity);
        if (picker == null) {
            picker = new CityPicker(activity);
            PICKERS.put(activity, picker);
        }
        return picker;
    }

    /** Animation on show; nothing is animated here. */
    public CityPicker a(boolean enable) {
        return this;
    }

    /** The located city shown first. */
    public CityPicker g(LocatedCity city) {
        this.locatedCity = city;
        return this;
    }

    /** The hot cities listed after the located one; null lists the library's own. */
    public CityPicker f(List<City> cities) {
        hotCities.clear();
        hotCities.addAll(cities != null ? cities : DEFAULT_HOT_CITIES);
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the picker and asks the listener for the location when none is known. */
    public void i() {
        locateText = locatedCity != null ? locatedCity.getName() : "定位中…";
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels());
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择城市")
                .setAdapter(adapter, (d, which) -> pick(which))
                .setOnCancelListener(d -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
        dialog.show();
        if (locatedCity == null && listener != null) listener.onLocate();
    }

    public void locateComplete(LocatedCity city, int state) {
        if (state == LOCATE_SUCCESS) {
            locatedCity = city;
            locateText = city.getName();
        } else {
            locatedCity = null;
            locateText = "定位失败";
        }
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(labels());
        }
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        labels.add(locateText);
        for (City city : hotCities) labels.add(city.getName());
        return labels;
    }

    private void pick(int which) {
        City city = which == 0 ? locatedCity : hotCities.get(which - 1);
        if (city == null) {
            // no location yet: the picker stays open
            dialog.show();
            return;
        }
        if (listener != null) listener.onPick(which, city);
    }
}
