package com.galvadex.mpmdagger.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.androidquery.AQuery;

public class BaseAppActivity extends AppCompatActivity {

    protected AQuery root = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This wraps the content frame, not a layout root, so subclasses may call setContentView
        // after super.onCreate, as ReadMessageActivity does.
        root = new AQuery(findViewById(android.R.id.content));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is always consumed here, whichever branch runs; every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent != null) {
                // The parent has to be recreated (or this is the task root),
                // so navigate up with a synthesized back stack.
                if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
            } else {
                // No parent activity declared, fall back to back navigation.
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
