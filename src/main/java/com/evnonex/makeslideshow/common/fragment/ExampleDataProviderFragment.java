/*
 * getInstance builds the fragment with a provider made from the paths, and getDataProvider hands
 * that same provider to callers.
 */
package com.evnonex.makeslideshow.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evnonex.makeslideshow.common.data.AbstractDataProvider;
import com.evnonex.makeslideshow.common.data.ExampleDataProvider;

import java.util.ArrayList;

// Keeps the editor's data provider; a fragment with no view, retained across configuration changes
public class ExampleDataProviderFragment extends Fragment {
    private AbstractDataProvider mDataProvider;

    public static ExampleDataProviderFragment getInstance(ArrayList<String> paths) {
        ExampleDataProviderFragment fragment = new ExampleDataProviderFragment();
        // The provider is set on the field rather than passed through arguments, so it lasts only
        // as long as this instance; the retain call in onCreate keeps it across configuration
        // changes.
        fragment.mDataProvider = new ExampleDataProvider(paths);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public AbstractDataProvider getDataProvider() {
        return mDataProvider;
    }
}
