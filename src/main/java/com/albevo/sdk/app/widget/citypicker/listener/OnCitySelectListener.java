/*
 * Callback for picker selection changes; it is an abstract class rather than an interface, so Java
 * callers implement it with an anonymous subclass, not a lambda.
 */
package com.albevo.sdk.app.widget.citypicker.listener;

import com.albevo.sdk.app.widget.citypicker.bean.CityBean;
import com.albevo.sdk.app.widget.citypicker.bean.DistrictBean;
import com.albevo.sdk.app.widget.citypicker.bean.ProvinceBean;

/** Told each time the picker's selection changes; district is null unless the picker shows districts. */
public abstract class OnCitySelectListener {

    public abstract void onCitySelected(ProvinceBean province, CityBean city, DistrictBean district);
}
