/*
 * Stand-in for appcompat-v7's ActionBar, which no registry reachable here serves: the members this
 * app calls, passed on to the platform action bar.
 */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(final android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void hide() {
        actionBar.hide();
    }

    public void setDisplayHomeAsUpEnabled(final boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
