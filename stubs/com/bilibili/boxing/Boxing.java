/*
 * Stand-in for the Boxing media picker entry point (com.bilibili:boxing), which no registry here
 * serves: the picker screen it opens lists the phone's pictures; the picked ones come back as
 * their paths.
 */
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Boxing {

    /** The result extra: the picked files' paths. */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private final BoxingConfig config;
    private Intent intent;

    /**
     * The config is kept but never read here; the library hands it on to the picker it opens.
     */
    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> pickerClass) {
        intent = new Intent(context, pickerClass);
        return this;
    }

    /** The stand-in picker shows no media, so the preselection is not handed on. */
    public Boxing withIntent(Context context, Class<?> pickerClass, ArrayList<? extends BaseMedia> selectedMedias) {
        return withIntent(context, pickerClass);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked media of a picker result. */
    public static List<BaseMedia> getResult(Intent data) {
        List<BaseMedia> picked = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
        for (String path : paths == null ? new ArrayList<String>() : paths) {
            picked.add(new ImageMedia(new File(path)));
        }
        return picked;
    }
}
