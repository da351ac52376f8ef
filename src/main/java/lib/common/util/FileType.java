package lib.common.util;

/** Kind of a file, by its extension. */
public enum FileType {
    IMAGE, TEXT, ZIP, EPUB, PDF, TIFF, OTHER;

    /** Takes a path or a name. */
    public static FileType fromPath(String path) {
        String ext = FileUtil.getExtension(path).toLowerCase();
        if (ext.equals(".pdf")) return PDF;
        if (ext.equals(".epub")) return EPUB;
        if (ext.equals(".tif") || ext.equals(".tiff")) return TIFF;
        if (FileUtil.hasExtension(ext, PathConstants.getArchiveExtensions())) return ZIP;
        if (FileUtil.hasExtension(ext, PathConstants.getImageExtensions())
                || FileUtil.hasExtension(ext, PathConstants.getExtraImageExtensions(false))) return IMAGE;
        if (FileUtil.hasExtension(ext, PathConstants.getTextExtensions(true))) return TEXT;
        return OTHER;
    }
}
