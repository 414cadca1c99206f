package com.mivorio.dev623845.app739472;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * A helper to show an interstitial ad.
 */
public abstract class InterstitialHelperBase
{
	/**
	 * The action to run once the ad flow finishes. runPendingAction clears it after running, so
	 * each stored action runs at most once.
	 */
	private Runnable pendingAction;

	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * The action runs on dismissal only in the RUN_ON_DISMISS states. AdLoader is told the
	 * interstitial has finished either way.
	 */
	protected final void dismiss()
	{
		if (getState() == AdState.RUN_ON_DISMISS || getState() == AdState.RUN_ON_DISMISS_OR_FAILURE)
			runPendingAction();

		AdLoader.onInterstitialFinished();
	}

	protected void onClosed()
	{
	}

	/**
	 * A failed load runs the action only in RUN_ON_DISMISS_OR_FAILURE. In other states a failure
	 * drops the action.
	 */
	protected final void onLoadFailed()
	{
		if (getState() == AdState.RUN_ON_DISMISS_OR_FAILURE)
		{
			runPendingAction();
		}

		AdLoader.onInterstitialFinished();
	}

	/**
	 * Returns a value indicating whether the ad can be shown.
	 */
	protected abstract boolean canShow();

	/**
	 * Returns a value indicating whether the ad can be shown in the specified activity.
	 * @param activity The activity to check.
	 */
	protected abstract boolean canShowIn(Activity activity);

	/**
	 * Loads the interstitial.
	 */
	protected abstract void load();

	/**
	 * Tries to load the interstitial.
	 */
	protected abstract boolean tryLoad();

	protected abstract boolean isLoading();

	protected abstract int getState();

	/**
	 * Stores the action to run once the interstitial is done and starts loading it. Under
	 * RUN_IMMEDIATELY the action runs at once and no interstitial loads.
	 * @param action The action to run afterwards.
	 * @return The result of {@link #tryLoad()}, or false under RUN_IMMEDIATELY.
	 */
	public final boolean show(Runnable action){
		pendingAction = action;
		if (getState() == AdState.RUN_IMMEDIATELY){
			runPendingAction();
			AdLoader.onInterstitialFinished();
			return false;
		}
		boolean loaded = tryLoad();
		if (!loaded || getState() == AdState.RUN_AFTER_LOAD) {
			runPendingAction();
			AdLoader.onInterstitialFinished();
		}
		return loaded;
	}

	boolean enabled = true;

	static Context appContext;
	static LocalBroadcastManager localBroadcastManager;

	static AudioServiceReceiver audioReceiver;
	static AudioItem currentAudio;
	static boolean audioPaused;

	/**
	 * Unregistering a receiver that was never registered throws IllegalArgumentException. That is
	 * logged, and the field is cleared in every case.
	 */
	static void unregisterAudioReceiver(){
		if(audioReceiver!=null) {
			try {
				localBroadcastManager.unregisterReceiver(audioReceiver);
			} catch (IllegalArgumentException e) {
				Log.e("InterstitialHelperBase","IllegalArgumentException calling unRegisterReceiver: "+e.getMessage());
				e.printStackTrace();
			}
			audioReceiver = null;
		}
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignore intents with any other action.
			if (intent == null || "".equals(intent.getAction()) == false)
				return;

			// Retrieve the new playback state from the intent and perform an action
			// depending on the state
			final AudioEvents.PlaybackState serviceState = AudioEvents.PlaybackState.valueOf(intent.getStringExtra(""));
			switch(serviceState)
			{
				case Preparing:{
					break;
				}
				case Stopped:{
					break;
				}
				case Paused:{
					// Records the current audio item only on the first Paused event after
					// audioPaused was set, then clears the flag.
					if(audioPaused) {
						currentAudio = intent.getParcelableExtra("");
						audioPaused = false;
					}
					break;
				}
				case Playing:{
					break;
				}
			}
		}
	}
}
