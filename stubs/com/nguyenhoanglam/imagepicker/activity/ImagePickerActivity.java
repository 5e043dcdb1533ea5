// Replacement for the nguyenhoanglam ImagePicker library (not served by Maven Central), with only what the editor uses.
// Lists the jpg, jpeg and png files under the public DCIM and Pictures folders; a tap selects or
// unselects one (at most "limit"); "Done" returns them as "selectedImages" in the order they were tapped.
package com.nguyenhoanglam.imagepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows each found image only as its file name in a plain checkbox list, unlike the ImagePicker
 * library, which shows the images themselves as thumbnails in a grid.
 */
public class ImagePickerActivity extends AppCompatActivity {
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Image> selectedImages = new ArrayList<>();
    private ListView listView;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("imageTitle"));
        limit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);

        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        setContentView(listView);
    }

    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    private void toggle(int position) {
        String path = paths.get(position);
        for (Image image : selectedImages) {
            if (image.getPath().equals(path)) {
                selectedImages.remove(image);
                return;
            }
        }
        if (selectedImages.size() < limit) {
            selectedImages.add(new Image(path));
        } else {
            listView.setItemChecked(position, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedImages", selectedImages);
        setResult(RESULT_OK, data);
        finish();
        return true;
    }
}
