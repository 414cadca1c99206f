package com.mivorio.dev623845.app739472;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Each screen calls initActivity() after super.onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether a feature is unlocked. "none" needs no unlock, and this app unlocks no other
     * feature.
     */
    static class FeatureGate {

        boolean isEnabled(final Context context, final String feature) {
            // The literal comes first, so a null feature counts as not enabled and throws nothing.
            return "none".equals(feature);
        }
    }

    /** Simple names, in this package, of the app's screens. */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTypeName();

    protected abstract String getActivityTitle();

    protected abstract boolean isFeatureEnabled();

    protected abstract void setActivityContentView();

    protected boolean isRootActivity() {
        return false;
    }

    /** Content screens apply getOverrideStyle() to their theme. */
    protected boolean hasContent() {
        return false;
    }

    protected int getOverrideStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Reloads the screen's ads; called on every resume. */
    public void refreshAds() {
    }

    /**
     * Closes the screen when its feature is not enabled; else sets its content, title and, unless
     * it is the root screen, the Up button.
     */
    protected void initActivity() {
        // Checked before any content is set, so a locked screen finishes without inflating its
        // layout.
        if (!isFeatureEnabled()) {
            finish();
            // finish() does not end onCreate; the return keeps a closing screen from setting
            // content and title.
            return;
        }
        if (hasContent()) {
            // Applied before setContentView so the inflated views pick up the override style's
            // attributes.
            getTheme().applyStyle(getOverrideStyle(), true);
        }
        setActivityContentView();
        setTitle(getActivityTitle());
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar.
        if (actionBar != null && !isRootActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAds();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only non-root screens treat Home as back; the root screen passes it on to the default
        // handling.
        if (item.getItemId() == android.R.id.home && !isRootActivity()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
