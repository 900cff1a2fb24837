package com.galravan.appbase.camera

import android.content.Context
import android.util.Rational
import android.util.Size
import android.view.Surface
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Settings snapshot filled from the nested builder, whose values the init block copies in. Build
 * refuses to proceed without a context. By default the builder gives facing 0, autofocus off, null
 * sizes and surfaces, and a fixed 30 to 30 fps range. Facing stays writable after construction.
 */
class CameraConfig private constructor(builder: CameraConfigBuilder) {
    /**
     * The initializer 2 is always overwritten by builder.facing in init, so the builder's value (0
     * unless set) wins.
     */
    var facing: Int = 2
    val autoFocus: Boolean
    val aspectRatio: Rational?
    val contextRef: WeakReference<Context>?
    val surfaces: ArrayList<Surface>?
    val minFps: Int
    val maxFps: Int
    val previewSize: Size?

    class CameraConfigBuilder {
        var facing = 0
        var autoFocus = false
        var previewSize: Size? = null
        var aspectRatio: Rational? = null
        var contextRef: WeakReference<Context>? = null
        var surfaces: ArrayList<Surface>? = null
        // Both fps values are stored as given, and nothing checks that minFps does not exceed
        // maxFps.
        var minFps = 30
        var maxFps = 30

        fun build(): CameraConfig {
            // Only the context is required. Every other field may stay at its default or null.
            if (contextRef == null) {
                throw IllegalStateException("context is null")
            }
            return CameraConfig(this)
        }

        fun withFacing(facing: Int): CameraConfigBuilder {
            this.facing = facing
            return this
        }

        fun withContext(context: Context): CameraConfigBuilder {
            contextRef = WeakReference(context)
            return this
        }

        fun withMinFps(minFps: Int): CameraConfigBuilder {
            this.minFps = minFps
            return this
        }

        fun withMaxFps(maxFps: Int): CameraConfigBuilder {
            this.maxFps = maxFps
            return this
        }

        fun withPreviewSize(previewSize: Size?): CameraConfigBuilder {
            this.previewSize = previewSize
            return this
        }

        // This behaves the same as withPreviewSize. Both overwrite the one previewSize field, so
        // whichever call comes last wins.
        fun withPreviewSizeOption(previewSize: Size?): CameraConfigBuilder {
            this.previewSize = previewSize
            return this
        }

        // The list reference is stored as given, so later changes by the caller show through the
        // built config.
        fun withSurfaces(surfaces: ArrayList<Surface>?): CameraConfigBuilder {
            this.surfaces = surfaces
            return this
        }

        fun withAspectRatio(aspectRatio: Rational?): CameraConfigBuilder {
            this.aspectRatio = aspectRatio
            return this
        }

        fun withAutoFocus(autoFocus: Boolean): CameraConfigBuilder {
            this.autoFocus = autoFocus
            return this
        }

    }

    init {
        autoFocus = builder.autoFocus
        aspectRatio = builder.aspectRatio
        contextRef = builder.contextRef
        facing = builder.facing
        surfaces = builder.surfaces
        previewSize = builder.previewSize
        minFps = builder.minFps
        maxFps = builder.maxFps
    }
}
