package com.mivorio.dev623845.app739472;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    /**
     * Decodes images as full 32-bit ARGB_8888 instead of a lower-colour format.
     */
    @Override
    public void a(GlideBuilder builder) {
        builder.decodeFormat=DecodeFormat.PREFER_ARGB_8888;
    }
}
