package core.file.common.thumbnail;

import android.content.Context;

import java.io.File;

/** Where the thumbnails of files and folders are cached. */
public final class ThumbnailCache {
    private ThumbnailCache() {
    }

    public static String getThumbnailPath(Context context, String path, boolean isFolder) {
        String name = Integer.toHexString(path.toLowerCase().hashCode()) + (isFolder ? "_d" : "_f") + ".png";
        return new File(new File(context.getCacheDir(), "thumb"), name).getPath();
    }
}
