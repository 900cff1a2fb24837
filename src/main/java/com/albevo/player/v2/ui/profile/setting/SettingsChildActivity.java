/*
 * Shows one settings item's child menu: the item comes as the serializable "menu" extra set by
 * SettingsActivity, its name becomes the toolbar title, and its children fill a
 * SettingChildAdapter list.
 */
package com.albevo.player.v2.ui.profile.setting;

import android.os.Bundle;

import com.albevo.player.R;
import com.albevo.player.v2.business.config.model.SettingModel;
import com.albevo.sdk.app.ui.common.ToolbarActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.recyclerview.OneRecyclerView;
import com.albevo.player.v2.ui.profile.setting.adapter.SettingChildAdapter;
import com.lanrenex.base.compass.annotation.Angle;

/**
 * Summary:系统设置详情
 */
@Angle(locations = "/settings/child")
public class SettingsChildActivity extends ToolbarActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_settings_child;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    public void onRefreshClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showChildMenu();
    }

    protected void showChildMenu() {
        // Requires the "menu" extra; without it menu is null and getName below throws.
        SettingModel menu = (SettingModel) getIntent().getSerializableExtra("menu");

        setTitle(menu.getName());

        SettingChildAdapter adapter = new SettingChildAdapter(this);
        OneRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);

        // Children are added after the adapter is attached, so they appear in one pass.
        adapter.addItems(menu.getChildMenu());
    }

}
