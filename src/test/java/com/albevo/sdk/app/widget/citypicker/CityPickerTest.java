package com.albevo.sdk.app.widget.citypicker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.widget.citypicker.bean.CityBean;
import com.albevo.sdk.app.widget.citypicker.bean.DistrictBean;
import com.albevo.sdk.app.widget.citypicker.bean.ProvinceBean;
import com.albevo.sdk.app.widget.citypicker.citywheel.CityConfig;
import com.albevo.sdk.app.widget.citypicker.listener.OnCitySelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Test
    public void showsTheDefaultProvinceAndFollowsProvinceAndCityClicks() {
        Context context = RuntimeEnvironment.getApplication();
        CityPicker picker = new CityPicker();
        picker.init(context);
        picker.setConfig(new CityConfig.Builder().setWheelType(CityConfig.WheelType.PRO_CITY)
                .setDefaultProvince("广东省").setCustomItemLayout(R.layout.item_city_picker_view)
                .setCustomItemTextViewId(R.id.item_city_name_tv).build());
        picker.setupView();
        String[] picked = new String[2];
        picker.setOnCitySelectListener(new OnCitySelectListener() {
            @Override
            public void onCitySelected(ProvinceBean province, CityBean city, DistrictBean district) {
                picked[0] = province.getName();
                picked[1] = city.getName();
            }
        });
        assertEquals("广东省", picked[0]);
        assertEquals("广州市", picked[1]);

        ViewGroup content = (ViewGroup) picker.getContentView();
        ListView provinces = (ListView) content.getChildAt(0);
        ListView cities = (ListView) content.getChildAt(1);
        provinces.performItemClick(null, 0, 0);
        assertEquals("北京市", picked[0]);
        assertEquals("北京市", picked[1]);
        assertEquals(1, cities.getAdapter().getCount());

        provinces.performItemClick(null, 4, 4);
        cities.performItemClick(null, 1, 1);
        assertEquals("河北省", picked[0]);
        assertEquals("唐山市", picked[1]);
    }
}
