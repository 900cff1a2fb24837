/*
 * Stand-in for the Boxing picker screen (com.bilibili:boxing-impl): it lists the pictures of the
 * shared Pictures folder (the phone's gallery) by name, and a tap picks that one (RESULT_OK); with
 * no pictures it closes at once with RESULT_CANCELED, so the caller's result handler runs with
 * nothing picked.
 */
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bilibili.boxing.Boxing;

import java.io.File;
import java.util.ArrayList;

public class BoxingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (pictures == null || pictures.length == 0) {
            finish();
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (File picture : pictures) {
            names.add(picture.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(pictures[position].getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, picked));
            finish();
        });
        setContentView(list);
    }
}
