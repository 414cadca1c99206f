package com.mivorio.dev623845.app739472;

/**
 * Told which photo of an index was tapped.
 */
public interface PhotoClickListener {

    /**
     * position is the index of the tapped photo in the index's list.
     */
    void onPhotoClick(int position);
}
