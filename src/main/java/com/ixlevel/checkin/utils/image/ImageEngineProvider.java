/*
 * A single shared loader that makes the picture-selector library fetch and show images through
 * Glide. Every load method first checks the context with ActivityCompatHelper.assertValidRequest
 * and returns without loading if the check fails. Otherwise it builds a Glide request for the URL
 * into the given ImageView, changing only the target size and cropping. pauseRequests and
 * resumeRequests pass straight through to the Glide request manager for the same context.
 */
package com.ixlevel.checkin.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

/***图片加载引擎***/
public class ImageEngineProvider implements ImageEngine {

	/**
	 * The holder class is only initialised on first access, so the one instance is built lazily,
	 * and JVM class-initialisation rules make that creation happen once across threads.
	 */
	public static ImageEngineProvider getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/** The same shared engine as getInstance(), under the names its callers use. */
	public static ImageEngineProvider getImageEngine() {
		return getInstance();
	}

	public static ImageEngineProvider getEngine() {
		return getInstance();
	}

	public static ImageEngineProvider create() {
		return getInstance();
	}

	public static ImageEngineProvider createEngine() {
		return getInstance();
	}

	private static final class SingletonHolder {
		static final ImageEngineProvider INSTANCE = new ImageEngineProvider();
	}

	/**
	 * Private, so the holder field is the only instance.
	 */
	private ImageEngineProvider() {}

	@Override
	public void loadImage(Context context, String url, ImageView imageView) {
		if (!ActivityCompatHelper.assertValidRequest(context)) return;
		Glide.with(context)
			.load(url)
			.into(imageView);
	}

	@Override
	public void pauseRequests(Context context) {
		// Stops queued and running loads tied to this context until resumeRequests is called with
		// the same context.
		Glide.with(context).pauseRequests();
	}

	@Override
	public void resumeRequests(Context context) {
		Glide.with(context).resumeRequests();
	}

	@Override
	public void loadAlbumCover(Context context, String url, ImageView imageView) {
		// Album covers decode as a bitmap sized to 180 by 180, and sizeMultiplier 0.5 scales that
		// to about 90 by 90. The bitmap is then centre-cropped and given corners rounded with an
		// 8-pixel radius.
		if (!ActivityCompatHelper.assertValidRequest(context)) return;
		((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
			.asBitmap()
			.load(url)
			.override(180, 180))
			.sizeMultiplier(0.5f))
			.transform(new CenterCrop(), new RoundedCorners(8)))
			.into(imageView);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url, int width, int height) {
		// The caller's width and height replace the view's measured size as the decode target.
		if (!ActivityCompatHelper.assertValidRequest(context)) return;
		((RequestBuilder) Glide.with(context)
			.load(url)
			.override(width, height))
			.into(imageView);
	}

	@Override
	public void loadGridImage(Context context, String url, ImageView imageView) {
		// Grid cells always load a 200 by 200 centre-cropped image, whatever the cell's size.
		if (!ActivityCompatHelper.assertValidRequest(context)) return;
		((RequestBuilder) ((RequestBuilder) Glide.with(context)
			.load(url)
			.override(200, 200))
			.centerCrop())
			.into(imageView);
	}
}
