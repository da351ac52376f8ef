package core.file.common;

/** Colours of a file list, as "#AARRGGBB"; a dark theme by default. */
public class ListTheme {
    public String textColor = "#FFE0E0E0";
    public String backgroundColor = "#FF202020";
    public String accentColor = "#FFFFB300";
    public String fileColor = "#FFE0E0E0";
    public String fileNewColor = "#FF64B5F6";
    public String fileReadingColor = "#FF81C784";
    public String folderColor = "#FFFFFFFF";
    public String folderNewColor = "#FF4FC3F7";
    public String folderReadingColor = "#FFAED581";
}
