/*
 * GLSurfaceView set up as a transparent GLES 2 overlay drawn above the window. It uses a
 * translucent surface format, a custom context factory that requests client version 2, and a
 * config chooser that needs 8-bit RGBA with at least 16 bits of depth. The chooser first asks EGL
 * for candidates with at least 4 bits per colour that support ES 2, then picks the first with
 * exact colour sizes. The holder is saved in surfaceCreated so getSurface can return the drawing
 * surface.
 */
package com.dorviria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

@Deprecated
public class RenderView extends GLSurfaceView {

	private static final String TAG = "ContentValues";

	private SurfaceHolder holder;

	public RenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configure();
	}

	public RenderView(Context context) {
		super(context);
		configure();
	}

	public void configure() {
		this.setEGLContextClientVersion(2);
		// Placing the surface above the window, together with the transparent format, lets pixels
		// with zero alpha show the window content beneath.
		this.setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setEGLContextFactory(new GlContextFactory());
		// Exactly 8 bits for each of red, green, blue and alpha, at least 16 depth bits and any
		// stencil size.
		this.setEGLConfigChooser(new EglConfigChooser(8, 8, 8, 8, 16, 0));
	}

	/**
	 * Valid only after surfaceCreated has run; before that holder is null.
	 */
	public Surface getSurface(){
		return holder.getSurface();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		this.holder = holder;
	}

	/**
	 * Builds contexts with the attribute list {client version key, 2, none}, which asks EGL for an
	 * OpenGL ES 2 context.
	 */
	public class GlContextFactory implements EGLContextFactory {
		private int clientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

		/**
		 * Drains every pending EGL error, logging each in hex; it does not throw, so callers still
		 * get whatever context EGL returned.
		 */
		private void checkEglError(String prompt, EGL10 egl) {
			int error;
			while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
				Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
			}
		}

		/**
		 * Like createContext but shares objects with eglContext; it is not part of
		 * EGLContextFactory, so GLSurfaceView never calls it and callers must invoke it directly.
		 */
		public EGLContext createSharedContext(EGL10 egl, EGLDisplay display,
		                                      EGLConfig eglConfig, EGLContext eglContext) {
			int[] attrib_list = {clientVersion, 2,
					EGL10.EGL_NONE};

			EGLContext context = egl.eglCreateContext(display, eglConfig,
					eglContext, attrib_list);
			checkEglError("Create shared EGL context", egl);
			return context;
		}

		@Override
		public EGLContext createContext(EGL10 egl, EGLDisplay display,
		                                EGLConfig eglConfig) {
			int[] attrib_list = {clientVersion, 2,
					EGL10.EGL_NONE};
			EGLContext context = egl.eglCreateContext(display, eglConfig,
					EGL10.EGL_NO_CONTEXT, attrib_list);

			checkEglError("Create EGL context", egl);
			return context;
		}

		@Override
		public void destroyContext(EGL10 egl, EGLDisplay display,
		                           EGLContext context) {
			egl.eglDestroyContext(display, context);
		}
	}

	private static class EglConfigChooser implements EGLConfigChooser {
		protected int redSize;
		protected int greenSize;
		protected int blueSize;
		protected int alphaSize;
		protected int depthSize;
		protected int stencilSize;
		/**
		 * Loose filter passed to eglChooseConfig to get candidates; findMatchingConfig then
		 * applies the exact sizes.
		 */
		private static int[] configSpec = { EGL10.EGL_RED_SIZE, 4,
				EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };

		private static int defaultComponentSize = 4;

		/**
		 * Scratch array reused by getAttrib for every query.
		 */
		private int[] valueBuffer = new int[1];

		public EglConfigChooser(int red, int green, int blue, int alpha,
				int depth, int stencil) {
			redSize = red;
			greenSize = green;
			blueSize = blue;
			alphaSize = alpha;
			depthSize = depth;
			stencilSize = stencil;
		}

		@SuppressWarnings("unused")
		private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,
				int attribute, int defaultValue) {
			if (egl.eglGetConfigAttrib(display, config, attribute, valueBuffer))
				return valueBuffer[0];
			return defaultValue;
		}

		@SuppressWarnings("unused")
		private void logAttributes(EGL10 egl, EGLDisplay display,
                                   EGLConfig config) {
			int[] attributes = { EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE,
					EGL10.EGL_BLUE_SIZE, EGL10.EGL_GREEN_SIZE,
					EGL10.EGL_RED_SIZE, EGL10.EGL_DEPTH_SIZE,
					EGL10.EGL_STENCIL_SIZE, EGL10.EGL_CONFIG_CAVEAT,
					EGL10.EGL_CONFIG_ID, EGL10.EGL_LEVEL,
					EGL10.EGL_MAX_PBUFFER_HEIGHT, EGL10.EGL_MAX_PBUFFER_PIXELS,
					EGL10.EGL_MAX_PBUFFER_WIDTH, EGL10.EGL_NATIVE_RENDERABLE,
					EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE,
					0x3030 /* EGL_PRESERVED_RESOURCES */, EGL10.EGL_SAMPLES,
					EGL10.EGL_SAMPLE_BUFFERS, EGL10.EGL_SURFACE_TYPE,
					EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_TRANSPARENT_RED_VALUE,
					EGL10.EGL_TRANSPARENT_GREEN_VALUE,
					EGL10.EGL_TRANSPARENT_BLUE_VALUE,
					EGL14.EGL_BIND_TO_TEXTURE_RGB,
					EGL14.EGL_BIND_TO_TEXTURE_RGBA,
					EGL14.EGL_MIN_SWAP_INTERVAL, EGL14.EGL_MAX_SWAP_INTERVAL,
					EGL10.EGL_LUMINANCE_SIZE, EGL10.EGL_ALPHA_MASK_SIZE,
					EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RENDERABLE_TYPE,
					EGL14.EGL_CONFORMANT
			};
			String[] names = { "EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE",
					"EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE",
					"EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT",
					"EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT",
					"EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH",
					"EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID",
					"EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES",
					"EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE",
					"EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE",
					"EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE",
					"EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA",
					"EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL",
					"EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE",
					"EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE",
					"EGL_CONFORMANT" };
			int[] value = new int[1];
			for (int i = 0; i < attributes.length; i++) {
				int attribute = attributes[i];
				String name = names[i];
				if (egl.eglGetConfigAttrib(display, config, attribute, value))
					Log.w(TAG, String.format("  %s: %d\n", name, value[0]));
				else
					while (egl.eglGetError() != EGL10.EGL_SUCCESS)
						;
			}
		}

		@SuppressWarnings("unused")
		private void logConfigs(EGL10 egl, EGLDisplay display,
                                EGLConfig[] configs) {
			int numConfigs = configs.length;
			Log.w(TAG, String.format("%d configurations", numConfigs));
			for (int i = 0; i < numConfigs; i++) {
				Log.w(TAG, String.format("Configuration %d:\n", i));
				logAttributes(egl, display, configs[i]);
			}
		}

		/**
		 * Returns the first config, in EGL's order, whose depth and stencil are at least the
		 * requested sizes and whose RGBA sizes match exactly, or null if none does. For example,
		 * with 8,8,8,8,16,0 a 24-bit-depth RGBA8888 config matches, while one with no alpha bits
		 * is skipped.
		 */
		public EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display,
                                            EGLConfig[] configs) {
			for (EGLConfig config : configs) {
				int d = getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE,
						0);
				int s = getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE,
						0);
				if ((d >= depthSize) && (s >= stencilSize)) {
					int r = getAttrib(egl, display, config,
							EGL10.EGL_RED_SIZE, 0);
					int g = getAttrib(egl, display, config,
							EGL10.EGL_GREEN_SIZE, 0);
					int b = getAttrib(egl, display, config,
							EGL10.EGL_BLUE_SIZE, 0);
					int a = getAttrib(egl, display, config,
							EGL10.EGL_ALPHA_SIZE, 0);
					if ((r == redSize) && (g == greenSize) && (b == blueSize)
							&& (a == alphaSize))
						return config;
				}
			}
			return null;
		}

		/**
		 * Calls eglChooseConfig twice: first with no array to learn the count, then to fill an
		 * array of that size. It throws when nothing meets configSpec and returns null when no
		 * candidate matches exactly.
		 */
		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			int[] num_config = new int[1];
			egl.eglChooseConfig(display, configSpec, null, 0, num_config);

			int numConfigs = num_config[0];

			if (numConfigs <= 0) {
				throw new IllegalArgumentException(
						"No configs match configSpec");
			}

			EGLConfig[] configs = new EGLConfig[numConfigs];
			egl.eglChooseConfig(display, configSpec, configs, numConfigs,
					num_config);
			return findMatchingConfig(egl, display, configs);
		}
	}

}
