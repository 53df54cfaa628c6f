// Stand-in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos, not served): starts the
// system picker (ACTION_GET_CONTENT for images, several when the count allows) or the camera
// (ACTION_IMAGE_CAPTURE into a file under the app's cache, shared through the FileProvider named
// by setFileProviderAuthority) from a headless fragment, and turns the result into Photos.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

public class AlbumBuilder {
    public enum Mode { ALBUM, CAMERA }

    private static final String TAG = "com.huantansheng.easyphotos";
    private final Activity activity;
    private final Mode mode;
    private int count = 1;
    private boolean gif = true;
    private String fileProviderAuthority;

    public AlbumBuilder(Activity activity, Mode mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setGif(boolean shouldShow) {
        this.gif = shouldShow;
        return this;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    /**
     * The library opens its own album screen for this. Here a retained headless fragment starts
     * the system picker or camera app and reports back through onActivityResult.
     */
    public void start(SelectCallback callback) {
        FragmentManager fm = activity.getFragmentManager();
        HolderFragment old = (HolderFragment) fm.findFragmentByTag(TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        HolderFragment holder = new HolderFragment();
        holder.builder = this;
        holder.callback = callback;
        fm.beginTransaction().add(holder, TAG).commitAllowingStateLoss();
        fm.executePendingTransactions();
        holder.launch();
    }

    public static class HolderFragment extends Fragment {
        private static final int REQUEST_ALBUM = 0x1101;
        private static final int REQUEST_CAMERA = 0x1102;
        AlbumBuilder builder;
        SelectCallback callback;
        private File cameraFile;
        private Uri cameraUri;

        void launch() {
            if (builder.mode == Mode.CAMERA) {
                File dir = new File(getActivity().getExternalCacheDir() != null
                        ? getActivity().getExternalCacheDir() : getActivity().getCacheDir(), "Camera");
                dir.mkdirs();
                cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                cameraUri = builder.fileProviderAuthority == null
                        ? Uri.fromFile(cameraFile)
                        : FileProvider.getUriForFile(getActivity(), builder.fileProviderAuthority, cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (builder.count > 1) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA) return;
            SelectCallback cb = callback;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (cb == null) return;
            if (resultCode != Activity.RESULT_OK) {
                cb.onCancel();
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            if (requestCode == REQUEST_CAMERA) {
                photos.add(new Photo(cameraFile.getName(), cameraUri, cameraFile.getAbsolutePath(), "image/jpeg"));
            } else if (data != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    // The system picker cannot cap a multiple selection, so picks past count are
                    // dropped here; the library's album stops the user at count.
                    if (photos.size() >= builder.count) break;
                    Photo photo = toPhoto(uri);
                    // With setGif(false), gifs are dropped after picking here; the library's album
                    // leaves them out of its list instead.
                    if (!builder.gif && "image/gif".equals(photo.type)) continue;
                    photos.add(photo);
                }
            }
            if (photos.isEmpty()) {
                cb.onCancel();
            } else {
                // isOriginal is always false here; the library reports whether its original-image
                // option was ticked.
                cb.onResult(photos, false);
            }
        }

        private Photo toPhoto(Uri uri) {
            ContentResolver resolver = getActivity().getContentResolver();
            String type = resolver.getType(uri);
            String name = uri.getLastPathSegment();
            String path = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : null;
            if (path == null) {
                Cursor cursor = null;
                try {
                    cursor = resolver.query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (nameColumn >= 0 && cursor.getString(nameColumn) != null) {
                            name = cursor.getString(nameColumn);
                        }
                        int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (dataColumn >= 0) path = cursor.getString(dataColumn);
                    }
                } catch (RuntimeException ignored) {
                    // a provider that cannot be queried leaves the name from the uri and no path
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
            if (type == null && name != null && name.toLowerCase().endsWith(".gif")) type = "image/gif";
            return new Photo(name, uri, path == null ? "" : path, type);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
}
