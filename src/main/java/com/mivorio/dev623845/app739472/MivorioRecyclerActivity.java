/*
 * Builds the dashboard grid. onCreate sets the content through initActivity, then gives the
 * recycler a column grid and an adapter over the simple class names. Binding turns each name into
 * a component in this package and shows its manifest label, and a tap hands that component to
 * Navigator.
 */
package com.mivorio.dev623845.app739472;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the dashboard: one entry per screen in getActivityClasses(), shown by the screen's label
 * from the manifest; a tap opens the screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * The span count the grid starts with; DashboardTest expects ColumnGridLayoutManager to
     * recompute it once the recycler is laid out, giving 3 at 1280 px on an xlarge screen.
     */
    private static final int COLUMNS = 2;

    protected RecyclerView recycler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity calls setActivityContentView, so the recycler can only be found after it.
        initActivity();

        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, COLUMNS));
        recycler.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    @Override
    protected void setActivityContentView() {
        setContentView(R.layout.dashboard_main);
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<ScreenHolder> {

        private final String[] classNames;

        ScreenAdapter(final String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public ScreenHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new ScreenHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(final ScreenHolder holder, final int position) {
            // A simple name such as Gallery126827 becomes <package>.Gallery126827, so names
            // resolve only in the app's own package.
            holder.screen = new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
            try {
                final PackageManager packageManager = getPackageManager();
                ((TextView) holder.itemView).setText(
                        packageManager.getActivityInfo(holder.screen, 0).loadLabel(packageManager));
            } catch (final PackageManager.NameNotFoundException e) {
                // A name missing from the manifest fails when its entry is bound, not when the
                // adapter is made.
                throw new IllegalStateException("Not in the manifest: " + holder.screen, e);
            }
        }
    }

    private final class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ComponentName screen;

        ScreenHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // The screen starts when the interstitial lets the action run, which need not be now.
            Navigator.startActivity(MivorioRecyclerActivity.this, new Intent().setComponent(screen));
        }
    }
}
