/*
 * The dashboard that the launcher opens: it lists the screens named in activity_000_classes, takes
 * the app name as its title and, being the root screen, gets no Up button.
 */
package com.mivorio.dev623845.app739472;

/**
 * The launcher: the dashboard of the app's screens.
 */
public class MainActivity extends DashboardActivity {

    private static MivorioActivity.FeatureGate featureGate = new MivorioActivity.FeatureGate();

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean isRootActivity() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isFeatureEnabled() {
        // The "none" feature is always enabled, so this screen never finishes itself in
        // initActivity.
        return featureGate.isEnabled(this, "none");
    }
}
