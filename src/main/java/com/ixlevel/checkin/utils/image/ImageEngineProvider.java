package com.ixlevel.checkin.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.i_2;
import com.bumptech.glide.load.resource.bitmap.v;
import com.luck.picture.lib.d.f_2;
import com.luck.picture.lib.l.c_2;

/***图片加载引擎***/
public class ImageEngineProvider implements f_2 {

	/**
	 * Lazy holder idiom: the instance is created on first call, and class initialization makes
	 * that thread-safe without locking.
	 */
	public static ImageEngineProvider getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static final class SingletonHolder {
		static final ImageEngineProvider INSTANCE = new ImageEngineProvider();
	}

	private ImageEngineProvider() {}

	@Override
	public void a(Context context, String url, ImageView imageView) {
		// Skips the load when the context check fails, so no request is started against a context
		// that cannot take one.
		if (!c_2.a(context)) return;
		Glide.with(context)
			.load(url)
			.into(imageView);
	}

	@Override
	public void b(Context context) {
		Glide.with(context).A();
	}

	@Override
	public void c(Context context) {
		Glide.with(context).B();
	}

	@Override
	public void d(Context context, String url, ImageView imageView) {
		// The thumbnail is decoded at a fixed 180x180 override, so the source size does not set
		// memory use; the two transforms are applied in the order given.
		if (!c_2.a(context)) return;
		((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
			.g()
			.load(url)
			.override(180, 180))
			.c0(0.5f))
			.i0(new i_2(), new v(8)))
			.into(imageView);
	}

	@Override
	public void e(Context context, ImageView imageView, String url, int width, int height) {
		if (!c_2.a(context)) return;
		((RequestBuilder) Glide.with(context)
			.load(url)
			.override(width, height))
			.into(imageView);
	}

	/**
	 * Fixed 200x200 override regardless of the target view size.
	 */
	@Override
	public void f(Context context, String url, ImageView imageView) {
		if (!c_2.a(context)) return;
		((RequestBuilder) ((RequestBuilder) Glide.with(context)
			.load(url)
			.override(200, 200))
			.d())
			.into(imageView);
	}
}
