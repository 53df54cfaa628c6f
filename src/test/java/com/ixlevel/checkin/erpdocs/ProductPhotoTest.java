/*
 * Tests a product photo from gallery to server. A JPEG is written into DCIM/Camera and served
 * through Gallery, a content provider registered under the "media" authority, so the picture
 * selector finds exactly one picture. The test opens the edit form through
 * ProductEditTest.openEdit, taps the add cell of the photo list, ticks and confirms the picture,
 * and saves. It then checks the product's ImageList, the upload call, and that the uploaded bytes
 * equal the file.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityPhotoAdapter;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.imageio.ImageIO;

import standin.Store;

/** A product's photo (商品信息 → 编辑): picked in the gallery (PictureSelector), sent to OSS, kept with the product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProductPhotoTest {

    /** The device's media store: one picture, the file the test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself. It is set before
         * registration, and every row and openFile read it.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        /** A page past the first is empty (the picker reads the store page by page). */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            if (limit != null && !limit.endsWith(" offset 0")) return new MatrixCursor(projection);
            return query(uri, projection, null, null, null);
        }

        /**
         * Answers any projection with a single row, filling each column by its lower-cased name so
         * that whatever the picker asks for gets a value.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String n = projection[i].toLowerCase(Locale.ROOT);
                // Count columns, _id and bucket_id are all 1, meaning one picture in one album.
                // The width and height below, 200 and 150, match the image the test draws. Dates
                // are lastModified in milliseconds divided by 1000, which gives seconds. Any other
                // column gets 0.
                if (n.contains("count") || n.equals("_id") || n.equals("bucket_id")) row[i] = 1L;
                else if (n.equals("_data")) row[i] = photo.getAbsolutePath();
                else if (n.equals("mime_type")) row[i] = "image/jpeg";
                else if (n.equals("_size")) row[i] = photo.length();
                else if (n.equals("width")) row[i] = 200;
                else if (n.equals("height")) row[i] = 150;
                else if (n.equals("bucket_display_name")) row[i] = "Camera";
                else if (n.equals("_display_name")) row[i] = photo.getName();
                else if (n.startsWith("date")) row[i] = photo.lastModified() / 1000;
                else row[i] = 0;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The file is handed over read-only, so the app reads the very bytes that the test
            // later compares with the upload.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Looks up a view id by its resource name in the app's package, for views the test does not
     * reach through R. getIdentifier returns 0 when the name is unknown.
     */
    private static int id(String name) {
        return AppRun.app().getResources().getIdentifier(name, "id", AppRun.app().getPackageName());
    }

    @Test
    public void aPhotoPickedInTheGalleryIsUploadedAndKeptWithTheProduct() throws Exception {
        // The folder matches the "Camera" bucket name that Gallery reports.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        File photo = new File(camera, "lemon_tea.jpg");
        // A grainy picture: over the 1 KB the gallery leaves out, under the 100 KB the app compresses from.
        BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        // The fixed seed keeps the grain, and so the file size, the same on every run.
        java.util.Random grain = new java.util.Random(7);
        // The left half is one colour and the right half another, and each pixel is XORed with a
        // value below 0x40.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 150; y++) image.setRGB(x, y, (x < 100 ? 0xF5C518 : 0x2E7D32) ^ grain.nextInt(0x40));
        ImageIO.write(image, "jpg", photo);
        Gallery.photo = photo;
        // MediaStore's authority is "media", so the picker's content queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The newer image permission and the older storage permissions are both granted, so the
        // picker's check passes whichever one it asks for.
        Shadows.shadowOf(AppRun.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

        FragmentContentActivity form = ProductEditTest.openEdit()[1];
        RecyclerView photos = null;
        // If more than one RecyclerView has the photo adapter, the last one found is used.
        for (RecyclerView r : Erp.findViews(form.getWindow().getDecorView(), RecyclerView.class)) {
            if (r.getAdapter() instanceof HHCommodityPhotoAdapter) photos = r;
        }
        // Layout creates the view holders that findViewHolderForAdapterPosition needs.
        Erp.layout(photos);
        // The list holds only the add cell (the camera icon).
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();

        PictureSelectorSupporterActivity gallery = AppRun.follow(PictureSelectorSupporterActivity.class);
        RecyclerView grid = gallery.findViewById(id("recycler"));
        // The first cell is the camera; the picture follows it.
        AppRun.waitUntil("the gallery shows the picture", () -> {
            // Each poll lays the window out again, because the grid binds its cells only during
            // layout.
            Erp.layout(gallery.getWindow().getDecorView());
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null;
        });
        // Ticks the picture's check box, then the complete button returns the selection to the
        // form.
        AppRun.click(grid.findViewHolderForAdapterPosition(1).itemView, id("btnCheck"));
        AppRun.click(gallery, id("ps_complete_select"));
        RecyclerView.Adapter<?> shown = photos.getAdapter();
        // The adapter was captured before the picker returned. Two items means the picture plus
        // the add cell.
        AppRun.waitUntil("the picker hands the picture back", () -> shown.getItemCount() == 2);

        AppRun.click(form, R.id.saveButton);
        AppRun.waitUntil("the product is changed", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(gallery.isFinishing() && form.isFinishing());
        JsonArray images = AppRun.server().store.find("HHPType", "PTypeID", "0000100101").getAsJsonArray("ImageList");
        assertEquals(1, images.size());
        JsonObject kept = images.get(0).getAsJsonObject();
        String key = Store.text(kept, "URL");
        assertTrue(key, key.endsWith(".jpg"));
        // The single image is kept with OrdID 1.
        assertEquals(1, Store.integer(kept, "OrdID"));
        // The stored URL key builds both the upload path that was called and the file path on the
        // server.
        assertTrue(AppRun.server().calls().contains("upload/oss/example-bucket/" + key));
        // The bytes are identical, so the upload sent the file as written, uncompressed.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), AppRun.server().file("oss/example-bucket/" + key));
    }
}
