/*
 * Base screen for dashboard activities. Subclasses decide whether the action bar is hidden and
 * whether a content ad is shown, and this class adds a share action and routes option selections.
 * In onCreate, after the superclass setup, a visible action bar leads to a lookup of this class in
 * getActivityClasses(). An ad is then loaded if the subclass wants one, and AdLoader is told that
 * a dashboard was created.
 */
package com.mivorio.dev623845.app739472;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView imageView;
    protected abstract boolean shouldShowContentAd();
    protected abstract boolean shouldHideActionBar();
    /**
     * Position of this activity's class name in getActivityClasses(), or -1 when it is not listed.
     */
    int matchedIndex = -1;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            if (matchedIndex == -1) {
                // Entries are compared relative to the application package name. An entry
                // "ui.Home" matches the class <package>.ui.Home, so entries must not include that
                // prefix.
                String[] activities = getActivityClasses();
                String nameToTest = this.getClass().getName();
                String packageName = this.getPackageName() + ".";
                matchedIndex = -1;
                for (int i = 0; i < activities.length; i++) {
                    if (nameToTest.equals(packageName + activities[i])) {
                        matchedIndex = i;
                        break;
                    }
                }
            }
        }
        if (shouldShowContentAd()) {
            // The layout must contain a LinearLayout with this id, or the cast throws
            // ClassCastException.
            LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdLoader.loadContentAd(DashboardActivity.this, contentAdLayout);
        }
        // Called on every creation, whether or not an ad was requested.
        AdLoader.onDashboardCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        if (inflater != null) inflater.inflate(R.menu.dashboard_options_menu, menu);

        // Added in code after the inflated items, and always shown in the action bar with a share
        // icon.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handlers are tried in order: the share item, then AppConfig, then the superclass. The
        // first one that handles the item ends the search, and false is returned only when the
        // superclass also declines.
        final int itemId = item.getItemId();
        if (itemId == R.id.share) {
            startActivity(DeviceFeatures.createShareIntent(DashboardActivity.this));
            return true;
        }

        if (AppConfig.handleOptionsItem(this, item)) return true;

        if (!super.onOptionsItemSelected(item)) return false;
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
