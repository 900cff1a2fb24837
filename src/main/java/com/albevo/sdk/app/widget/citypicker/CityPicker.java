/*
 * Reads provinces and their cities from a JSON asset into memory, then builds two side-by-side
 * lists and reports the selection through OnCitySelectListener. The city adapter shows the cities
 * list, which selectProvince refills in place on every province change. Calls must follow init,
 * setConfig, setupView, getContentView, since setupView needs the context from init and the
 * provinces it loaded.
 */
package com.albevo.sdk.app.widget.citypicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.albevo.sdk.app.widget.citypicker.bean.CityBean;
import com.albevo.sdk.app.widget.citypicker.bean.ProvinceBean;
import com.albevo.sdk.app.widget.citypicker.citywheel.CityConfig;
import com.albevo.sdk.app.widget.citypicker.listener.OnCitySelectListener;
import com.albevo.sdk.basic.utils.Logger;
import com.lanrenex.toolkits.android.DensityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Province and city picker: one list a column, built from the province/city table in the assets
 * (city_data.json). init, setConfig, setupView, then getContentView to place it.
 */
public class CityPicker {

    private static final String TAG = "CityPicker";
    private static final String DATA_FILE = "city_data.json";
    private static final float ITEM_HEIGHT_DP = 40f;

    private Context context;
    /**
     * A config from an empty builder, used when setConfig is never called.
     */
    private CityConfig config = new CityConfig.Builder().build();
    private final List<ProvinceBean> provinces = new ArrayList<>();
    /**
     * Backs the city adapter directly, so it is changed in place and never replaced.
     */
    private final List<CityBean> cities = new ArrayList<>();
    private LinearLayout contentView;
    private ArrayAdapter<CityBean> cityAdapter;
    private ListView cityList;
    private ProvinceBean province;
    private CityBean city;
    private OnCitySelectListener listener;

    public void init(Context context) {
        this.context = context;
        // Cleared first so that calling init again doesn't duplicate provinces.
        provinces.clear();
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads the whole asset before decoding it as UTF-8, so multibyte characters split
            // across buffer reads are decoded intact.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Expects an array of objects, each with a name and a city array of strings.
            JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ProvinceBean bean = new ProvinceBean(item.getString("name"));
                JSONArray names = item.getJSONArray("city");
                for (int j = 0; j < names.length(); j++) {
                    bean.getCityList().add(new CityBean(names.getString(j)));
                }
                provinces.add(bean);
            }
        } catch (Exception e) {
            // Any read or parse failure is only logged. Provinces added before the failure stay,
            // so the picker may show a partial list or none.
            Logger.e(TAG, "city data not read: " + e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    /** Builds the columns and selects the default province (the first one if it isn't found) with its first city. */
    public void setupView() {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        if (config.isShowBackground()) {
            contentView.setBackgroundColor(Color.WHITE);
        }
        // Each column is 40 dp times the visible item count, with at least one row: 5 items give
        // 200 dp, and 0 still gives 40 dp.
        int height = DensityUtils.dp2px(ITEM_HEIGHT_DP) * Math.max(1, config.getVisibleItemCount());

        // Columns appear left to right in the order they are created, province first.
        ListView provinceList = createColumn(height);
        // ArrayAdapter shows each bean's toString in the view with the configured text view id.
        ArrayAdapter<ProvinceBean> provinceAdapter = new ArrayAdapter<>(context, config.getCustomItemLayout(),
                config.getCustomItemTextViewId(), provinces);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener((parent, view, position, id) -> selectProvince(position));

        cityList = createColumn(height);
        cityAdapter = new ArrayAdapter<>(context, config.getCustomItemLayout(),
                config.getCustomItemTextViewId(), cities);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener((parent, view, position, id) -> selectCity(position));
        // With the province-only wheel type the city column is hidden, but a city is still chosen
        // and reported with the province.
        cityList.setVisibility(config.getWheelType() == CityConfig.WheelType.PRO ? View.GONE : View.VISIBLE);

        int start = 0;
        for (int i = 0; i < provinces.size(); i++) {
            // Matched by exact name; if no province matches, the first one is used.
            if (provinces.get(i).getName().equals(config.getDefaultProvince())) {
                start = i;
                break;
            }
        }
        // With no provinces nothing is selected and province and city stay null, so the listener
        // is never called.
        if (!provinces.isEmpty()) {
            // Checking and scrolling only change what is shown; selectProvince does the real
            // selection, since setItemChecked doesn't trigger item clicks.
            provinceList.setItemChecked(start, true);
            provinceList.setSelection(start);
            selectProvince(start);
        }
    }

    public View getContentView() {
        return contentView;
    }

    /** Also reports the selection standing now, so what the picker shows is known from the start. */
    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
        // Does nothing while no selection exists, for example when set before setupView.
        notifySelected();
    }

    private ListView createColumn(int height) {
        ListView list = new ListView(context);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setDivider(new ColorDrawable(Color.parseColor(config.getLineColor())));
        list.setDividerHeight(config.getLineHeight());
        // contentView must already exist, which setupView ensures by creating it first.
        contentView.addView(list, new LinearLayout.LayoutParams(0, height, 1f));
        return list;
    }

    private void selectProvince(int position) {
        province = provinces.get(position);
        cities.clear();
        cities.addAll(province.getCityList());
        cityAdapter.notifyDataSetChanged();
        // A province with no cities clears city, and nothing is reported, since notifySelected
        // needs both.
        if (cities.isEmpty()) {
            city = null;
            return;
        }
        // Selecting a province always moves to its first city, which also reports the new pair.
        cityList.setItemChecked(0, true);
        cityList.setSelection(0);
        selectCity(0);
    }

    private void selectCity(int position) {
        city = cities.get(position);
        notifySelected();
    }

    private void notifySelected() {
        if (listener != null && province != null && city != null) {
            // The third argument is always null here.
            listener.onCitySelected(province, city, null);
        }
    }
}
