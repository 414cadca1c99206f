/*
 * Checks the AdState rules with a stub interstitial whose ad either always or never loads and
 * whose state is fixed. It checks when show runs the waiting action, and that a dismiss or a load
 * failure after that never runs it twice.
 */
package com.mivorio.dev623845.app739472;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

/** The AdState rules by which InterstitialHelperBase runs the action waiting for an ad. */
public class InterstitialTest {

    /**
     * canShow, canShowIn and tryLoad all answer with loads, and tryLoad also counts its calls;
     * load does nothing and isLoading is always false.
     */
    private static final class Interstitial extends InterstitialHelperBase {

        private final int state;
        private final boolean loads;
        private int loadTries;

        Interstitial(final int state, final boolean loads) {
            this.state = state;
            this.loads = loads;
        }

        @Override
        protected boolean canShow() {
            return loads;
        }

        @Override
        protected boolean canShowIn(final Activity activity) {
            return loads;
        }

        @Override
        protected void load() {
        }

        @Override
        protected boolean tryLoad() {
            loadTries++;
            return loads;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected int getState() {
            return state;
        }
    }

    private int runs;
    private final Runnable action = () -> runs++;

    /**
     * Resets the run count before each show, so each assertion sees only that show's runs.
     */
    private Interstitial shown(final int state, final boolean loads) {
        runs = 0;
        final Interstitial interstitial = new Interstitial(state, loads);
        interstitial.show(action);
        return interstitial;
    }

    @Test
    public void showRunsTheActionAtOnceUnlessItWaitsForTheAdsDismissal() {
        assertEquals("an action that ran at once loads no ad", 0, shown(AdState.RUN_IMMEDIATELY, true).loadTries);
        assertEquals(1, runs);
        shown(AdState.RUN_AFTER_LOAD, true);
        assertEquals(1, runs);
        shown(AdState.RUN_ON_DISMISS, true);
        assertEquals(0, runs);
        shown(AdState.RUN_ON_DISMISS_OR_FAILURE, true);
        assertEquals(0, runs);
        // The loop relies on the four states being the consecutive ints 0 to 3; with no ad, each
        // state runs the action once at show.
        for (int state = AdState.RUN_IMMEDIATELY; state <= AdState.RUN_ON_DISMISS_OR_FAILURE; state++) {
            shown(state, false);
            assertEquals("an ad that can't load, state " + state, 1, runs);
        }
    }

    @Test
    public void dismissAndLoadFailureRunTheWaitingActionAtMostOnce() {
        Interstitial interstitial = shown(AdState.RUN_ON_DISMISS, true);
        interstitial.onLoadFailed();
        assertEquals(0, runs);
        // The second dismiss must not run the action again.
        interstitial.dismiss();
        interstitial.dismiss();
        assertEquals(1, runs);

        interstitial = shown(AdState.RUN_ON_DISMISS_OR_FAILURE, true);
        interstitial.onLoadFailed();
        interstitial.dismiss();
        assertEquals(1, runs);

        interstitial = shown(AdState.RUN_AFTER_LOAD, true);
        interstitial.dismiss();
        // The action already ran at show, so neither a later dismiss nor a failure runs it again.
        interstitial.onLoadFailed();
        assertEquals(1, runs);
    }
}
