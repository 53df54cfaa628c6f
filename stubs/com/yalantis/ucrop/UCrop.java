// Stand-in for uCrop (com.yalantis.ucrop as PictureSelector v3 ships it; not served). There is no
// interactive crop screen: start() loads the source through the image engine, keeps the whole
// picture (the free-style crop a user makes without moving the frame), writes it to the
// destination in the chosen format and quality, and hands the result to the fragment's
// onActivityResult with the extras the picker reads (output uri, width, height), or an error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = EXTRA_PREFIX + ".ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = EXTRA_PREFIX + ".ImageHeight";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    private static final int MAX_BITMAP_SIZE = 4096;

    private final Uri source;
    private final Uri destination;
    private Bundle options = new Bundle();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /** dataSource lists the other pictures of a multi-crop; the stand-in crops the source only. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options.putAll(options.getOptionBundle());
        return this;
    }

    public UCrop setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /**
     * Unlike uCrop, which starts its crop activity and answers later through the activity result,
     * this stub calls fragment.onActivityResult directly from the engine callback. That call can
     * happen before start returns if the engine answers at once.
     */
    public void start(Context context, final Fragment fragment, final int requestCode) {
        if (imageEngine == null) {
            deliverError(fragment, requestCode, new IllegalStateException("no image engine set"));
            return;
        }
        imageEngine.loadImage(context, source, MAX_BITMAP_SIZE, MAX_BITMAP_SIZE,
                new UCropImageEngine.OnCallbackListener<Bitmap>() {
                    @Override
                    public void onCall(Bitmap bitmap) {
                        if (bitmap == null) {
                            deliverError(fragment, requestCode, new IOException("cannot load " + source));
                            return;
                        }
                        try {
                            writeOutput(fragment.requireContext(), bitmap);
                        } catch (IOException e) {
                            deliverError(fragment, requestCode, e);
                            return;
                        }
                        // uCrop also puts the crop aspect ratio and the crop offsets into its
                        // result; only the output uri, width and height are put here.
                        Intent result = new Intent()
                                .putExtra(EXTRA_OUTPUT_URI, destination)
                                .putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, bitmap.getWidth())
                                .putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, bitmap.getHeight());
                        fragment.onActivityResult(requestCode, Activity.RESULT_OK, result);
                    }
                });
    }

    private void writeOutput(Context context, Bitmap bitmap) throws IOException {
        String formatName = options.getString(Options.EXTRA_COMPRESSION_FORMAT_NAME);
        Bitmap.CompressFormat format = formatName == null
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
        int quality = options.getInt(Options.EXTRA_COMPRESSION_QUALITY, 90);
        OutputStream out = context.getContentResolver().openOutputStream(destination);
        if (out == null) throw new IOException("cannot write " + destination);
        try {
            if (!bitmap.compress(format, quality, out)) throw new IOException("cannot encode " + destination);
        } finally {
            out.close();
        }
    }

    private void deliverError(Fragment fragment, int requestCode, Throwable error) {
        fragment.onActivityResult(requestCode, RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, error));
    }

    /** The crop settings; the stand-in writes the picture with the format and quality set here. */
    public static class Options {
        public static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";
        public static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";
        public static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";
        public static final String EXTRA_HIDE_BOTTOM_CONTROLS = EXTRA_PREFIX + ".HideBottomControls";
        public static final String EXTRA_SHOW_CROP_GRID = EXTRA_PREFIX + ".ShowCropGrid";
        public static final String EXTRA_TOOL_BAR_COLOR = EXTRA_PREFIX + ".ToolbarColor";
        public static final String EXTRA_UCROP_WIDGET_COLOR_TOOLBAR = EXTRA_PREFIX + ".UcropToolbarWidgetColor";

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            optionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name());
        }

        public void setCompressionQuality(int compressQuality) {
            optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, compressQuality);
        }

        /**
         * The free-style, bottom-control, grid and toolbar settings are stored, but nothing here
         * reads them, since there is no crop screen; in uCrop that screen applies them.
         */
        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enabled);
        }

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        public void setShowCropGrid(boolean show) {
            optionBundle.putBoolean(EXTRA_SHOW_CROP_GRID, show);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_TOOL_BAR_COLOR, color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt(EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, color);
        }
    }
}
