package com.galvadex.mpmdagger.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;

/**
 * The fragment twin of BaseAppActivity: root wraps the fragment's view once it is created, so a
 * subclass can use it after calling super.onViewCreated.
 */
public class BaseAppFragment extends Fragment {
    protected AQuery root = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root = new AQuery(view);
    }
}
