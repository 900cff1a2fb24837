/*
 * Holds the request flag both APNG decoders check in handles; its false default leaves APNG
 * decoding on.
 */
package com.albevo.sdk.basic.utils.image.apng;

import com.bumptech.glide.load.Option;

public final class ApngOptions {


    /**
     * 禁用 Apng解码
     */
    public static final Option<Boolean> disableApngDecoder =
            Option.memory("com.github.penfeizhou.animation.glide.AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER",
                    false);

    private ApngOptions() {

    }
}
