package com.alvario.easyview.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvario.easyview.config.IniConfigLoader;
import com.alvario.easyview.ezview.ArrangeType;
import com.alvario.easyview.ezview.BidiMode;
import com.alvario.easyview.ezview.ImageSplitType;
import com.alvario.easyview.ezview.KeyBackAction;
import com.alvario.easyview.ezview.PageMoveType;
import com.alvario.easyview.ezview.RubyType;
import com.alvario.easyview.ezview.ScrollUnit;
import com.alvario.easyview.ezview.SplitType;
import com.alvario.easyview.ezview.TEzViewText;
import com.alvario.easyview.ezview.TitleAlign;
import com.alvario.easyview.ezview.TouchAction;
import com.alvario.easyview.ezview.TouchCorner;
import com.alvario.easyview.ezview.TouchGesture;
import com.alvario.easyview.ezview.TtsAutoStop;
import com.alvario.easyview.ezview.TtsSpec;
import com.alvario.easyview.ezview.WordWrapType;
import com.alvario.easyview.pdf.R;
import com.alvario.ezlib.text.VerticalMode;

import lib.common.util.AiSortIndex;
import lib.common.util.DeviceEntry;
import lib.common.util.FileEntry;
import lib.common.util.FileType;
import lib.common.util.FileUtil;
import lib.common.util.NameIndex;
import lib.common.util.PathConstants;
import lib.common.util.PrefStore;
import lib.common.util.ReaderOptions;
import lib.common.util.SearchType;
import lib.common.util.SortOrder;
import lib.common.util.TextEditor;
import lib.common.util.image.ImageQuality;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewerSettings {
    public static final SelectionSlot selectionSlot = new SelectionSlot();
    public static final FileIconSize DEFAULT_FILE_ICON_SIZE = FileIconSize.NORMAL;
    @SuppressLint("StaticFieldLeak")
    private static final PrefStore prefs = new PrefStore();
    private static final List<FileEntry> favorites = new ArrayList<>();
    private static final List<FileEntry> bookmarks = new ArrayList<>();
    private static final NameIndex folderStateCache = new NameIndex();
    private static final NameIndex historyIndex = new NameIndex();
    private static final NameIndex favoriteIndex = new NameIndex();
    private static final NameIndex deviceIndex = new NameIndex();
    private static final List<DeviceEntry> devices = new ArrayList<>();
    public static int openCount = 0;
    public static int openIndex = -1;
    public static TitleBarListener titleBarListener = null;
    protected static int maxFavorites = 30;
    protected static int defaultMaxHistory = 200;
    protected static int maxHistory = 200;
    protected static String configFileName = "easyview.ezvcfg";
    protected static String historyFileName = "easyview.his";
    protected static String favoritesFileName = "easyview.fav";
    protected static String bookmarkFileName = "easyview.bmk";
    protected static String basePath = "";
    protected static boolean rubyEnabled = false;
    protected static boolean showImage = true;
    protected static boolean fontEnabled = true;
    protected static long saveTime = 0L;
    private static List<FileEntry> history = new ArrayList<>();
    private static String defaultPath = "";
    private static String lastFolder = "";
    private static int screenBright = -1;
    private static int systemBright = -1;
    private static boolean brightUse = false;
    private static boolean brightChanged = false;
    private static boolean sortAi = true;
    private static boolean msgProcess = true;
    private static boolean touchSoundMute = false;
    private static int fileOverwrite = 1;
    private static boolean networkListWifi = false;
    private static boolean networkDownWifi = false;
    private static boolean networkDownAll = true;
    private static boolean gestureBright = true;
    private static boolean gestureList = true;
    private static int fileSort = 0;
    private static boolean sortAscending = true;
    private static SortOrder.SortField sortField = SortOrder.SortField.NAME;
    private static boolean sortByAttribute = false;
    private static boolean showHidden = false;
    private static boolean showExcluded = false;
    private static int viewFileSort = 0;
    private static PageAnimation textFileAnimation = PageAnimation.ROTATE;
    private static boolean deviceShow = true;
    private static boolean menuFileTop = true;
    private static boolean spenUse = false;
    private static NameIndexSpen spenAirVert = NameIndexSpen.PAGE_MOVE;
    private static NameIndexSpen spenAirHorz = NameIndexSpen.PAGE_MOVE;
    private static NameIndexSpen spenButton = NameIndexSpen.PAGE_MOVE;
    private static int screenOrientation = 0;
    private static int fullScreen = 1;
    private static int keepScreen = 0;
    private static long keepScreenMinutes = 0L;
    private static long keepScreenStart = 0L;
    private static int keyBack = 0;
    private static boolean titleShow = true;
    private static boolean titleBattery = true;
    private static boolean titleTime = true;
    private static boolean titleFile = true;
    private static boolean titleTimeUsed = false;
    private static boolean titlePosBottom = false;
    private static boolean titleOverlay = false;
    private static NextFileAction nextFileAction = NextFileAction.OPEN_NOW;
    private static FinishAction finishAction = FinishAction.KEEP;
    private static int fileStartup = 1;
    private static int startupType = 0;
    private static String startupPath = "";
    private static String cachePath = "";
    private static CacheDuration cacheTime = CacheDuration.AUTO;
    private static CacheDuration cacheDownTime = CacheDuration.WEEK_2;
    private static boolean filePosSave = true;
    private static boolean listKeyVolume = true;
    private static boolean filePosShare = false;
    private static boolean openFolder = true;
    private static int keyBackFile = 0;
    private static int modeBw = 0;
    private static boolean readerMode = false;
    private static boolean reservedFlag = false;
    private static boolean swipeMenuTab = true;
    private static boolean fileHighlight = true;
    private static boolean highlightOld = true;
    private static boolean highlightDone = true;
    private static boolean optionFlag = false;
    private static OptionButtonPosition optionButtonPosition = OptionButtonPosition.TOP_RIGHT;
    private static int optionButtonTransparency = 0;
    private static boolean passwordFlag = false;
    private static boolean fingerprint = false;
    private static int naviBarColor = 0;
    private static FolderIconType folderIconType = FolderIconType.ICON;
    private static FileIconType fileIconType = FileIconType.ALL;
    private static FileIconSize fileIconSize = DEFAULT_FILE_ICON_SIZE;
    private static String defaultMenuColor = "#FF212121";
    private static String optionMenuColor = "#FF212121";
    private static BidiMode bidiMode = BidiMode.LEFT_RIGHT;
    private static RubyType rubyType = RubyType.AUTO;
    private static int textMarginWidth = 5;
    private static int textMarginTop = 5;
    private static int textMarginBottom = 5;
    private static int textMarginSplit = 20;
    private static int lineSpace = 30;
    private static int charSpace = 0;
    private static boolean indent = true;
    private static int indentSize = 1;
    private static boolean trimLeft = true;
    private static boolean trimRight = true;
    private static int textPageMove = PageMoveType.USER_TOUCH.getValue();
    private static boolean textPageScroll = true;
    private static boolean textPageScrollHorz = true;
    private static boolean zoomVert = true;
    private static boolean zoomHorz = true;
    private static boolean ttsLangSelect = true;
    private static boolean ttsStopTel = false;
    private static boolean ttsNotibar = true;
    private static TtsSpec ttsSpec = TtsSpec.SPEC;
    private static KeyAction textBtPlayPause = KeyAction.TTS;
    private static KeyAction textBtPrev = KeyAction.PAGE_PREV;
    private static KeyAction textBtNext = KeyAction.PAGE_NEXT;
    private static boolean textBtUse = true;
    private static boolean textBtKeep = true;
    private static boolean textTouchReverse = false;
    private static boolean smoothScroll = true;
    private static boolean pagePrevLine = false;
    private static KeyAction textVolumeUp = KeyAction.PAGE_PREV;
    private static KeyAction textVolumeDown = KeyAction.PAGE_NEXT;
    private static KeyBackAction textKeyBack = KeyBackAction.CLOSE;
    private static PageAnimation textPageAnimation = PageAnimation.NONE;
    private static String textColor = "#FFFFFFFF";
    private static String backColor = "#FF000000";
    private static String backImage = "";
    private static int backImageRes = 0;
    private static int backImageAlpha = 0;
    private static boolean backImageBw = false;
    private static TitleAlign backImageMode = TitleAlign.CENTER;
    private static float fontSize = 6.0F;
    private static int fontName = 0;
    private static String userFont = "";
    private static boolean fontBold = false;
    private static boolean fontShadow = false;
    private static int fontScale = 100;
    private static SplitType textSplitType = SplitType.AUTO;
    private static boolean splitLine = true;
    private static VerticalMode verticalMode = VerticalMode.AUTO;
    private static boolean changeHanja = false;
    private static boolean changeJapan = false;
    private static ArrangeType arrangeType = ArrangeType.NONE;
    private static boolean viewLink = false;
    private static boolean unicodeDecimal = false;
    private static WordWrapType wordWrapType = WordWrapType.ENG_WORD;
    private static int textAutoScrollTime = 60000;
    private static ScrollUnit textAutoScrollType = ScrollUnit.PIXEL;
    private static String ttsLang = "";
    private static int ttsSpeed = 100;
    private static int ttsPitch = 100;
    private static int ttsDelay = 300;
    private static TtsAutoStop ttsAutoStop = TtsAutoStop.NONE;
    private static boolean imageViewRight = false;
    private static ImageSplitType imageSplitType = ImageSplitType.AUTO;
    private static int imageMarginWidth = 0;
    private static int imageMarginTop = 0;
    private static int imageMarginBottom = 0;
    private static boolean effectInvert = false;
    private static boolean effectGray = false;
    private static boolean effectSepia = false;
    private static boolean effectSharp = false;
    private static boolean effectBold = false;
    private static boolean effectBoldMore = false;
    private static boolean effectDark = false;
    private static boolean effectDarkMore = false;
    private static boolean effectGamma = false;
    private static boolean imageAnimation = false;
    private static boolean imageShuffle = false;
    private static boolean imageStretch = false;
    private static int imageRotate = 0;
    private static int imagePageMove = PageMoveType.USER_TOUCH.getValue();
    private static boolean twoPageMode = false;
    private static boolean twoPageSkip = false;
    private static boolean imagePageScroll = true;
    private static int imagePageScrollHorz = 0;
    private static boolean imageTouchReverse = false;
    private static int imageBackMode = 2;
    private static ImageQuality imageQuality = ImageQuality.AUTO;
    private static KeyAction imageVolumeUp = KeyAction.PAGE_PREV;
    private static KeyAction imageVolumeDown = KeyAction.PAGE_NEXT;
    private static KeyBackAction imageKeyBack = KeyBackAction.CLOSE;
    private static PageAnimation imagePageAnimation = PageAnimation.NONE;
    private static boolean zoomKeep = false;
    private static boolean zoomIgnore = false;
    private static int cutLeft = 0;
    private static int cutRight = 0;
    private static int cutCenter = 50;
    private static boolean cutSpace = false;
    private static KeyAction imageBtPlayPause = KeyAction.TTS;
    private static KeyAction imageBtPrev = KeyAction.PAGE_PREV;
    private static KeyAction imageBtNext = KeyAction.PAGE_NEXT;
    private static boolean imageBtUse = true;
    private static boolean imageBtKeep = true;
    private static int imageAutoScrollTime = 20000;
    private static ScrollUnit imageAutoScrollType = ScrollUnit.PAGE;
    private static int titleBarHeight = 0;
    private static boolean keepScreenActive = true;
    private static BackupOptions backupOptions = new BackupOptions();
    private static int textOrientation = 0;
    private static int imageOrientation = 0;
    private static boolean configLoaded = false;
    private static long lastKeepScreenCheck = 0L;
    private static boolean searchPath = false;
    private static SearchType searchType = SearchType.FILENAME;
    private static boolean historyChanged = false;
    private static boolean favoritesChanged = false;
    private static boolean bookmarksChanged = false;
    private static boolean devicesChanged = false;

    public static boolean saveFavorites(Context context) {
        try {
            return saveFileList(context, getFavoritesPath(), favorites);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isHighlightDone() {
        highlightDone = prefs.getBoolean("App", "File.HighLight.Done", highlightDone);
        return highlightDone;
    }

    public static boolean isImageShuffle() {
        imageShuffle = prefs.getBoolean("ImageView", "View.Shuffle", imageShuffle);
        return imageShuffle;
    }

    public static boolean isTextBtKeep() {
        if (!ViewerState.isFullVersion()) return false;
        textBtKeep = prefs.getBoolean("TextView", "BT.button.connection.keep", textBtKeep);
        return textBtKeep;
    }

    public static TtsSpec getTtsSpec() {
        ttsSpec = TtsSpec.fromValue(prefs.getInt("TextView", "TTS.spec.ignore", ttsSpec.getValue()));
        return ttsSpec;
    }

    public static void clearFolderStateCache() {
        folderStateCache.clear();
    }

    public static void setSortAi(boolean value) {
        sortAi = value;
        prefs.putBoolean("App", "File.Sort.AI", value);
        AiSortIndex.setEnabled(sortAi);
    }

    public static void setImageRotate(int value) {
        imageRotate = value % 360;
        prefs.putInt("ImageView", "View.Rotate", imageRotate);
    }

    public static void setFontSize(float value) {
        fontSize = value;
        prefs.putFloat("TextView", "Font.Size", value);
    }

    public static void setTextFileAnimation(PageAnimation nID) {
        textFileAnimation = nID;
        prefs.putInt("TextView", "File.Ani", nID.getValue());
    }

    public static synchronized boolean saveHistory(Context context) {
        if (!historyChanged) return false;

        try {
            loadLastFile(context);
            historyChanged = !saveFileList(context, getHistoryPath(), history);
            return !historyChanged;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isHighlightOld() {
        highlightOld = prefs.getBoolean("App", "File.HighLight.Old", highlightOld);
        return highlightOld;
    }

    public static ImageSplitType getImageSplitType() {
        imageSplitType = ImageSplitType.fromValue(prefs.getInt("ImageView", "Split.Type", imageSplitType.getValue()));
        return imageSplitType;
    }

    public static KeyAction getTextBtNext() {
        textBtNext = KeyAction.fromValue(prefs.getInt("TextView", "BT.button.next", textBtNext.getValue()));
        return textBtNext;
    }

    public static int getTtsSpeed() {
        ttsSpeed = prefs.getInt("TextView", "TTS.Speed", ttsSpeed);
        return ttsSpeed;
    }

    public static String getLastHistoryFolder() {
        String strResult = "";
        try {
            if (history.size() <= 0) return "";

            FileEntry fileEntry = history.get(history.size() - 1);
            if (fileEntry == null) return "";

            strResult = FileUtil.getParent(fileEntry.getPath());
        } catch (Exception ignored) {
        }

        return strResult;
    }

    public static void setShowExcluded(boolean value) {
        if (showExcluded == value) return;
        showExcluded = value;
        prefs.putBoolean("App", "View.File.Show.Exclude", value);
    }

    public static void setImageVolumeDown(KeyAction nID) {
        imageVolumeDown = nID;
        prefs.putInt("ImageView", "Key.Volume.Down", nID.getValue());
    }

    public static void setUserFont(String str) {
        userFont = str;
        prefs.putString("TextView", "Font.User", FileUtil.encode(str));
    }

    public static synchronized boolean updateTextPosition(TEzViewText view, int nLast) {
        if (view == null) return false;

        try {
            FileEntry fileEntry = FileEntry.parse(view.getFileName());
            if (fileEntry != null) {
                int last = nLast < 0 ? view.rowToPos(view.getRow()) : nLast;

                fileEntry.setBufferLength(view.getFileBufLen()).setPosition(last).setLastPosition(view.getLastPos()).setTime(System.currentTimeMillis()).setEncoding(view.getEncodeType());
                AppContext.getInstance().position = fileEntry.getPosition();
                AppContext.getInstance().lastPosition = fileEntry.getLastPosition();
                view.setFileName(fileEntry.toString());
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean saveFileList(Context context, String filePath, List<FileEntry> fileList) {
        if (filePath == null || filePath.isEmpty()) return false;
        if (fileList == null) return false;

        try {
            List<String> arrLines = new ArrayList<>();
            for (FileEntry fe : fileList) {
                if (!FileResolver.isValid(fe)) continue;
                arrLines.add(FileResolver.toStoredPath(context, fe.toString()));
            }
            return FileUtil.writeLines(filePath, arrLines);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static FileIconSize getFileIconSize() {
        fileIconSize = FileIconSize.fromValue(prefs.getInt("App", "File.Icon.Size", fileIconSize.getValue()));
        return fileIconSize;
    }

    public static boolean isImageStretch() {
        imageStretch = prefs.getBoolean("ImageView", "View.Stretch", imageStretch);
        return imageStretch;
    }

    public static KeyAction getTextBtPlayPause() {
        textBtPlayPause = KeyAction.fromValue(prefs.getInt("TextView", "BT.button.play_pause", textBtPlayPause.getValue()));
        return textBtPlayPause;
    }

    public static boolean isTtsStopTel() {
        ttsStopTel = prefs.getBoolean("TextView", "TTS.stop.tel", ttsStopTel);
        return ttsStopTel;
    }

    public static void setShowHidden(boolean value) {
        if (showHidden == value) return;
        showHidden = value;
        prefs.putBoolean("App", "View.File.Show.Hidden", value);
    }

    public static void setImageVolumeUp(KeyAction nID) {
        imageVolumeUp = nID;
        prefs.putInt("ImageView", "Key.Volume.Up", nID.getValue());
    }

    public static void setShowImage(boolean value) {
        showImage = value;
        if (!ViewerState.isImageOptionEnabled()) showImage = true;
        prefs.putBoolean("TextView", "View.Image", showImage);
    }

    public static void setSpenAirHorz(NameIndexSpen nID) {
        spenAirHorz = nID;
        prefs.putInt("App", "SPen.Air.Horz", nID.getValue());
    }

    public static boolean isModified() {
        return prefs.isModified();
    }

    public static FileIconType getFileIconType() {
        fileIconType = FileIconType.fromValue(prefs.getInt("App", "File.Icon.Type", fileIconType.getValue()));
        return fileIconType;
    }

    public static boolean isImageTouchReverse() {
        imageTouchReverse = prefs.getBoolean("ImageView", "Touch.Reverse", imageTouchReverse);
        return imageTouchReverse;
    }

    public static KeyAction getTextBtPrev() {
        textBtPrev = KeyAction.fromValue(prefs.getInt("TextView", "BT.button.prev", textBtPrev.getValue()));
        return textBtPrev;
    }

    public static ArrangeType getArrangeType() {
        arrangeType = ArrangeType.fromValue(prefs.getInt("TextView", "Change.Arrange.Type", arrangeType.getValue()));
        return arrangeType;
    }

    private static int indexOfFile(Context context, List<FileEntry> fileList, NameIndex nameIndex, String fileName) {
        String filePath = fileName.trim();
        if (filePath.isEmpty()) return -1;

        FileEntry fileEntry = FileEntry.parse(FileUtil.normalizePath(FileResolver.toRealPath(context, filePath)));
        if (fileEntry == null) return -1;

        String key = FileUtil.normalizePath(fileEntry.getPath()).toLowerCase();
        // the index keys are always stored in lower case
        if (nameIndex.count(key) <= 0) return -1;

        for (int a = 0; a < fileList.size(); a++) {
            FileEntry fe = fileList.get(a);
            if (fe == null) continue;

            if (FileUtil.normalizePath(FileResolver.toRealPath(context, fe.getPath()).toLowerCase()).equals(key)) return a;
        }

        return -1;
    }

    public static void setListKeyVolume(boolean value) {
        listKeyVolume = value;
        prefs.putBoolean("App", "File.List.Key.Volume", value);
    }

    public static void setZoomKeep(boolean value) {
        zoomKeep = value;
        prefs.putBoolean("ImageView", "Zoom.Keep", value);
    }

    public static void setIndent(boolean value) {
        indent = value;
        prefs.putBoolean("TextView", "Indent", value);
    }

    public static void setSpenAirVert(NameIndexSpen nID) {
        spenAirVert = nID;
        prefs.putInt("App", "SPen.Air.Vert", nID.getValue());
    }

    private static void applyConfig(Activity activity, PrefStore pref, boolean bDataOnly, BackupOptions options) {
        try {
            if (bDataOnly) {
                PrefStore prefClone = new PrefStore();
                prefClone.copyFrom(pref);
                int nLen = prefClone.size();
                boolean bBackupApp = options.includesApp();
                boolean bBackupTextView = options.includesTextView();
                boolean bBackupImageView = options.includesImageView();
                // entries are removed while iterating, so walk from the back
                for (int a = nLen - 1; a >= 0; a--) {
                    if (!bBackupApp && prefClone.keyAt(a).startsWith("App")) {
                        if (options.includesHistory()) {
                            if (prefClone.keyAt(a).equalsIgnoreCase("App.App.History")) continue;
                        }
                        if (options.includesFavorites()) {
                            if (prefClone.keyAt(a).equalsIgnoreCase("App.App.Favorites")) continue;
                        }
                        if (options.includesBookmark()) {
                            if (prefClone.keyAt(a).equalsIgnoreCase("App.App.Bookmark")) continue;
                        }
                        if (options.includesDevice()) {
                            if (prefClone.keyAt(a).equalsIgnoreCase("App.App.Device")) continue;
                        }
                        prefClone.removeAt(a);
                    } else if (!bBackupTextView && prefClone.keyAt(a).startsWith("TextView")) {
                        prefClone.removeAt(a);
                    } else if (!bBackupImageView && prefClone.keyAt(a).startsWith("ImageView")) {
                        prefClone.removeAt(a);
                    }
                }

                if (!options.includesHistory()) {
                    prefClone.setList("@History", "");
                    prefClone.putString("App", "App.History", "");
                }
                if (!options.includesFavorites()) {
                    prefClone.setList("@Favorites", "");
                    prefClone.putString("App", "App.Favorites", "");
                }
                if (!options.includesBookmark()) {
                    prefClone.setList("@Bookmark", "");
                    prefClone.putString("App", "App.Bookmark", "");
                }
                if (!options.includesDevice()) {
                    prefClone.putString("App", "App.Device", "");
                }

                nLen = prefClone.size();
                for (int a = 0; a < nLen; a++) {
                    String key = prefClone.keyAt(a);
                    String value = prefClone.valueAt(a);
                    if (!key.isEmpty()) prefs.putRaw(key, value);
                }
            }

            setScreenOrientation(prefs.getInt("App", "Screen.Orientation", getScreenOrientation()));
            setFullScreen(activity, prefs.getInt("App", "FullScreen", getFullScreen()));
            setKeepScreen(activity, prefs.getInt("App", "KeepScreen", getKeepScreen()));
            setFileSort(prefs.getInt("App", "File.Sort", getFileSort()));
            setShowHidden(prefs.getBoolean("App", "File.Sys", isShowHidden()));
            setSortAi(prefs.getBoolean("App", "File.Sort.AI", isSortAi()));
            loadSelection(activity, 0);
            maxHistory = getMaxHistory();

            String strUserDevice = readDeviceFile(activity);
            if (bDataOnly && !options.includesDevice()) {
                strUserDevice = "";
            }

            boolean bUpdate = false;
            if (!strUserDevice.isEmpty()) {
                String[] lines = strUserDevice.split("\\n");
                if (lines != null && lines.length > 0) {
                    for (String lineTemp : lines) {
                        String line = lineTemp.trim();
                        if (line.isEmpty()) continue;

                        DeviceEntry deviceEntry = DeviceEntry.parse(line);
                        if (deviceEntry == null) continue;

                        addDevice(activity, deviceEntry, false);
                        bUpdate = true;
                    }
                }
            }

            String strDevice = FileUtil.decode(prefs.getString("App", "App.Device", "")).trim();
            if (bDataOnly && !options.includesDevice()) {
                strDevice = "";
            }

            if (!strDevice.isEmpty()) {
                String[] lines = strDevice.split("\\n");
                if (lines != null && lines.length > 0) {
                    for (String lineTemp : lines) {
                        String line = lineTemp.trim();
                        if (line.isEmpty()) continue;

                        DeviceEntry deviceEntry = DeviceEntry.parse(line);
                        if (deviceEntry == null) continue;

                        addDevice(activity, deviceEntry, false);
                        bUpdate = true;
                    }
                }
            }

            prefs.putString("App", "App.Device", "");

            boolean bUpdateFav = false;
            String[] arrFav = prefs.getList("@Favorites");
            if (arrFav != null && arrFav.length > 0) {
                for (String strTemp : arrFav) {
                    String filePath = strTemp.trim();
                    if (filePath.isEmpty()) continue;

                    filePath = FileResolver.toRealPath(activity, filePath);
                    if (!filePath.startsWith("/")) {
                        if (findDeviceForPath(activity, filePath) == null) continue;
                    }
                    FileEntry fileEntry = FileEntry.parse(filePath);
                    if (fileEntry == null) continue;
                    addFavorite(activity, filePath, fileEntry.isFile(), false);
                    bUpdateFav = true;
                }
            }

            boolean bUpdateHis = false;
            String[] arrHis = prefs.getList("@History");
            if (arrHis != null && arrHis.length > 0) {
                for (String strTemp : arrHis) {
                    String filePath = strTemp.trim();
                    if (filePath.isEmpty()) continue;

                    filePath = FileResolver.toRealPath(activity, filePath);
                    if (!filePath.startsWith("/")) {
                        if (findDeviceForPath(activity, filePath) == null) continue;
                    }
                    addHistoryEntry(activity, filePath, false, false, false, false);
                    bUpdateHis = true;
                }
            }

            boolean bUpdateBmk = false;
            String[] arrBmk = prefs.getList("@Bookmark");
            if (arrBmk != null && arrBmk.length > 0) {
                for (String strTemp : arrBmk) {
                    String filePath = strTemp.trim();
                    if (filePath.isEmpty()) continue;

                    filePath = FileResolver.toRealPath(activity, filePath);
                    if (!filePath.startsWith("/")) {
                        if (findDeviceForPath(activity, filePath) == null) continue;
                    }
                    FileEntry fileEntry = FileEntry.parse(filePath);
                    if (fileEntry == null) continue;
                    addBookmark(activity, fileEntry.toString(), fileEntry.getTitle(), false);
                    bUpdateBmk = true;
                }
            }

            String strFavorites = prefs.getString("App", "App.Favorites", "").trim();
            if (!strFavorites.isEmpty()) {
                String[] lines = FileUtil.decode(strFavorites).split("\\n");
                if (lines != null && lines.length > 0) {
                    for (String strTemp : lines) {
                        String filePath = strTemp.trim();
                        if (filePath.isEmpty()) continue;
                        filePath = FileResolver.toRealPath(activity, filePath);

                        if (!filePath.startsWith("/")) {
                            if (findDeviceForPath(activity, filePath) == null) continue;
                        }
                        FileEntry fileEntry = FileEntry.parse(filePath);
                        if (fileEntry == null) continue;
                        addFavorite(activity, filePath, fileEntry.isFile(), false);
                        bUpdateFav = true;
                    }
                }
            }

            String strHistory = prefs.getString("App", "App.History", "").trim();
            if (!strHistory.isEmpty()) {
                String[] lines = FileUtil.decode(strHistory).split("\\n");
                if (lines != null && lines.length > 0) {
                    for (String strTemp : lines) {
                        String filePath = strTemp.trim();
                        if (filePath.isEmpty()) continue;
                        filePath = FileResolver.toRealPath(activity, filePath);

                        if (!filePath.startsWith("/")) {
                            if (findDeviceForPath(activity, filePath) == null) continue;
                        }
                        addHistoryEntry(activity, filePath, false, false, false, false);
                        bUpdateHis = true;
                    }
                }
            }

            String strBookmark = prefs.getString("App", "App.Bookmark", "").trim();
            if (!strBookmark.isEmpty()) {
                String[] lines = FileUtil.decode(strBookmark).split("\\n");
                if (lines != null && lines.length > 0) {
                    for (String strTemp : lines) {
                        String filePath = strTemp.trim();
                        if (filePath.isEmpty()) continue;
                        filePath = FileResolver.toRealPath(activity, filePath);

                        if (!filePath.startsWith("/")) {
                            if (findDeviceForPath(activity, filePath) == null) continue;
                        }
                        FileEntry fileEntry = FileEntry.parse(filePath);
                        if (fileEntry == null) continue;
                        addBookmark(activity, fileEntry.toString(), fileEntry.getTitle(), false);
                        bUpdateBmk = true;
                    }
                }
            }

            if (!bDataOnly) {
                pref.setList("@History", "");
                pref.putString("App", "App.History", "");

                pref.setList("@Favorites", "");
                pref.putString("App", "App.Favorites", "");

                pref.setList("@Bookmark", "");
                pref.putString("App", "App.Bookmark", "");

                // files in the older list formats
                if (importOldHistory(activity)) bUpdateHis = true;

                importOldFavorites(activity);
                importOldBookmarks(activity);
                importOldDevices(activity);
            }

            if (bUpdateHis) {
                historyChanged = true;
                loadLastFile(activity);
                saveHistory(activity);
            }

            if (bUpdateFav) {
                favoritesChanged = true;
                saveFavorites(activity);
            }

            if (bUpdateBmk) {
                bookmarksChanged = true;
                saveBookmarks(activity);
            }

            if (bUpdate) {
                devicesChanged = true;
                ViewerState.saveDevices(activity);
            }

            onConfigLoaded(activity);

            notifyConfigChanged(false);
            ReaderOptions.setRuby(isRubyEnabled());
            ReaderOptions.setShowImage(isShowImage());
            ReaderOptions.setShowLink(isViewLink());
        } catch (Exception ignored) {
        }
    }

    public static int getFileOverwrite() {
        fileOverwrite = prefs.getInt("App", "File.Overwrite", fileOverwrite);
        return fileOverwrite;
    }

    public static boolean isTwoPageMode() {
        twoPageMode = prefs.getBoolean("ImageView", "Split.TwoPage.Mode", twoPageMode);
        return twoPageMode;
    }

    public static boolean isTextBtUse() {
        textBtUse = prefs.getBoolean("TextView", "BT.use", textBtUse);
        return textBtUse;
    }

    public static boolean isTextTouchReverse() {
        textTouchReverse = prefs.getBoolean("TextView", "Touch.Reverse", textTouchReverse);
        return textTouchReverse;
    }

    protected static void initPaths(Context context) {
        configFileName = FileUtil.joinPath(basePath, FileUtil.getFileName(getConfigPath()));
        historyFileName = FileUtil.joinPath(basePath, FileUtil.getFileName(historyFileName));
        favoritesFileName = FileUtil.joinPath(basePath, FileUtil.getFileName(favoritesFileName));
        bookmarkFileName = FileUtil.joinPath(basePath, FileUtil.getFileName(bookmarkFileName));

        prefs.init(context);
        prefs.setFilePath(configFileName);
        onConfigPathChanged(configFileName);
    }

    public static void setSearchPath(boolean value) {
        if (searchPath == value) return;
        searchPath = value;
        prefs.putBoolean("App", "Search.Path", value);
    }

    public static void setKeepScreen(Activity activity, int nValue) {
        keepScreen = nValue;

        // minutes until the screen may turn off
        keepScreenMinutes = 0L;
        switch (nValue) {
            case 0:
                break;
            case 1:
                keepScreenMinutes = 0L;
                break;
            case 2:
                keepScreenMinutes = 5L;
                break;
            case 3:
                keepScreenMinutes = 10L;
                break;
            case 4:
                keepScreenMinutes = 20L;
                break;
            case 5:
                keepScreenMinutes = 30L;
                break;
            case 6:
                keepScreenMinutes = 60L;
                break;
            default:
                break;
        }

        prefs.putInt("App", "KeepScreen", nValue);
    }

    public static void setIndentSize(int value) {
        if (value < 1) value = 1;
        if (value > 50) value = 50;
        indentSize = value;
        prefs.putInt("TextView", "Indent.size", value);
    }

    public static void setSpenButton(NameIndexSpen nID) {
        spenButton = nID;
        prefs.putInt("App", "SPen.Button", nID.getValue());
    }

    private static void prepareConfig(Context context, PrefStore pref, boolean bDataOnly) {
        try {
            if (bDataOnly) {
                // favorites
                StringBuilder strValue = new StringBuilder();
                for (int i = 0; i < favorites.size(); i++) {
                    strValue.append(FileResolver.toStoredPath(context, favorites.get(i).toString()));
                    strValue.append("\n");
                }
                pref.setList("@Favorites", "");
                pref.putString("App", "App.Favorites", FileUtil.encode(strValue.toString()));

                // history
                strValue = new StringBuilder();
                if (getMaxHistory() != 0) {
                    for (int i = 0; i < history.size(); i++) {
                        strValue.append(FileResolver.toStoredPath(context, history.get(i).toString()));
                        strValue.append("\n");
                    }
                }
                pref.setList("@History", "");
                pref.putString("App", "App.History", FileUtil.encode(strValue.toString()));

                // bookmark
                strValue = new StringBuilder();
                for (int i = 0; i < bookmarks.size(); i++) {
                    strValue.append(FileResolver.toStoredPath(context, bookmarks.get(i).toString()));
                    strValue.append("\n");
                }
                pref.setList("@Bookmark", "");
                pref.putString("App", "App.Bookmark", FileUtil.encode(strValue.toString()));

                // device
                strValue = new StringBuilder();
                for (int i = 0; i < devices.size(); i++) {
                    DeviceEntry deviceEntry = new DeviceEntry();
                    deviceEntry.copyFrom(devices.get(i), true);
                    if (bDataOnly && !isBackupDevicePassword()) {
                        deviceEntry.setPassword("");
                    }
                    strValue.append(deviceEntry.toString());
                    strValue.append("\n");
                }
                pref.putString("App", "App.Device", FileUtil.encode(strValue.toString()));

                int nLen = pref.size();
                boolean bBackupApp = isBackupApp();
                boolean bBackupTextView = isBackupTextView();
                boolean bBackupImageView = isBackupImageView();

                // entries are removed while iterating, so walk from the back
                for (int i = nLen - 1; i >= 0; i--) {
                    if (!bBackupApp && pref.keyAt(i).startsWith("App")) {
                        if (isBackupHistory()) {
                            if (pref.keyAt(i).equalsIgnoreCase("App.App.History")) continue;
                        }
                        if (isBackupFavorites()) {
                            if (pref.keyAt(i).equalsIgnoreCase("App.App.Favorites")) continue;
                        }
                        if (isBackupBookmark()) {
                            if (pref.keyAt(i).equalsIgnoreCase("App.App.Bookmark")) continue;
                        }
                        if (isBackupDevice()) {
                            if (pref.keyAt(i).equalsIgnoreCase("App.App.Device")) continue;
                        }
                        pref.removeAt(i);
                    } else if (!bBackupTextView && pref.keyAt(i).startsWith("TextView")) {
                        pref.removeAt(i);
                    } else if (!bBackupImageView && pref.keyAt(i).startsWith("ImageView")) {
                        pref.removeAt(i);
                    }
                }

                if (!isBackupHistory()) {
                    pref.setList("@History", "");
                    pref.putString("App", "App.History", "");
                }
                if (!isBackupFavorites()) {
                    pref.setList("@Favorites", "");
                    pref.putString("App", "App.Favorites", "");
                }
                if (!isBackupBookmark()) {
                    pref.setList("@Bookmark", "");
                    pref.putString("App", "App.Bookmark", "");
                }
                if (!isBackupDevice()) {
                    pref.putString("App", "App.Device", "");
                }
            } else {
                pref.setList("@History", "");
                pref.putString("App", "App.History", "");
                pref.setList("@Favorites", "");
                pref.putString("App", "App.Favorites", "");
                pref.setList("@Bookmark", "");
                pref.putString("App", "App.Bookmark", "");
                saveHistory(context);
                saveFavorites(context);
                saveBookmarks(context);
                saveDevices(context);
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isOpenFolder() {
        openFolder = prefs.getBoolean("App", "File.Open.Folder", openFolder);
        return openFolder;
    }

    public static boolean isTwoPageSkip() {
        twoPageSkip = prefs.getBoolean("ImageView", "Split.TwoPage.Skip", twoPageSkip);
        return twoPageSkip;
    }

    public static String getBackColor() {
        backColor = prefs.getString("TextView", "Color.Back", backColor);
        return backColor;
    }

    public static boolean isTrimLeft() {
        trimLeft = prefs.getBoolean("TextView", "Trim.Left", trimLeft);
        return trimLeft;
    }

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    public static void setSearchType(SearchType t) {
        if (searchType == t) return;
        searchType = t;
        prefs.putInt("App", "Search.Type", t.getValue());
    }

    public static void startKeepScreen(AppCompatActivity act, PowerManager.WakeLock wakeLock, View viewLook) {
        try {
            setKeepScreenActive(true);
            updateKeepScreen(act, wakeLock, viewLook);
        } catch (Exception ignored) {
        }
    }

    public static void setLineSpace(int value) {
        lineSpace = value;
        prefs.putInt("TextView", "LineSpace", value);
    }

    public static void setSpenUse(boolean value) {
        spenUse = value;
        prefs.putBoolean("App", "SPen.Use", value);
    }

    private static boolean addHistoryEntry(Context context, String filePath, boolean bCleanTemp, boolean bRegister, boolean bCheckSize, boolean bSave) {
        try {
            if (!addToFileList(context, history, historyIndex, filePath, bCleanTemp, bRegister, bCheckSize)) return false;
            if (bSave) saveHistory(context);

            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isFilePosSave() {
        filePosSave = prefs.getBoolean("App", "File.Pos.Save", filePosSave);
        return filePosSave;
    }

    public static boolean isImageViewRight() {
        imageViewRight = prefs.getBoolean("ImageView", "View.Right", imageViewRight);
        return imageViewRight;
    }

    public static int getBackImageAlpha() {
        backImageAlpha = prefs.getInt("TextView", "Color.Back.Image.Alpha", backImageAlpha);
        return backImageAlpha;
    }

    public static boolean isTrimRight() {
        trimRight = prefs.getBoolean("TextView", "Trim.Right", trimRight);
        return trimRight;
    }

    public static boolean isFullScreenMode(Activity activity) {
        int nFullScreen = getFullScreen();
        boolean bResult = nFullScreen != 1 && (nFullScreen == 2 || nFullScreen != 3 && nFullScreen == 4);
        return !FileUtil.isMultiWindow(activity) ? bResult : true;
    }

    public static void setFolderIconType(FolderIconType nID) {
        folderIconType = nID;
        prefs.putInt("App", "Folder.Icon.Type", nID.getValue());
    }

    public static void trimHistory() {
        limitList(history, maxHistory);
    }

    public static void setViewLink(boolean value) {
        viewLink = value;
        prefs.putBoolean("TextView", "View.Link", value);
    }

    public static void setTouchAction(FileType fileType, TouchGesture gesture, int column, int row, int action) {
        String keyPrefix = getGestureKey(gesture);
        String strTitle = fileType == FileType.IMAGE ? "ImageView" : "TextView";
        String key = String.format(Locale.getDefault(), "%s.%d_%d", keyPrefix, column, row);
        prefs.putInt(strTitle, key, action);
    }

    private static boolean addToFileList(Context context, List<FileEntry> fileList, NameIndex nameIndex, String filePathOrg, boolean bCleanTemp, boolean bRegister, boolean bCheckSize) {
        int maxCount = getMaxHistory();
        if (fileList == null) return false;

        String filePath = filePathOrg.trim();
        if (filePath.isEmpty()) return false;

        if (filePath.contains("//")) return false;

        FileEntry fileEntry = FileEntry.parse(FileResolver.toRealPath(context, filePath));
        if (fileEntry == null) return false;
        if (!FileResolver.isValid(fileEntry)) return false;

        try {
            if (FileUtil.getFileName(fileEntry.getPath()).isEmpty()) return false;
            if (fileEntry.isFolder()) return false;

            fileEntry.setTemporary(false);
            if (bCheckSize && fileEntry.getFileSize() <= 0L && updateFileSize(context, fileEntry)) {
                historyChanged = true;
            }

            if (bRegister) {
                ViewerState.registerFile(context, fileEntry);
            }

            if (bCleanTemp) {
                String strTempPath = PathConstants.getTempPath(false, false, true);
                // only one entry per temporary folder is kept
                if (FileUtil.isUnder(fileEntry.getPath(), strTempPath)) {
                    String strTempFolder = FileUtil.getParent(fileEntry.getPath());
                    for (int a = fileList.size() - 1; a >= 0; a--) {
                        FileEntry fileEntryTemp = fileList.get(a);
                        if (fileEntryTemp == null) {
                            fileList.remove(a);
                            continue;
                        }

                        String fileTemp = fileEntryTemp.getPath();
                        if (FileUtil.isUnder(fileTemp, strTempPath)) {
                            fileTemp = FileUtil.getParent(fileTemp);
                            if (fileTemp == null || fileTemp.isEmpty()) continue;

                            if (fileTemp.equalsIgnoreCase(strTempFolder)) fileList.remove(a);
                        }
                    }
                }
            }

            String fileName = FileResolver.toRealPath(context, fileEntry.getPath());
            for (int a = fileList.size() - 1; a >= 0; a--) {
                FileEntry fileEntryTemp = fileList.get(a);
                if (fileEntryTemp == null) {
                    fileList.remove(a);
                    continue;
                }

                if (FileResolver.toRealPath(context, fileEntryTemp.getPath()).equalsIgnoreCase(fileName)) fileList.remove(a);
            }

            fileList.add(fileEntry);

            nameIndex.put(fileName.toLowerCase(), "1");

            limitList(fileList, maxCount);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isFilePosShare() {
        filePosShare = prefs.getBoolean("App", "File.Pos.Share", filePosShare);
        return filePosShare;
    }

    public static boolean isEffectBold() {
        if (!ViewerState.isFullVersion()) return false;
        effectBold = prefs.getBoolean("ImageView", "View.Effect.Bold", effectBold);
        return effectBold;
    }

    public static boolean isBackImageBw() {
        backImageBw = prefs.getBoolean("TextView", "Color.Back.Image.BW", backImageBw);
        return backImageBw;
    }

    public static boolean isUnicodeDecimal() {
        unicodeDecimal = prefs.getBoolean("TextView", "View.Unicode.Decimal", unicodeDecimal);
        return unicodeDecimal;
    }

    public static boolean useCutoutInset(Activity activity, boolean bLandscape) {
        int nFullScreen = getFullScreen();
        boolean bResult = nFullScreen == 1 || nFullScreen == 2 || nFullScreen != 3 && nFullScreen != 4 ? false : bLandscape;
        return !FileUtil.isMultiWindow(activity) ? bResult : false;
    }

    public static void applyFullScreen(Activity activity, int nFullScreen, boolean bLandscape) {
        setFullScreen(activity, nFullScreen);
        boolean bResultLandscape = false;
        boolean bResultHideBars = true;
        boolean bFullScreenOn;
        boolean bHideBars;

        if (nFullScreen == 1) {
            bFullScreenOn = true;
            bLandscape = false;
            bHideBars = false;
        } else if (nFullScreen == 2) {
            bFullScreenOn = true;
            bLandscape = false;
            bHideBars = true;
        } else if (nFullScreen == 3) {
            bFullScreenOn = true;
            bHideBars = false;
        } else if (nFullScreen == 4) {
            bFullScreenOn = true;
            bHideBars = true;
        } else {
            bFullScreenOn = false;
            bLandscape = false;
            bHideBars = false;
        }

        if (!FileUtil.isMultiWindow(activity)) {
            bResultLandscape = bLandscape;
            bResultHideBars = bHideBars;
        }

        FileUtil.applyFullScreen(activity, bFullScreenOn, bResultHideBars, bResultLandscape);
    }

    public static void setMaxHistory(int value) {
        if (value < 0) value = -1;
        if (maxHistory == value) return;
        maxHistory = value;
        prefs.putInt("App", "History.Max", value);
    }

    public static void setTextMarginBottom(int value) {
        textMarginBottom = value;
        prefs.putInt("TextView", "Margin.Bottom", value);
    }

    public static void updateKeepScreen(AppCompatActivity act, PowerManager.WakeLock wakeLock, View viewLook) {
        if (!isConfigLoaded()) {
            keepScreenStart = 0L;
            return;
        }

        int n = getKeepScreen();
        long tt = getKeepScreenTimeout();
        if (n > 1 && tt != 0L) {
            keepScreenStart = System.currentTimeMillis() + 30_000L;
            FileUtil.acquireWakeLock(wakeLock, tt <= 0L ? 60L * 1000L : tt);
            FileUtil.setKeepScreenOn(act, viewLook, true);
        } else {
            setKeepScreenActive(false);
            keepScreenStart = 0L;
            if (n == 1) {
                FileUtil.acquireWakeLock(wakeLock, tt <= 0L ? 15 * 60 * 1000L : tt);
                FileUtil.setKeepScreenOn(act, viewLook, true);
            } else if (n == 0) {
                FileUtil.releaseWakeLock(wakeLock);
                FileUtil.setKeepScreenOn(act, viewLook, false);
            }
        }
    }

    public static boolean addDevice(Context context, DeviceEntry deviceEntry, boolean bSave) {
        if (deviceEntry == null) return false;
        try {
            for (int a = 0; a < deviceIndex.size(); a++) {
                DeviceEntry deviceEntryTemp = DeviceEntry.parse(deviceIndex.valueAt(a));
                if (deviceEntryTemp == null) continue;
                if (deviceEntryTemp.matches(deviceEntry)) return false;
            }
            for (int a = devices.size() - 1; a >= 0; a--) {
                DeviceEntry deviceEntryTemp = devices.get(a);
                if (deviceEntryTemp == null) {
                    devices.remove(a);
                    continue;
                }
                if (deviceEntryTemp.getName().equals(deviceEntry.getName())) {
                    devices.set(a, deviceEntry);
                    deviceIndex.put(deviceEntry.getName(), deviceEntry.toString());
                    if (bSave) saveDevices(context);
                    return true;
                }
            }
            devices.add(deviceEntry);
            deviceIndex.put(deviceEntry.getName(), deviceEntry.toString());
            if (bSave) saveDevices(context);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static int getFileSort() {
        fileSort = prefs.getInt("App", "File.Sort", fileSort);
        return fileSort;
    }

    public static boolean isEffectBoldMore() {
        if (!ViewerState.isFullVersion()) return false;
        effectBoldMore = prefs.getBoolean("ImageView", "View.Effect.Bold.More", effectBoldMore);
        return effectBoldMore;
    }

    public static String getBackImage() {
        if (!ViewerState.isFullVersion()) return "";
        backImage = prefs.getString("TextView", "Color.Back.Image", backImage);
        return backImage;
    }

    public static VerticalMode getVerticalMode() {
        verticalMode = VerticalMode.fromValue(prefs.getInt("TextView", "View.Vertical", verticalMode.getValue()));
        return verticalMode;
    }

    public static boolean shouldShowStatusBar(Activity activity, boolean bLandscape) {
        int nFullScreen = getFullScreen();
        boolean bFull = nFullScreen != 1 && (nFullScreen == 2 || nFullScreen != 3 && nFullScreen == 4);
        if (FileUtil.isMultiWindow(activity)) {
            bFull = true;
        }
        if (FileUtil.isLandscape(activity)) {
            return !bFull;
        }
        return false;
    }

    public static void setFullScreen(Context context, int nFullScreen) {
        fullScreen = nFullScreen;
        prefs.putInt("App", "FullScreen", nFullScreen);
    }

    public static void setModeBw(int nBlackMode) {
        modeBw = nBlackMode;
        prefs.putInt("App", "Mode.BW", nBlackMode);
    }

    public static void setTextMarginSplit(int value) {
        textMarginSplit = value;
        prefs.putInt("TextView", "Margin.Split", value);
    }

    public static boolean refreshBookmarkNames(Context context) {
        try {
            for (int a = bookmarks.size() - 1; a >= 0; a--) {
                FileEntry fileEntry = bookmarks.get(a);
                if (fileEntry == null) {
                    bookmarks.remove(a);
                    continue;
                }

                String filePath = FileResolver.toRealPath(context, FileUtil.normalizePath(fileEntry.getPath()));
                String name = AppContext.getInstance().getPathAliases().get(filePath);
                if (name == null || name.isEmpty()) continue;

                fileEntry.setPart(0, name);
                bookmarks.set(a, fileEntry);
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    public static boolean isSortAi() {
        sortAi = prefs.getBoolean("App", "File.Sort.AI", sortAi);
        return sortAi;
    }

    public static boolean isEffectDark() {
        effectDark = prefs.getBoolean("ImageView", "View.Effect.Dark", effectDark);
        return effectDark;
    }

    public static TitleAlign getBackImageMode() {
        backImageMode = TitleAlign.fromValue(prefs.getInt("TextView", "Color.Back.Image.Mode", backImageMode.getValue()));
        return backImageMode;
    }

    public static KeyAction getTextVolumeDown() {
        textVolumeDown = KeyAction.fromValue(prefs.getInt("TextView", "Key.Volume.Down", textVolumeDown.getValue()));
        return textVolumeDown;
    }

    private static String readDeviceFile(Context context) {
        try {
            byte[] data = FileUtil.readBytes(AppContext.openInput(context, getDevicePath()));
            if (data == null) return "";

            String strUserDevice = new String(data);
            return !strUserDevice.isEmpty() && !ViewerState.plainStorage ? FileUtil.decode(strUserDevice) : strUserDevice;
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void setGestureBright(boolean value) {
        gestureBright = value;
        prefs.putBoolean("App", "Gesture.Bright", value);
    }

    public static void setReaderMode(boolean value) {
        readerMode = value;
        prefs.putBoolean("App", "Mode.Reader", value);
    }

    public static void setTextMarginTop(int value) {
        textMarginTop = value;
        prefs.putInt("TextView", "Margin.Top", value);
    }

    public static boolean refreshFavoriteNames(Context context) {
        try {
            for (int a = favorites.size() - 1; a >= 0; a--) {
                FileEntry fileEntry = favorites.get(a);
                if (fileEntry == null) {
                    favorites.remove(a);
                    continue;
                }

                String filePath = FileResolver.toRealPath(context, FileUtil.normalizePath(fileEntry.getPath()));
                String name = AppContext.getInstance().getPathAliases().get(filePath);
                if (name == null || name.isEmpty()) continue;

                if (fileEntry.isFolder()) name = FileUtil.normalizePath(name);
                fileEntry.setPart(0, name);
                favorites.set(a, fileEntry);
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    public static boolean isSortAscending() {
        return sortAscending;
    }

    public static boolean isEffectDarkMore() {
        effectDarkMore = prefs.getBoolean("ImageView", "View.Effect.Dark.More", effectDarkMore);
        return effectDarkMore;
    }

    public static int getBackImageRes() {
        backImageRes = prefs.getInt("TextView", "Color.Back.Image.Res", backImageRes);
        return backImageRes;
    }

    public static KeyAction getTextVolumeUp() {
        textVolumeUp = KeyAction.fromValue(prefs.getInt("TextView", "Key.Volume.Up", textVolumeUp.getValue()));
        return textVolumeUp;
    }

    public static synchronized String loadLastFile(Context context) {
        try {
            String filePath = readLastFile(context);
            if (!filePath.isEmpty() && addHistoryEntry(context, filePath, false, false, true, false)) {
                historyChanged = true;
            }
            return filePath;
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void setGestureList(boolean value) {
        gestureList = value;
        prefs.putBoolean("App", "Gesture.List", value);
    }

    public static void setTouchSoundMute(boolean value) {
        touchSoundMute = value;
        prefs.putBoolean("App", "Touch.Sound.Mute", value);
    }

    public static void setTextMarginWidth(int value) {
        textMarginWidth = value;
        prefs.putInt("TextView", "Margin.Width", value);
    }

    public static boolean refreshHistoryNames(Context context) {
        try {
            for (int a = history.size() - 1; a >= 0; a--) {
                FileEntry fileEntry = history.get(a);
                if (fileEntry == null) {
                    history.remove(a);
                    continue;
                }

                String filePath = FileResolver.toRealPath(context, FileUtil.normalizePath(fileEntry.getPath()));
                String name = AppContext.getInstance().getPathAliases().get(filePath);
                if (name == null || name.isEmpty()) continue;

                if (fileEntry.isFolder()) name = FileUtil.normalizePath(name);
                fileEntry.setPart(0, name);
                history.set(a, fileEntry);
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    public static boolean isSortByAttribute() {
        return sortByAttribute;
    }

    public static boolean isEffectGamma() {
        effectGamma = prefs.getBoolean("ImageView", "View.Effect.Gamma", effectGamma);
        return effectGamma;
    }

    public static KeyBackAction getTextKeyBack() {
        textKeyBack = KeyBackAction.fromValue(prefs.getInt("TextView", "Key.Back", textKeyBack.getValue()));
        return textKeyBack;
    }

    public static WordWrapType getWordWrapType() {
        wordWrapType = WordWrapType.fromValue(prefs.getInt("TextView", "WordWrap.Type", wordWrapType.getValue()));
        return wordWrapType;
    }

    private static String readLastFile(Context context) {
        if (context == null) return "";
        String lastFilePath;
        boolean bValid;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ezview.temp.last", Context.MODE_PRIVATE);
            if (sharedPreferences == null) return "";

            String storedPath = sharedPreferences.getString("file", "");
            if (storedPath == null) storedPath = "";
            if (storedPath.isEmpty()) return "";

            lastFilePath = FileResolver.toRealPath(context, storedPath);
            FileEntry fileEntry = FileEntry.parse(lastFilePath);
            if (fileEntry == null) return "";

            bValid = FileResolver.isValid(fileEntry);
        } catch (Exception ignored) {
            return "";
        }
        if (!bValid) return "";
        return lastFilePath;
    }

    public static void setImageAnimation(boolean value) {
        imageAnimation = value;
        prefs.putBoolean("ImageView", "View.Ani", value);
    }

    public static void setNetworkDownAll(boolean value) {
        networkDownAll = value;
        prefs.putBoolean("App", "Network.Down.All", value);
    }

    public static void setTextPageAnimation(PageAnimation nID) {
        textPageAnimation = nID;
        prefs.putInt("TextView", "Page.Ani", nID.getValue());
    }

    public static void checkKeepScreen(AppCompatActivity activity, PowerManager.WakeLock wakeLock, View viewLook, boolean bReset) {
        if (activity == null) return;

        try {
            int n = getKeepScreen();

            if (bReset) {
                if (n <= 1 || keepScreenMinutes == 0L) {
                    keepScreenStart = 0L;
                }
                updateKeepScreen(activity, wakeLock, viewLook);
                return;
            }

            if (n > 1 && keepScreenMinutes != 0L) {
                if (keepScreenStart <= 0L) return;

                long lTempCurrent = System.currentTimeMillis();
                // checked at most every two seconds
                if (lTempCurrent - lastKeepScreenCheck > 2000L) {
                    lastKeepScreenCheck = lTempCurrent;
                    if (lTempCurrent - keepScreenStart >= keepScreenMinutes * 60L * 1000L) {
                        lastKeepScreenCheck = lTempCurrent;
                        FileUtil.setKeepScreenOn(activity, viewLook, false);
                        FileUtil.releaseWakeLock(wakeLock);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static SortOrder.SortField getSortField() {
        return sortField;
    }

    public static boolean isEffectGray() {
        effectGray = prefs.getBoolean("ImageView", "View.Effect.Gray", effectGray);
        return effectGray;
    }

    public static BidiMode getBidiMode() {
        bidiMode = BidiMode.fromValue(prefs.getInt("TextView", "Bidi.Mode", bidiMode.getValue()));
        return bidiMode;
    }

    public static TouchAction getTouchAction(FileType fileType, TouchGesture gesture, int width, int height, MotionEvent motionEvent) {
        int column;
        int row;

        if (motionEvent.getX() < width / 3.0f) column = 0;
        else if (motionEvent.getX() > width * 2.0f / 3.0f) column = 2;
        else column = 1;

        if (motionEvent.getY() < height / 3.0f) row = 0;
        else if (motionEvent.getY() > height * 2.0f / 3.0f) row = 2;
        else row = 1;

        return TouchAction.fromValue(getTouchActionValue(fileType, gesture, column, row));
    }

    private static int readSelection(Context context, int index) {
        try {
            selectionSlot.reset();

            SharedPreferences sharedPreferences = context.getSharedPreferences("ezview.temp.sel." + index, Context.MODE_PRIVATE);
            if (sharedPreferences == null) return -1;

            String file = sharedPreferences.getString("file", "");
            if (FileEntry.parse(file) == null) return -1;

            selectionSlot.position = sharedPreferences.getInt("pos", -1);
            selectionSlot.file = file;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.remove("pos");
                editor.remove("file");
                editor.clear();
                editor.commit();
            }

            return selectionSlot.position;
        } catch (Exception ignored) {
            return -1;
        }
    }

    public static void setImageAutoScrollTime(int value) {
        if (value < 1000) value = 1000;
        if (value > 3600000) value = 3600000;
        if (imageAutoScrollTime == value) return;
        imageAutoScrollTime = value;
        prefs.putInt("ImageView", "AutoScroll.Time", value);
    }

    public static void setNetworkDownWifi(boolean value) {
        networkDownWifi = value;
        prefs.putBoolean("App", "Network.Down.Wifi", value);
    }

    public static void setTextPageMove(int value) {
        textPageMove = value;
        prefs.putInt("TextView", "Page.Move", value);
    }

    public static boolean updateFileSize(Context context, FileEntry fileEntry) {
        boolean bResult = false;
        if (fileEntry == null) return false;

        try {
            if (fileEntry.getFileSize() > 0L) return false;

            String localPath = FileResolver.toLocalPath(context, fileEntry.getPath());
            File file = new File(localPath);
            if (file.exists() && !file.isDirectory()) {
                fileEntry.setFileSize(file.length());
                if (fileEntry.getFileSize() > 0L) bResult = true;
            }
        } catch (Exception ignored) {
        }

        return bResult;
    }

    public static boolean isShowExcluded() {
        showExcluded = prefs.getBoolean("App", "View.File.Show.Exclude", showExcluded);
        return showExcluded;
    }

    public static boolean isEffectInvert() {
        if (!ViewerState.isFullVersion()) return false;
        effectInvert = prefs.getBoolean("ImageView", "View.Effect.Invert", effectInvert);
        return effectInvert;
    }

    public static boolean isChangeHanja() {
        changeHanja = prefs.getBoolean("TextView", "Change.Hanja", changeHanja);
        return changeHanja;
    }

    public static String getCornerKey(TouchCorner corner) {
        if (corner == TouchCorner.TOP_LEFT) return "Touch.Corner.top_left";
        if (corner == TouchCorner.TOP_RIGHT) return "Touch.Corner.top_right";
        if (corner == TouchCorner.BOTTOM_LEFT) return "Touch.Corner.bottom_left";
        if (corner == TouchCorner.BOTTOM_RIGHT) return "Touch.Corner.bottom_right";
        return "Touch.Corner.default";
    }

    public static synchronized int readTtsPosition(Context context, String filePath) {
        if (context == null) return -1;

        try {
            FileEntry fileEntry = FileEntry.parse(filePath);
            if (fileEntry == null) {
                clearTtsPosition(context);
                return -1;
            }

            String location = fileEntry.getLocation();
            SharedPreferences sharedPreferences = context.getSharedPreferences("ezview.temp.tts", Context.MODE_PRIVATE);
            if (sharedPreferences == null) return -1;

            String file = sharedPreferences.getString("file", "");
            if (file != null && !file.isEmpty() && file.equalsIgnoreCase(location) && FileEntry.parse(file) != null) {
                return sharedPreferences.getInt("pos", -1);
            }

            clearTtsPosition(context);
            return -1;
        } catch (Exception ignored) {
            return -1;
        }
    }

    public static void setImageAutoScrollType(ScrollUnit mode) {
        if (imageAutoScrollType == mode) return;
        imageAutoScrollType = mode;
        prefs.putInt("ImageView", "AutoScroll.Type", mode.getValue());
    }

    public static void setNetworkListWifi(boolean value) {
        networkListWifi = value;
        prefs.putBoolean("App", "Network.List.Wifi", value);
    }

    public static void setPagePrevLine(boolean value) {
        pagePrevLine = value;
        prefs.putBoolean("TextView", "Page.PrevLine", value);
    }

    private static boolean clearLastFile(Context context) {
        if (context == null) return false;

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ezview.temp.last", Context.MODE_PRIVATE);
            if (sharedPreferences == null) return false;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("file");
            editor.apply();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isShowHidden() {
        showHidden = prefs.getBoolean("App", "View.File.Show.Hidden", showHidden);
        return showHidden;
    }

    public static boolean isEffectSepia() {
        effectSepia = prefs.getBoolean("ImageView", "View.Effect.Sepia", effectSepia);
        return effectSepia;
    }

    public static boolean isChangeJapan() {
        changeJapan = prefs.getBoolean("TextView", "Change.Japan", changeJapan);
        return changeJapan;
    }

    private static String getGestureKey(TouchGesture gesture) {
        if (gesture == TouchGesture.DOUBLE_TAP) return "Touch.Double";
        if (gesture == TouchGesture.LONG_PRESS) return "Touch.Long";
        return "Touch";
    }

    private static boolean writeDeviceFile(Context context, String value) {
        try {
            if (!ViewerState.plainStorage) {
                value = FileUtil.encode(value);
            }

            OutputStream os = AppContext.openOutput(context, getDevicePath());
            if (os == null) return false;

            return FileUtil.writeBytes(context, os, value.getBytes());
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void setImageBtKeep(boolean value) {
        imageBtKeep = value;
        prefs.putBoolean("ImageView", "BT.button.connection.keep", value);
    }

    public static void setNextFileAction(NextFileAction nID) {
        nextFileAction = nID;
        prefs.putInt("App", "File.Next", nID.getValue());
    }

    public static void setZoomHorz(boolean value) {
        zoomHorz = value;
        prefs.putBoolean("TextView", "Zoom.Horz", value);
    }

    public static synchronized boolean clearTtsPosition(Context context) {
        if (context == null) return false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;

            SharedPreferences sharedPreferences = context.getSharedPreferences("ezview.temp.tts", Context.MODE_PRIVATE);
            if (sharedPreferences == null) return false;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) return false;
            editor.remove("file");
            editor.remove("pos");
            editor.clear();
            editor.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isListKeyVolume() {
        listKeyVolume = prefs.getBoolean("App", "File.List.Key.Volume", listKeyVolume);
        return listKeyVolume;
    }

    public static boolean isEffectSharp() {
        if (!ViewerState.isFullVersion()) return false;
        effectSharp = prefs.getBoolean("ImageView", "View.Effect.Sharp", effectSharp);
        return effectSharp;
    }

    public static int getCharSpace() {
        charSpace = prefs.getInt("TextView", "CharSpace", charSpace);
        return charSpace;
    }

    public static boolean getUserFlag(AppCompatActivity activity, String name) {
        if (activity == null) return false;
        try {
            String key = "User." + name;
            SharedPreferences sharedPreferences = activity.getSharedPreferences("ezview.temp.user.config", Context.MODE_PRIVATE);
            if (sharedPreferences == null) return false;

            // a stored flag is only valid for seven days
            String limitDate = FileUtil.formatDate(System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS, "yyyyMMdd");
            String date = sharedPreferences.getString(key + ".Date", limitDate);
            if (date != null && !date.isEmpty() && date.compareTo(limitDate) >= 0) {
                return sharedPreferences.getBoolean(key, false);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static synchronized boolean saveLastFile(Context context, String filePath) {
        if (context == null) return false;
        try {
            if (filePath == null || filePath.isEmpty()) return false;

            String realPath = FileResolver.toRealPath(context, filePath);
            String storedPath = FileResolver.toStoredPath(context, realPath);
            FileEntry fileEntry = FileEntry.parse(realPath);
            if (fileEntry == null) return false;
            if (!FileResolver.isValid(fileEntry)) return false;

            if (updateFileSize(context, fileEntry)) {
                storedPath = FileResolver.toStoredPath(context, fileEntry.toString());
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("ezview.temp.last", Context.MODE_PRIVATE);
            if (sharedPreferences == null) return false;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) return false;

            historyChanged = true;
            editor.putString("file", storedPath);
            editor.commit();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void setImageBtNext(KeyAction nID) {
        imageBtNext = nID;
        prefs.putInt("ImageView", "BT.button.next", nID.getValue());
    }

    public static void setFileStartup(int value) {
        fileStartup = value;
        prefs.putInt("App", "File.Startup", value);
    }

    public static void setZoomVert(boolean value) {
        zoomVert = value;
        prefs.putBoolean("TextView", "Zoom.Vert", value);
    }

    public static boolean removeDevice(Context context, DeviceEntry deviceEntry) {
        if (deviceEntry == null) return false;
        try {
            return removeDeviceByName(context, deviceEntry.getName());
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isSearchPath() {
        searchPath = prefs.getBoolean("App", "Search.Path", searchPath);
        return searchPath;
    }

    public static int getImageRotate() {
        imageRotate = prefs.getInt("ImageView", "View.Rotate", imageRotate) % 360;
        return imageRotate;
    }

    public static boolean isFontEnabled() {
        fontEnabled = prefs.getBoolean("TextView", "View.Font.Use", fontEnabled);
        return fontEnabled;
    }

    public static int getViewFileSort() {
        viewFileSort = prefs.getInt("App", "View.File.Sort", viewFileSort);
        return viewFileSort;
    }

    private static boolean writeSelection(Context context, int index, int position, String filePath) {
        try {
            if (FileEntry.parse(filePath) == null) return false;
            if (index == 0) {
                selectionSlot.position = position;
                selectionSlot.file = filePath;
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("ezview.temp.sel." + index, Context.MODE_PRIVATE);
            if (sharedPreferences == null) return false;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) return false;

            editor.putInt("pos", position);
            editor.putString("file", filePath);
            editor.commit();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void setImageBtPlayPause(KeyAction nID) {
        imageBtPlayPause = nID;
        prefs.putInt("ImageView", "BT.button.play_pause", nID.getValue());
    }

    public static void setTheme(String theme) {
        ThemeManager.setTheme(theme);
        if (ThemeManager.getTheme() == null || ThemeManager.getTheme().isEmpty()) {
            ThemeManager.setTheme("dark");
        }
        prefs.putString("App", "App.Theme", ThemeManager.getTheme());
    }

    public static void setRubyType(RubyType nID) {
        rubyType = nID;
        prefs.putInt("TextView", "Ruby.Type", nID.getValue());
    }

    public static boolean removeDeviceByName(Context context, String userDevice) {
        if (userDevice.isEmpty()) return false;
        boolean bResult = false;

        try {
            for (int a = devices.size() - 1; a >= 0; a--) {
                DeviceEntry deviceEntry = devices.get(a);
                if (deviceEntry == null) {
                    devices.remove(a);
                    continue;
                }
                if (deviceEntry.getName().equals(userDevice)) {
                    devices.remove(a);
                    break;
                }
            }

            deviceIndex.remove(userDevice);
            String devicePrefix = userDevice + "/";

            for (int a = favorites.size() - 1; a >= 0; a--) {
                FileEntry fe = favorites.get(a);
                if (fe != null && FileResolver.toRealPath(context, fe.getPath()).startsWith(devicePrefix)) {
                    favorites.remove(a);
                    bResult = true;
                }
            }

            for (int a = history.size() - 1; a >= 0; a--) {
                FileEntry fe = history.get(a);
                if (fe != null && FileResolver.toRealPath(context, fe.getPath()).startsWith(devicePrefix)) {
                    history.remove(a);
                    bResult = true;
                }
            }

            for (int a = bookmarks.size() - 1; a >= 0; a--) {
                FileEntry fe = bookmarks.get(a);
                if (fe != null && FileResolver.toRealPath(context, fe.getPath()).startsWith(devicePrefix)) {
                    bookmarks.remove(a);
                    bResult = true;
                }
            }

            String strCachePath = FileResolver.cacheRoot + userDevice + "/";
            ViewerState.deleteCache(context, strCachePath, true);
            File file = new File(strCachePath);
            if (file.exists()) file.delete();
            return bResult;
        } catch (Exception ignored) {
        }

        return bResult;
    }

    public static SearchType getSearchType() {
        searchType = SearchType.fromValue(prefs.getInt("App", "Search.Type", searchType.getValue()));
        return searchType;
    }

    public static KeyAction getImageVolumeDown() {
        imageVolumeDown = KeyAction.fromValue(prefs.getInt("ImageView", "Key.Volume.Down", imageVolumeDown.getValue()));
        return imageVolumeDown;
    }

    public static boolean isFontBold() {
        fontBold = prefs.getBoolean("TextView", "Font.Bold", fontBold);
        return fontBold;
    }

    public static String getOptionMenuColor() {
        optionMenuColor = prefs.getString("App", "Option.Menu.Color", defaultMenuColor);
        return optionMenuColor;
    }

    public static synchronized boolean saveTtsPosition(Context context, TEzViewText view, int nLast) {
        if (context == null) return false;

        try {
            if (nLast < 0) {
                clearTtsPosition(context);
                return false;
            } else if (!updateTextPosition(view, nLast)) {
                clearTtsPosition(context);
                return false;
            }

            FileEntry fileEntry = FileEntry.parse(view.getFileName());
            if (fileEntry == null) {
                clearTtsPosition(context);
                return false;
            }

            try {
                if (nLast >= 0 && updateTextPosition(view, nLast)) {
                    ViewerState.saveLastFile(context, fileEntry.toString());
                    view.setFileName(fileEntry.toString());
                    view.setFileNameOld(view.getFileName());
                }
            } catch (Exception ignored) {
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("ezview.temp.tts", Context.MODE_PRIVATE);
            if (sharedPreferences == null) return false;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) return false;

            editor.putString("file", view.getFileName());
            editor.putInt("pos", nLast);
            editor.commit();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void setImageBtPrev(KeyAction nID) {
        imageBtPrev = nID;
        prefs.putInt("ImageView", "BT.button.prev", nID.getValue());
    }

    public static void setOptionButtonPosition(OptionButtonPosition nID) {
        optionButtonPosition = nID;
        prefs.putInt("App", "Option.Button.Position", nID.getValue());
    }

    public static void setRubyEnabled(boolean value) {
        rubyEnabled = value;
        prefs.putBoolean("TextView", "Change.Ruby", value);
    }

    public static String getCachePath() {
        cachePath = prefs.getString("App", "App.Cache.Path", cachePath);
        return cachePath;
    }

    public static FolderIconType getFolderIconType() {
        folderIconType = FolderIconType.fromValue(prefs.getInt("App", "Folder.Icon.Type", folderIconType.getValue()));
        return folderIconType;
    }

    public static KeyAction getImageVolumeUp() {
        imageVolumeUp = KeyAction.fromValue(prefs.getInt("ImageView", "Key.Volume.Up", imageVolumeUp.getValue()));
        return imageVolumeUp;
    }

    public static String getTextColor() {
        textColor = prefs.getString("TextView", "Color.Text", textColor);
        return textColor;
    }

    public static boolean isTitlePosBottom() {
        titlePosBottom = prefs.getBoolean("App", "View.Title.Pos", titlePosBottom);
        return titlePosBottom;
    }

    public static void setMenuFileTop(boolean value) {
        menuFileTop = value;
        prefs.putBoolean("App", "Menu.File.Top", value);
    }

    public static void setImageBtUse(boolean value) {
        imageBtUse = value;
        prefs.putBoolean("ImageView", "BT.use", value);
    }

    public static void setOptionButtonTransparency(int value) {
        optionButtonTransparency = value;
        prefs.putInt("App", "Option.Button.Transparency", value);
    }

    public static void setTextOrientation(int nID) {
        textOrientation = nID;
        prefs.putInt("TextView", "Screen.Orientation", nID);
    }

    public static boolean isMenuFileTop() {
        menuFileTop = prefs.getBoolean("App", "Menu.File.Top", menuFileTop);
        return menuFileTop;
    }

    public static int getFullScreen() {
        fullScreen = prefs.getInt("App", "FullScreen", fullScreen);
        return fullScreen;
    }

    public static boolean isZoomKeep() {
        zoomKeep = prefs.getBoolean("ImageView", "Zoom.Keep", zoomKeep);
        return zoomKeep;
    }

    public static int getFontName() {
        fontName = prefs.getInt("TextView", "Font.Name", fontName);
        if (fontName < 0) fontName = 0;
        if (fontName > 3) fontName = 3;
        return fontName;
    }

    public static int getTitleBarHeight() {
        return titleBarHeight;
    }

    public static void setNaviBarColor(int value) {
        naviBarColor = value;
        prefs.putInt("App", "App.NaviBar.Color", value);
    }

    public static void setImageBackMode(int value) {
        imageBackMode = value;
        prefs.putInt("ImageView", "Color.Back.Mode", value);
    }

    public static void setFinishAction(FinishAction nID) {
        finishAction = nID;
        prefs.putInt("App", "File.Finish", nID.getValue());
    }

    public static void setTextPageScrollHorz(boolean value) {
        textPageScrollHorz = value;
        prefs.putBoolean("TextView", "Page.Move.Scroll.Horz", value);
    }

    public static int getNaviBarColor() {
        naviBarColor = prefs.getInt("App", "App.NaviBar.Color", naviBarColor);
        return naviBarColor;
    }

    public static boolean isGestureBright() {
        gestureBright = prefs.getBoolean("App", "Gesture.Bright", gestureBright);
        return gestureBright;
    }

    public static int getKeepScreen() {
        keepScreen = prefs.getInt("App", "KeepScreen", keepScreen);
        return keepScreen;
    }

    public static int getFontScale() {
        fontScale = prefs.getInt("TextView", "Font.Scale", fontScale);
        return fontScale;
    }

    public static boolean isTitleBattery() {
        titleBattery = prefs.getBoolean("App", "View.Title.Battery", titleBattery);
        return titleBattery;
    }

    public static void setFingerprint(boolean value) {
        fingerprint = value;
        prefs.putBoolean("App", "App.Pass.FingerPrint", value);
    }

    public static void setImageKeyBack(KeyBackAction nID) {
        imageKeyBack = nID;
        prefs.putInt("ImageView", "Key.Back", nID.getValue());
    }

    public static void applyBrightness(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        if (context == null) return;

        try {
            captureSystemBright(context);
            Activity activity = (Activity) context;
            if (activity.getWindow() == null) return;

            int nBright = getScreenBright(context);
            WindowManager.LayoutParams layout = activity.getWindow().getAttributes();

            if (isBrightUse()) {
                layout.screenBrightness = (float) nBright / 100;
                activity.getWindow().setAttributes(layout);
            } else if (brightChanged) {
                layout.screenBrightness = (float) systemBright;
                activity.getWindow().setAttributes(layout);
                layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                activity.getWindow().setAttributes(layout);
            }
        } catch (Exception ignored) {
        }
    }

    public static void setTextPageScroll(boolean value) {
        textPageScroll = value;
        prefs.putBoolean("TextView", "Page.Move.Scroll", value);
    }

    public static boolean isFingerprint() {
        fingerprint = prefs.getBoolean("App", "App.Pass.FingerPrint", fingerprint);
        return fingerprint;
    }

    public static boolean isGestureList() {
        gestureList = prefs.getBoolean("App", "Gesture.List", gestureList);
        return gestureList;
    }

    public static long getKeepScreenTimeout() {
        int minutes = 15;
        switch (getKeepScreen()) {
            case 0:
                minutes = 1;
                break;
            case 1:
                minutes = 480;
                break;
            case 2:
                minutes = 5;
                break;
            case 3:
                minutes = 10;
                break;
            case 4:
                minutes = 20;
                break;
            case 5:
                minutes = 30;
                break;
            case 6:
                minutes = 60;
                break;
        }
        return minutes * 60L * 1000L;
    }

    public static boolean isFontShadow() {
        fontShadow = prefs.getBoolean("TextView", "Font.Shadow", fontShadow);
        return fontShadow;
    }

    public static boolean isTitleFile() {
        titleFile = prefs.getBoolean("App", "View.Title.File", titleFile);
        return titleFile;
    }

    public static void setSelection(Context context, int index, int nPosition, String filePath) {
        writeSelection(context, index, nPosition, filePath);
        if (index == 0) {
            ViewerState.selectedIndex = nPosition;
        }
    }

    public static void setCutCenter(int value) {
        if (value >= 0 && value <= 90) {
            cutCenter = value;
            prefs.putInt("ImageView", "Cut.Center", value);
        }
    }

    public static void setScreenBright(Context context, int brightness) {
        if (brightness < 0) brightness = getScreenBright(context);
        if (brightness > 100) brightness = 100;
        else if (brightness < 0) brightness = 0;
        screenBright = brightness;
        prefs.putInt("App", "Screen.Bright", brightness);
        applyBrightness(context);
    }

    public static void setSmoothScroll(boolean value) {
        smoothScroll = value;
        prefs.putBoolean("TextView", "Scroll.Smooth", value);
    }

    public static boolean resetPasswordFlag() {
        passwordFlag = false;
        return passwordFlag;
    }

    public static List<DeviceEntry> getDevices() {
        return devices;
    }

    public static String getLastFileFolder(Context context) {
        try {
            lastFolder = "";
            FileEntry fileEntry = getLastHistory(context);
            if (fileEntry != null) {
                fileEntry = new FileEntry(fileEntry);
                String strPath = fileEntry.getPath();
                fileEntry.setPart(0, (fileEntry.isFile() ? FileUtil.getParent(strPath) : strPath));
                lastFolder = fileEntry.toString();
            }

            if (lastFolder.isEmpty()) lastFolder = getDefaultPath();
            if (lastFolder.isEmpty()) lastFolder = FileUtil.normalizePath(FileUtil.resolveStoragePath(context, "#SD"));
        } catch (Exception ignored) {
            lastFolder = "";
        }

        return lastFolder;
    }

    public static float getFontSize() {
        fontSize = prefs.getFloat("TextView", "Font.Size", fontSize);
        if (fontSize < -2.0F) fontSize = -2.0F;
        return fontSize;
    }

    public static boolean isTitleTime() {
        titleTime = prefs.getBoolean("App", "View.Title.Time", titleTime);
        return titleTime;
    }

    public static void setStartupPath(Context context, String path) {
        String value;
        if (!path.isEmpty()) {
            path = FileResolver.toRealPath(context, path);
            FileEntry fileEntry = FileEntry.parse(path);
            if (fileEntry != null) {
                fileEntry.setTemporary(true);
                path = fileEntry.toString();
            }
            value = FileResolver.toStoredPath(context, path);
            startupPath = FileResolver.toRealPath(context, value);
        } else {
            value = "";
            startupPath = "";
        }
        prefs.putString("App", "App.Startup.Path", value);
    }

    public static void setCutLeft(int value) {
        if (value >= 0 && cutRight + value <= 90) {
            cutLeft = value;
            prefs.putInt("ImageView", "Cut.Left", value);
        }
    }

    public static void setBrightUse(Context context, boolean value) {
        brightUse = value;
        prefs.putBoolean("App", "Screen.Bright.Use", value);
        applyBrightness(context);
    }

    public static void setSplitLine(boolean value) {
        splitLine = value;
        prefs.putBoolean("TextView", "Split.Line", value);
    }

    public static int loadSelection(Context context, int index) {
        int nResult = readSelection(context, index);
        if (index == 0 && ViewerState.selectedIndex < 0) ViewerState.selectedIndex = nResult;
        return nResult;
    }

    public static NameIndex getDeviceIndex() {
        return deviceIndex;
    }

    public static String getLastLocalFolder(Context context) {
        try {
            lastFolder = "";
            // the newest history entry that is not on a remote device
            for (int a = history.size() - 1; a >= 0; a--) {
                FileEntry fe = history.get(a);
                if (fe == null) continue;

                fe = new FileEntry(fe);
                String strPath = fe.getPath();
                if (fe.isFile()) strPath = FileUtil.getParent(strPath);

                if (FileResolver.isRemote(context, strPath)) continue;
                fe.setPart(0, strPath);
                lastFolder = fe.toString();
                break;
            }

            if (lastFolder.isEmpty()) lastFolder = getDefaultPath();
            if (lastFolder.isEmpty()) lastFolder = FileUtil.normalizePath(FileUtil.resolveStoragePath(context, "#SD"));
        } catch (Exception ignored) {
            lastFolder = "";
        }

        return lastFolder;
    }

    public static String getUserFont() {
        if (!ViewerState.isFullVersion()) return "";
        userFont = FileUtil.decode(prefs.getString("TextView", "Font.User", userFont)).trim();
        return userFont;
    }

    public static LinearLayout findVisibleTitleBar(Activity activity) {
        if (activity == null) return null;
        try {
            LinearLayout layoutTitleBar_Top = activity.findViewById(R.id.layoutViewTitleBar);
            LinearLayout layoutTitleBar_Bottom = activity.findViewById(R.id.layoutViewTitleBar_Bottom);
            if (layoutTitleBar_Top == null) return null;
            if (layoutTitleBar_Bottom == null) return null;

            TextView txtBlankTop = layoutTitleBar_Top.findViewById(R.id.layoutViewTitleBlank);
            TextView txtBlankBottom = layoutTitleBar_Bottom.findViewById(R.id.layoutViewTitleBlank);
            if (txtBlankTop == null) return null;
            if (txtBlankBottom == null) return null;

            int nNavigation = FileUtil.getNavigationBarHeight(activity, false);
            int nInset = isFullScreenMode(activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? 0 : nNavigation;
            int nBottom = (FileUtil.isMultiWindow(activity) ? 0 : nInset) - getChildHeight(layoutTitleBar_Bottom, R.id.layoutViewTitleBar_Main);
            if (nBottom < 0) nBottom = 0;

            if (FileUtil.isVisible(layoutTitleBar_Top)) {
                if (titleBarListener != null) {
                    titleBarListener.onLayoutChanged(layoutTitleBar_Top.getHeight(), nBottom, txtBlankTop.getHeight());
                }
                return layoutTitleBar_Top;
            }
            if (FileUtil.isVisible(layoutTitleBar_Bottom)) {
                if (titleBarListener != null) {
                    titleBarListener.onLayoutChanged(0, layoutTitleBar_Bottom.getHeight(), txtBlankBottom.getHeight());
                }
                return layoutTitleBar_Bottom;
            }
            if (titleBarListener != null) {
                titleBarListener.onLayoutChanged(0, 0, 0);
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    public static void setStartupType(int startUpType) {
        startupType = startUpType;
        prefs.putInt("App", "App.Startup.Type", startUpType);
    }

    public static void setCutRight(int value) {
        if (value >= 0 && cutLeft + value <= 90) {
            cutRight = value;
            prefs.putInt("ImageView", "Cut.Right", value);
        }
    }

    public static void setScreenOrientation(int value) {
        if (value < 0) value = 0;
        if (value > 4) value = 4;
        screenOrientation = value;
        prefs.putInt("App", "Screen.Orientation", value);
    }

    public static void setTextSplitType(SplitType nID) {
        textSplitType = nID;
        prefs.putInt("TextView", "Split.Type", nID.getValue());
    }

    public static String getStartupPath(Context context) {
        startupPath = prefs.getString("App", "App.Startup.Path", startupPath);
        if (!startupPath.isEmpty()) {
            startupPath = FileResolver.toRealPath(context, startupPath);
        }

        return startupPath;
    }

    public static DeviceEntry findDeviceForPath(Context context, String data) {
        try {
            data = FileResolver.toRealPath(context, data);
            if (!data.startsWith("/")) {
                int n = data.indexOf("/");
                if (n <= 0) return findDevice(data);
                else return findDevice(data.substring(0, n));
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    private static int getChildHeight(View mainLayout, int id) {
        if (mainLayout == null) return 0;
        try {
            View vTemp = mainLayout.findViewById(id);
            if (vTemp == null) return 0;

            return vTemp.getHeight();
        } catch (Exception ignored) {
            return 0;
        }
    }

    public static boolean isShowImage() {
        showImage = prefs.getBoolean("TextView", "View.Image", true);
        if (!ViewerState.isImageOptionEnabled()) showImage = true;
        return showImage;
    }

    public static boolean isTitleOverlay() {
        titleOverlay = prefs.getBoolean("App", "View.Title.Overlay", titleOverlay);
        return titleOverlay;
    }

    public static void limitList(List<FileEntry> fileList, int maxCount) {
        if (fileList == null) return;
        if (maxCount < 0) maxCount = 3000;
        if (maxCount == 0) {
            fileList.clear();
            return;
        }
        try {
            while (fileList.size() > maxCount) fileList.remove(0);
        } catch (Exception ignored) {
        }
    }

    public static void setCutSpace(boolean value) {
        cutSpace = value;
        prefs.putBoolean("ImageView", "Cut.Space", value);
    }

    public static void applyOrientation(AppCompatActivity activity, FileType fileType) {
        try {
            int orientation = getScreenOrientation();
            if (fileType == FileType.TEXT) {
                if (getTextOrientation() > 0) {
                    orientation = getTextOrientation() - 1;
                }
            } else if (fileType == FileType.IMAGE && getImageOrientation() > 0) {
                orientation = getImageOrientation() - 1;
            }

            if (orientation < 0) orientation = 0;
            if (orientation > 4) orientation = 4;

            switch (orientation) {
                case 0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    break;
                case 1:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 2:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 3:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case 4:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    public static void setTtsAutoStop(TtsAutoStop nID) {
        if (ttsAutoStop == nID) return;
        ttsAutoStop = nID;
        prefs.putInt("TextView", "TTS.AutoStop", nID.getValue());
    }

    public static int getStartupType() {
        startupType = prefs.getInt("App", "App.Startup.Type", startupType);
        return startupType;
    }

    public static DeviceEntry getDeviceAt(int index) {
        try {
            if (index < 0 || index >= deviceIndex.size()) return null;
            return DeviceEntry.parse(deviceIndex.valueAt(index));
        } catch (Exception ignored) {
        }
        return null;
    }

    public static int getMaxHistory() {
        maxHistory = prefs.getInt("App", "History.Max", defaultMaxHistory);
        if (maxHistory < 0) maxHistory = -1;
        return maxHistory;
    }

    public static boolean isIndent() {
        indent = prefs.getBoolean("TextView", "Indent", indent);
        return indent;
    }

    public static boolean isTitleShow() {
        titleShow = prefs.getBoolean("App", "View.Title.Show", titleShow);
        return titleShow;
    }

    public static void setKeyBack(int value) {
        keyBack = value;
        prefs.putInt("App", "Key.Back", value);
    }

    public static void setImageMarginBottom(int value) {
        imageMarginBottom = value;
        prefs.putInt("ImageView", "Margin.Bottom", value);
    }

    public static void setMsgProcess(boolean value) {
        msgProcess = true;
        prefs.putBoolean("App", "Msg.Process", true);
    }

    public static void setTtsDelay(int value) {
        if (value < 0) value = 0;
        if (value > 2000) value = 2000;
        if (ttsDelay == value) return;
        ttsDelay = value;
        prefs.putInt("TextView", "TTS.Delay.Time", value);
    }

    public static void addBookmark(Context context, String filePath, String title, boolean bSave) {
        try {
            if (bookmarks == null) return;

            FileEntry fileEntry = FileEntry.parse(filePath);
            if (fileEntry == null) return;

            // an existing entry for the same address is replaced
            removeBookmark(context, filePath, false);

            fileEntry.setTemporary(false);
            if (title != null) fileEntry.setTitle(title);
            bookmarks.add(fileEntry);

            if (bSave) ViewerState.saveBookmarks(context);
        } catch (Exception ignored) {
        }
    }

    public static int getKeyBack() {
        keyBack = prefs.getInt("App", "Key.Back", keyBack);
        return keyBack;
    }

    public static String getDeviceTitleAt(int index) {
        try {
            if (index < 0 || index >= deviceIndex.size()) return "";
            DeviceEntry deviceEntry = DeviceEntry.parse(deviceIndex.valueAt(index));
            if (deviceEntry == null) return "";

            return deviceEntry.getTitle();
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String pipeToNewline(String text) {
        String strResult = text;
        try {
            if (text == null || text.isEmpty()) return "";
            TextEditor editor = new TextEditor(text);
            editor.removeAll(0, '\r', false);
            editor.replaceAll(0, '|', '\n', false);

            strResult = editor.toText();
        } catch (Exception ignored) {
        }
        return strResult;
    }

    public static int getIndentSize() {
        indentSize = prefs.getInt("TextView", "Indent.size", indentSize);
        if (indentSize < 1) indentSize = 1;
        if (indentSize > 50) indentSize = 50;
        return indentSize;
    }

    public static boolean isTitleTimeUsed() {
        titleTimeUsed = prefs.getBoolean("App", "View.Title.TimeUsed", titleTimeUsed);
        return titleTimeUsed;
    }

    public static void setBackupOptions(BackupOptions options) {
        backupOptions.copyFrom(options);

        setBackupApp(backupOptions.app);
        setBackupTextView(backupOptions.textView);
        setBackupImageView(backupOptions.imageView);
        setBackupHistory(backupOptions.history);
        setBackupFavorites(backupOptions.favorites);
        setBackupBookmark(backupOptions.bookmark);
        setBackupDevice(backupOptions.device);
        setBackupDevicePassword(backupOptions.devicePassword);
    }

    public static void setImageMarginTop(int value) {
        imageMarginTop = value;
        prefs.putInt("ImageView", "Margin.Top", value);
    }

    public static void setSwipeMenuTab(boolean value) {
        swipeMenuTab = value;
        prefs.putBoolean("App", "Swipe.MenuTab", value);
    }

    public static void setTtsLang(String nID) {
        if (ttsLang.equals(nID)) return;
        ttsLang = nID;
        prefs.putString("TextView", "TTS.Lang", nID);
    }

    public static void clearBookmarks(Context context, boolean bSave) {
        if (bookmarks != null && bookmarks.size() > 0) {
            bookmarks.clear();
            if (bSave) ViewerState.saveBookmarks(context);
        }
    }

    public static BackupOptions getBackupOptions() {
        return backupOptions;
    }

    public static DeviceEntry findDevice(String name) {
        try {
            if (name == null || name.isEmpty()) return null;
            return DeviceEntry.parse(deviceIndex.get(name));
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String newlineToPipe(String text) {
        String strResult = text;
        try {
            if (text == null || text.isEmpty()) return "";
            TextEditor editor = new TextEditor(text);
            editor.removeAll(0, '\r', false);
            editor.replaceAll(0, '\n', '|', false);

            strResult = editor.toText();
        } catch (Exception ignored) {
        }
        return strResult;
    }

    public static int getLineSpace() {
        lineSpace = prefs.getInt("TextView", "LineSpace", lineSpace);
        return lineSpace;
    }

    public static PageAnimation getTextFileAnimation() {
        textFileAnimation = PageAnimation.fromValue(prefs.getInt("TextView", "File.Ani", textFileAnimation.getValue()));
        return textFileAnimation;
    }

    public static void setBackupApp(boolean value) {
        backupOptions.app = value;
        prefs.putBoolean("App", "Config.Backup.App", value);
    }

    public static void setImageMarginWidth(int value) {
        imageMarginWidth = value;
        prefs.putInt("ImageView", "Margin.Width", value);
    }

    public static void setTtsLangSelect(boolean value) {
        ttsLangSelect = value;
        prefs.putBoolean("TextView", "TTS.lang.select", value);
    }

    public static boolean keepOnlyBookmark(Context context, int index, boolean bSave) {
        try {
            if (bookmarks == null) return false;

            if (index < 0 || index >= bookmarks.size()) return false;
            FileEntry fileEntry = bookmarks.get(index);
            if (fileEntry == null) return false;

            bookmarks.clear();
            bookmarks.add(fileEntry);

            if (bSave) ViewerState.saveBookmarks(context);

            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isBackupApp() {
        backupOptions.app = prefs.getBoolean("App", "Config.Backup.App", backupOptions.app);
        return backupOptions.app;
    }

    public static boolean isImageAnimation() {
        imageAnimation = prefs.getBoolean("ImageView", "View.Ani", imageAnimation);
        return imageAnimation;
    }

    public static int getModeBw() {
        modeBw = prefs.getInt("App", "Mode.BW", modeBw);
        return modeBw;
    }

    public static boolean isViewLink() {
        viewLink = prefs.getBoolean("TextView", "View.Link", viewLink);
        return viewLink;
    }

    public static NameIndexSpen getSpenAirHorz() {
        spenAirHorz = NameIndexSpen.fromValue(prefs.getInt("App", "SPen.Air.Horz", spenAirHorz.getValue()));
        return spenAirHorz;
    }

    public static void setBackupBookmark(boolean value) {
        backupOptions.bookmark = value;
        prefs.putBoolean("App", "Config.Backup.Bookmark", value);
    }

    public static void setImagePageAnimation(PageAnimation nID) {
        imagePageAnimation = nID;
        prefs.putInt("ImageView", "Page.Ani", nID.getValue());
    }

    public static void setTextAutoScrollTime(int value) {
        if (value < 5000) value = 5000;
        if (value > 3600000) value = 3600000;
        if (textAutoScrollTime == value) return;
        textAutoScrollTime = value;
        prefs.putInt("TextView", "AutoScroll.Time", value);
    }

    public static void setTtsNotibar(boolean value) {
        ttsNotibar = value;
        prefs.putBoolean("TextView", "TTS.notibar", value);
    }

    public static boolean keepOnlyBookmarkPath(Context context, String filePath, boolean bSave) {
        try {
            if (bookmarks == null) return false;

            return keepOnlyBookmark(context, indexOfBookmark(filePath, true), bSave);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isBackupBookmark() {
        backupOptions.bookmark = prefs.getBoolean("App", "Config.Backup.Bookmark", backupOptions.bookmark);
        return backupOptions.bookmark;
    }

    public static int getImageAutoScrollTime() {
        imageAutoScrollTime = prefs.getInt("ImageView", "AutoScroll.Time", imageAutoScrollTime);
        return imageAutoScrollTime;
    }

    public static boolean isReaderMode() {
        readerMode = prefs.getBoolean("App", "Mode.Reader", readerMode);
        return readerMode;
    }

    public static int getTextMarginBottom() {
        textMarginBottom = prefs.getInt("TextView", "Margin.Bottom", textMarginBottom);
        return textMarginBottom;
    }

    public static NameIndexSpen getSpenAirVert() {
        spenAirVert = NameIndexSpen.fromValue(prefs.getInt("App", "SPen.Air.Vert", spenAirVert.getValue()));
        return spenAirVert;
    }

    public static void setBackupDevice(boolean value) {
        backupOptions.device = value;
        prefs.putBoolean("App", "Config.Backup.Device", value);
    }

    public static void setImagePageMove(int value) {
        imagePageMove = value;
        prefs.putInt("ImageView", "Page.Move", value);
    }

    public static void setTextAutoScrollType(ScrollUnit value) {
        if (textAutoScrollType == value) return;
        textAutoScrollType = value;
        prefs.putInt("TextView", "AutoScroll.Type", value.getValue());
    }

    public static void setTtsPitch(int value) {
        if (value < 50) value = 50;
        if (value > 200) value = 200;
        if (ttsPitch == value) return;
        ttsPitch = value;
        prefs.putInt("TextView", "TTS.Pitch", value);
    }

    public static boolean removeBookmarkAt(Context context, int index, boolean bSave) {
        try {
            if (bookmarks == null) return false;

            if (index < 0 || index >= bookmarks.size()) return false;

            bookmarks.remove(index);
            if (bSave) ViewerState.saveBookmarks(context);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isBackupDevice() {
        backupOptions.device = prefs.getBoolean("App", "Config.Backup.Device", backupOptions.device);
        return backupOptions.device;
    }

    public static ScrollUnit getImageAutoScrollType() {
        imageAutoScrollType = ScrollUnit.fromValue(prefs.getInt("ImageView", "AutoScroll.Type", imageAutoScrollType.getValue()));
        return imageAutoScrollType;
    }

    public static boolean isTouchSoundMute() {
        touchSoundMute = prefs.getBoolean("App", "Touch.Sound.Mute", touchSoundMute);
        return touchSoundMute;
    }

    public static int getTextMarginSplit() {
        textMarginSplit = prefs.getInt("TextView", "Margin.Split", textMarginSplit);
        return textMarginSplit;
    }

    public static NameIndexSpen getSpenButton() {
        spenButton = NameIndexSpen.fromValue(prefs.getInt("App", "SPen.Button", spenButton.getValue()));
        return spenButton;
    }

    public static void setBackupDevicePassword(boolean value) {
        backupOptions.devicePassword = value;
        prefs.putBoolean("App", "Config.Backup.Device.SavePW", value);
    }

    public static void setZoomIgnore(boolean value) {
        zoomIgnore = value;
        prefs.putBoolean("ImageView", "Page.Move.Zoom.Ignore", value);
    }

    public static void setTextBtKeep(boolean value) {
        textBtKeep = value;
        prefs.putBoolean("TextView", "BT.button.connection.keep", value);
    }

    public static void setTtsSpec(TtsSpec nID) {
        ttsSpec = nID;
        prefs.putInt("TextView", "TTS.spec.ignore", nID.getValue());
    }

    public static boolean removeBookmark(Context context, String filePath, boolean bSave) {
        try {
            if (bookmarks == null) return false;

            return removeBookmarkAt(context, indexOfBookmark(filePath, true), bSave);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isBackupDevicePassword() {
        backupOptions.devicePassword = prefs.getBoolean("App", "Config.Backup.Device.SavePW", backupOptions.devicePassword);
        return backupOptions.devicePassword;
    }

    public static boolean isImageBtKeep() {
        if (!ViewerState.isFullVersion()) return false;
        imageBtKeep = prefs.getBoolean("ImageView", "BT.button.connection.keep", imageBtKeep);
        return imageBtKeep;
    }

    public static boolean isNetworkDownAll() {
        networkDownAll = prefs.getBoolean("App", "Network.Down.All", networkDownAll);
        return networkDownAll;
    }

    public static int getTextMarginTop() {
        textMarginTop = prefs.getInt("TextView", "Margin.Top", textMarginTop);
        return textMarginTop;
    }

    public static boolean isSpenUse() {
        spenUse = prefs.getBoolean("App", "SPen.Use", spenUse);
        return spenUse;
    }

    public static void setBackupFavorites(boolean value) {
        backupOptions.favorites = value;
        prefs.putBoolean("App", "Config.Backup.Favorites", value);
    }

    public static void setImageQuality(ImageQuality nID) {
        imageQuality = nID;
        prefs.putInt("ImageView", "Image.Quality", nID.getValue());
    }

    public static void setTextBtNext(KeyAction nID) {
        textBtNext = nID;
        prefs.putInt("TextView", "BT.button.next", nID.getValue());
    }

    public static void setTtsSpeed(int value) {
        if (value < 50) value = 50;
        if (value > 500) value = 500;
        if (ttsSpeed == value) return;
        ttsSpeed = value;
        prefs.putInt("TextView", "TTS.Speed", value);
    }

    public static void updateBookmark(Context context, String filePath, boolean bSave) {
        try {
            if (bookmarks == null) return;

            FileEntry fileEntry = FileEntry.parse(filePath);
            if (fileEntry == null) return;

            int index = indexOfBookmark(filePath, true);
            if (index >= 0 && index < bookmarks.size()) {
                bookmarks.set(index, fileEntry);
                ViewerState.saveBookmarks(context);
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isBackupFavorites() {
        backupOptions.favorites = prefs.getBoolean("App", "Config.Backup.Favorites", backupOptions.favorites);
        return backupOptions.favorites;
    }

    public static KeyAction getImageBtNext() {
        imageBtNext = KeyAction.fromValue(prefs.getInt("ImageView", "BT.button.next", imageBtNext.getValue()));
        return imageBtNext;
    }

    public static boolean isNetworkDownWifi() {
        networkDownWifi = prefs.getBoolean("App", "Network.Down.Wifi", networkDownWifi);
        return networkDownWifi;
    }

    public static int getTextMarginWidth() {
        textMarginWidth = prefs.getInt("TextView", "Margin.Width", textMarginWidth);
        return textMarginWidth;
    }

    public static int getTouchActionValue(FileType fileType, TouchGesture gesture, int column, int row) {
        String keyPrefix = getGestureKey(gesture);
        TouchAction action;
        if (row == 0) {
            action = TouchAction.PAGE_PREV;
        } else if (row == 2) {
            action = TouchAction.PAGE_NEXT;
        } else if (row == 1) {
            if (column == 0) action = TouchAction.VIEW_OPTION;
            else if (column == 2) action = TouchAction.OPTION;
            else action = TouchAction.NONE;
        } else {
            action = TouchAction.NONE;
        }

        String strTitle = "ImageView";
        if (fileType == FileType.IMAGE) {
            // centre of the screen
            if (column == 1 && row == 1) action = TouchAction.ZOOM;
        } else {
            strTitle = "TextView";
        }

        // only a single tap has default actions
        int defaultValue = (gesture == TouchGesture.SINGLE_TAP ? action : TouchAction.NONE).getValue();
        String key = String.format(Locale.getDefault(), "%s.%d_%d", keyPrefix, column, row);
        return prefs.getInt(strTitle, key, defaultValue);
    }

    public static void setBackupHistory(boolean value) {
        backupOptions.history = value;
        prefs.putBoolean("App", "Config.Backup.History", value);
    }

    public static void setImageOrientation(int value) {
        imageOrientation = value;
        prefs.putInt("ImageView", "Screen.Orientation", value);
    }

    public static void setTextBtPlayPause(KeyAction nID) {
        textBtPlayPause = nID;
        prefs.putInt("TextView", "BT.button.play_pause", nID.getValue());
    }

    public static void setTtsStopTel(boolean value) {
        ttsStopTel = value;
        prefs.putBoolean("TextView", "TTS.stop.tel", value);
    }

    public static boolean removeBookmarksLike(Context context, int index, boolean bSave) {
        try {
            if (bookmarks == null) return false;

            if (index < 0 || index >= bookmarks.size()) return false;
            FileEntry fileEntry = bookmarks.get(index);
            if (fileEntry == null) return false;

            String filePath = fileEntry.getPath();
            for (int a = bookmarks.size() - 1; a >= 0; a--) {
                FileEntry fileEntryTemp = bookmarks.get(a);
                if (fileEntryTemp == null || filePath.equalsIgnoreCase(fileEntryTemp.getPath())) {
                    bookmarks.remove(a);
                }
            }

            if (bSave) ViewerState.saveBookmarks(context);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isBackupHistory() {
        backupOptions.history = prefs.getBoolean("App", "Config.Backup.History", backupOptions.history);
        return backupOptions.history;
    }

    public static KeyAction getImageBtPlayPause() {
        imageBtPlayPause = KeyAction.fromValue(prefs.getInt("ImageView", "BT.button.play_pause", imageBtPlayPause.getValue()));
        return imageBtPlayPause;
    }

    public static boolean isNetworkListWifi() {
        networkListWifi = prefs.getBoolean("App", "Network.List.Wifi", networkListWifi);
        return networkListWifi;
    }

    public static PageAnimation getTextPageAnimation() {
        return PageAnimation.NONE;
    }

    public static int getCornerActionValue(FileType fileType, TouchCorner corner) {
        if (corner == TouchCorner.NONE) return 0;

        String strTitle = fileType == FileType.IMAGE ? "ImageView" : "TextView";
        String key = getCornerKey(corner);
        TouchAction action = TouchAction.NONE;
        if (corner == TouchCorner.TOP_LEFT) action = TouchAction.TOC_LIST;
        else if (corner == TouchCorner.TOP_RIGHT) action = TouchAction.FOLDER_LIST;
        else if (corner == TouchCorner.BOTTOM_LEFT) action = TouchAction.BOOKMARK;
        else if (corner == TouchCorner.BOTTOM_RIGHT) action = TouchAction.HISTORY;

        return prefs.getInt(strTitle, key, action.getValue());
    }

    public static void setBackupImageView(boolean value) {
        backupOptions.imageView = value;
        prefs.putBoolean("App", "Config.Backup.ImageView", value);
    }

    public static void setImagePageScrollHorz(int value) {
        imagePageScrollHorz = value;
        prefs.putInt("ImageView", "Page.Move.Scroll.Horz", value);
    }

    public static void setTextBtPrev(KeyAction nID) {
        textBtPrev = nID;
        prefs.putInt("TextView", "BT.button.prev", nID.getValue());
    }

    public static void setArrangeType(ArrangeType nID) {
        arrangeType = nID;
        prefs.putInt("TextView", "Change.Arrange.Type", nID.getValue());
    }

    public static boolean removeBookmarksOfPath(Context context, String filePath, boolean bSave) {
        try {
            if (bookmarks == null) return false;

            return removeBookmarksLike(context, indexOfBookmark(filePath, true), bSave);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isBackupImageView() {
        backupOptions.imageView = prefs.getBoolean("App", "Config.Backup.ImageView", backupOptions.imageView);
        return backupOptions.imageView;
    }

    public static KeyAction getImageBtPrev() {
        imageBtPrev = KeyAction.fromValue(prefs.getInt("ImageView", "BT.button.prev", imageBtPrev.getValue()));
        return imageBtPrev;
    }

    public static int getCutoutInset(Activity activity) {
        int result = 0;
        try {
            if (useCutoutInset(activity, true)) {
                int nValue = 0;
                if (FileUtil.getDisplayCutout().top > 0) {
                    nValue = FileUtil.getDisplayCutout().top;
                } else if (FileUtil.getDisplayCutout().bottom > 0) {
                    nValue = FileUtil.getDisplayCutout().bottom;
                }

                result = nValue >= 0 ? nValue : 0;
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public static int getTextPageMove() {
        textPageMove = prefs.getInt("TextView", "Page.Move", textPageMove);
        return textPageMove;
    }

    public static void addFavorite(Context context, String filePath, boolean bFile, boolean bSave) {
        try {
            filePath = filePath.trim();
            if (filePath.isEmpty()) return;

            if (filePath.contains("//")) return;
            FileEntry fileEntry = FileEntry.parse(FileResolver.toRealPath(context, filePath));
            if (fileEntry == null) return;

            List<String> existList = fileEntry.getParts();
            if (existList != null) {
                while (existList.size() > 1) existList.remove(1);
            }

            fileEntry.setPosition(-1);
            int index = indexOfFavorite(context, fileEntry.toString());
            if (index >= 0) favorites.remove(index);

            favorites.add(fileEntry);

            String key = FileUtil.normalizePath(FileResolver.toRealPath(context, fileEntry.getPath()));
            favoriteIndex.put(key.toLowerCase(), "1");
            limitList(favorites, maxFavorites);

            if (bSave) saveFavorites(context);
        } catch (Exception ignored) {
        }
    }

    public static void setBackupTextView(boolean value) {
        backupOptions.textView = value;
        prefs.putBoolean("App", "Config.Backup.TextView", value);
    }

    public static void setImagePageScroll(boolean value) {
        imagePageScroll = value;
        prefs.putBoolean("ImageView", "Page.Move.Scroll", value);
    }

    public static void setTextBtUse(boolean value) {
        textBtUse = value;
        prefs.putBoolean("TextView", "BT.use", value);
    }

    public static void setTextTouchReverse(boolean value) {
        textTouchReverse = value;
        prefs.putBoolean("TextView", "Touch.Reverse", value);
    }

    public static int indexOfBookmark(String filePath, boolean bTime) {
        try {
            if (bookmarks == null) return -1;

            FileEntry fileEntryFind = FileEntry.parse(filePath);
            if (fileEntryFind == null) return -1;

            for (int i = 0; i < bookmarks.size(); i++) {
                FileEntry fileEntryTemp = bookmarks.get(i);
                if (fileEntryTemp == null) continue;

                if (FileEntry.isSame(fileEntryTemp, fileEntryFind)) {
                    if (bTime && fileEntryTemp.getPosition() != fileEntryFind.getPosition()) continue;
                    return i;
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    public static boolean isBackupTextView() {
        backupOptions.textView = prefs.getBoolean("App", "Config.Backup.TextView", backupOptions.textView);
        return backupOptions.textView;
    }

    public static boolean isImageBtUse() {
        imageBtUse = prefs.getBoolean("ImageView", "BT.use", imageBtUse);
        return imageBtUse;
    }

    public static NextFileAction getNextFileAction() {
        nextFileAction = NextFileAction.fromValue(prefs.getInt("App", "File.Next", nextFileAction.getValue()));
        return nextFileAction;
    }

    public static boolean isPagePrevLine() {
        pagePrevLine = prefs.getBoolean("TextView", "Page.PrevLine", pagePrevLine);
        return pagePrevLine;
    }

    public static void clearFavorites(Context context) {
        try {
            favorites.clear();
            favoriteIndex.clear();
            saveFavorites(context);
        } catch (Exception ignored) {
        }
    }

    public static void setCacheTime(CacheDuration duration) {
        cacheTime = duration;
        prefs.putInt("App", "App.Cache.Time", duration.getValue());
    }

    public static void setImageShuffle(boolean value) {
        imageShuffle = value;
        prefs.putBoolean("ImageView", "View.Shuffle", value);
    }

    public static void setBackColor(String value) {
        if (value.isEmpty()) return;
        backColor = value;
        prefs.putString("TextView", "Color.Back", value);
    }

    public static void setTrimLeft(boolean value) {
        trimLeft = value;
        prefs.putBoolean("TextView", "Trim.Left", value);
    }

    public static String[] sortBookmarks() {
        try {
            if (bookmarks == null || bookmarks.size() <= 0) return null;

            List<String> lines = new ArrayList<>();
            for (FileEntry fileEntry : bookmarks) {
                String filePath = fileEntry.toString();
                if (filePath.contains("//")) continue;
                lines.add(filePath);
            }
            FileUtil.sortList(lines, true);
            int nSize = lines.size();
            String[] result = new String[nSize];
            for (int i = 0; i < nSize; i++) {
                result[i] = lines.get(i);
            }

            bookmarks.clear();
            for (String strTemp : lines) {
                bookmarks.add(FileEntry.parse(strTemp));
            }

            return result;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String formatMemo(String text) {
        String strTitle = "";
        if (text == null) return "";

        try {
            if (text.isEmpty()) return "";
            TextEditor editor = new TextEditor(text);
            // the title is separated from the contents by U+0003
            int nLineStart = editor.indexOf(0, '\u0003', false);
            String strContents;
            if (nLineStart >= 0) {
                if (nLineStart > 0) {
                    strTitle = editor.substring(0, nLineStart).trim();
                }
                strContents = editor.substring(nLineStart + 1, editor.length() - nLineStart - 1).trim();
            } else {
                strContents = text;
            }

            if (!strTitle.isEmpty()) text = "<" + strTitle + ">" + "\n" + strContents;
        } catch (Exception ignored) {
        }
        return text;
    }

    public static int getImageBackMode() {
        imageBackMode = prefs.getInt("ImageView", "Color.Back.Mode", imageBackMode);
        return imageBackMode;
    }

    public static int getFileStartup() {
        fileStartup = prefs.getInt("App", "File.Startup", fileStartup);
        return fileStartup;
    }

    public static boolean isZoomHorz() {
        zoomHorz = prefs.getBoolean("TextView", "Zoom.Horz", zoomHorz);
        return zoomHorz;
    }

    public static void removeFavorite(Context context, String filePath, boolean bFile, boolean bSave) {
        try {
            FileEntry fileEntry = FileEntry.parse(FileResolver.toRealPath(context, filePath));
            if (fileEntry == null) return;

            int index = indexOfFavorite(context, FileUtil.normalizePath(fileEntry.getPath().trim()).toLowerCase());
            if (index >= 0) {
                favorites.remove(index);
                if (bSave) saveFavorites(context);
            }
        } catch (Exception ignored) {
        }
    }

    public static void setKeepScreenActive(boolean value) {
        keepScreenActive = value;
    }

    public static void setImageSplitType(ImageSplitType nID) {
        imageSplitType = nID;
        prefs.putInt("ImageView", "Split.Type", nID.getValue());
    }

    public static void setBackImageAlpha(int value) {
        backImageAlpha = value;
        prefs.putInt("TextView", "Color.Back.Image.Alpha", value);
    }

    public static void setTrimRight(boolean value) {
        trimRight = value;
        prefs.putBoolean("TextView", "Trim.Right", value);
    }

    public static void importIniConfig(AppCompatActivity activity) {
        try {
            IniConfigLoader ini = new IniConfigLoader();
            String fileName = FileUtil.replaceExtension(getConfigPath(), ".ini");
            ini.load(activity, null, fileName, fileName, getConfigPath());

            if (loadConfig(activity, getConfigPath())) {
                configLoaded = true;
            }

            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.getResources().getConfiguration().setLocale(Locale.ENGLISH);
            }
        } catch (Exception ignored) {
        }
    }

    public static long getCacheTimeMillis() {
        return toMillis(getCacheTime());
    }

    public static KeyBackAction getImageKeyBack() {
        imageKeyBack = KeyBackAction.fromValue(prefs.getInt("ImageView", "Key.Back", imageKeyBack.getValue()));
        return imageKeyBack;
    }

    public static String getTheme() {
        ThemeManager.setTheme(prefs.getString("App", "App.Theme", ThemeManager.getTheme()));
        if (ThemeManager.getTheme() == null || ThemeManager.getTheme().isEmpty()) {
            ThemeManager.setTheme("dark");
        }
        return ThemeManager.getTheme();
    }

    public static boolean isZoomVert() {
        zoomVert = prefs.getBoolean("TextView", "Zoom.Vert", zoomVert);
        return zoomVert;
    }

    public static int indexOfFavorite(Context context, String filePath) {
        return indexOfFile(context, favorites, favoriteIndex, filePath);
    }

    public static void setImageStretch(boolean value) {
        imageStretch = value;
        prefs.putBoolean("ImageView", "View.Stretch", value);
    }

    public static void setBackImageBw(boolean value) {
        backImageBw = value;
        prefs.putBoolean("TextView", "Color.Back.Image.BW", value);
    }

    public static void setUnicodeDecimal(boolean value) {
        unicodeDecimal = value;
        prefs.putBoolean("TextView", "View.Unicode.Decimal", value);
    }

    public static boolean loadConfig(Activity activity, String filePath) {
        return loadConfigFile(activity, filePath, false);
    }

    public static long toMillis(CacheDuration nID) {
        if (nID == CacheDuration.DAY) return 24 * 60 * 60 * 1000L;
        if (nID == CacheDuration.DAY_3) return 3 * 24 * 60 * 60 * 1000L;
        if (nID == CacheDuration.WEEK) return 7 * 24 * 60 * 60 * 1000L;
        if (nID == CacheDuration.WEEK_2) return 2 * 7 * 24 * 60 * 60 * 1000L;
        if (nID == CacheDuration.MONTH) return 30 * 24 * 60 * 60 * 1000L;
        if (nID == CacheDuration.MONTH_2) return 60 * 24 * 60 * 60 * 1000L;
        if (nID == CacheDuration.MONTH_3) return 90 * 24 * 60 * 60 * 1000L;
        if (nID == CacheDuration.MONTH_6) return 180 * 24 * 60 * 60 * 1000L;
        if (nID == CacheDuration.KEEP) return -1;
        return 2 * 24 * 60 * 60 * 1000L;
    }

    public static int getCutCenter() {
        cutCenter = prefs.getInt("ImageView", "Cut.Center", cutCenter);
        return cutCenter;
    }

    public static OptionButtonPosition getOptionButtonPosition() {
        optionButtonPosition = OptionButtonPosition.fromValue(prefs.getInt("App", "Option.Button.Position", optionButtonPosition.getValue()));
        return optionButtonPosition;
    }

    public static RubyType getRubyType() {
        rubyType = RubyType.fromValue(prefs.getInt("TextView", "Ruby.Type", rubyType.getValue()));
        return rubyType;
    }

    public static String[] getFavoritePaths(boolean bReverse) {
        String[] arrResult = new String[favorites.size()];

        try {
            if (!bReverse) {
                int a = 0;
                while (a < favorites.size()) {
                    arrResult[a] = favorites.get(a).toString();
                    a++;
                }
            } else {
                int i = 0;
                for (int a = favorites.size() - 1; a >= 0; a--) {
                    arrResult[i] = favorites.get(a).toString();
                    i++;
                }
            }
        } catch (Exception ignored) {
        }

        return arrResult;
    }

    public static void setDefaultPath(Context context, String path) {
        String strPath = "";
        if (path == null) path = "";

        if (!path.isEmpty()) {
            FileEntry fileEntry = FileEntry.parse(FileResolver.toRealPath(context, path));
            if (fileEntry == null) return;
            path = fileEntry.getPath();
            fileEntry.setPart(0, ((fileEntry.isFile() ? FileUtil.getParent(path) : path)));
            strPath = FileResolver.toStoredPath(context, fileEntry.toString());
            defaultPath = FileResolver.toRealPath(context, strPath);
        } else {
            defaultPath = "";
        }

        prefs.putString("App", "Path.Def", FileUtil.encode(strPath));
    }

    public static void setImageTouchReverse(boolean value) {
        imageTouchReverse = value;
        prefs.putBoolean("ImageView", "Touch.Reverse", value);
    }

    public static void setBackImage(String str) {
        backImage = str;
        prefs.putString("TextView", "Color.Back.Image", str);
        if (backImage != null && !backImage.isEmpty()) {
            setBackImageRes(0);
        }
    }

    public static void setVerticalMode(VerticalMode nID) {
        verticalMode = nID;
        prefs.putInt("TextView", "View.Vertical", nID.getValue());
    }

    public static boolean loadConfigFile(Activity activity, String filePath, boolean bTemp) {
        try {
            return restoreConfig(activity, filePath, bTemp, new BackupOptions(true));
        } catch (Exception ignored) {
            return false;
        }
    }

    public static CacheDuration getCacheTime() {
        cacheTime = CacheDuration.fromValue(prefs.getInt("App", "App.Cache.Time", cacheTime.getValue()));
        return cacheTime;
    }

    public static int getCutLeft() {
        cutLeft = prefs.getInt("ImageView", "Cut.Left", cutLeft);
        return cutLeft;
    }

    public static int getOptionButtonTransparency() {
        optionButtonTransparency = prefs.getInt("App", "Option.Button.Transparency", optionButtonTransparency);
        return optionButtonTransparency;
    }

    public static boolean isRubyEnabled() {
        rubyEnabled = prefs.getBoolean("TextView", "Change.Ruby", rubyEnabled);
        return rubyEnabled;
    }

    public static synchronized void addRecentFile(Context context, String filePath, boolean bRegister, boolean bSave) {
        if (filePath == null || filePath.isEmpty()) return;
        if (FileEntry.parse(filePath) == null) return;

        saveLastFile(context, filePath);
        if (addHistoryEntry(context, filePath, true, bRegister, true, bSave)) {
            historyChanged = true;
        }
    }

    public static void setDeviceShow(boolean value) {
        deviceShow = value;
        prefs.putBoolean("App", "Device.Show", value);
    }

    public static void setTwoPageMode(boolean value) {
        twoPageMode = value;
        prefs.putBoolean("ImageView", "Split.TwoPage.Mode", value);
    }

    public static void setBackImageMode(TitleAlign nID) {
        backImageMode = nID;
        prefs.putInt("TextView", "Color.Back.Image.Mode", nID.getValue());
    }

    public static void setTextVolumeDown(KeyAction nID) {
        textVolumeDown = nID;
        prefs.putInt("TextView", "Key.Volume.Down", nID.getValue());
    }

    public static synchronized boolean restoreConfig(Activity activity, String filePath, boolean bTemp, BackupOptions restoreOption) {
        try {
            PrefStore pref;
            if (bTemp) pref = new PrefStore();
            else pref = prefs;
            pref.setRawMode(ViewerState.plainStorage);

            if (filePath.isEmpty()) filePath = pref.getFilePath();
            boolean bRestore = pref.load(filePath);
            if (!bRestore) {
                if (filePath.isEmpty()) filePath = pref.getFilePath();
                if (filePath.isEmpty()) return false;
                // fall back to the default file name in the same folder
                bRestore = pref.load(FileUtil.toFolderPath(FileUtil.getParent(filePath)) + getDefaultConfigName());
            }

            applyConfig(activity, pref, bTemp, restoreOption == null ? new BackupOptions(true) : restoreOption);
            return bRestore;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static String getConfigPath() {
        return basePath + FileUtil.getFileName(configFileName);
    }

    public static int getCutRight() {
        cutRight = prefs.getInt("ImageView", "Cut.Right", cutRight);
        return cutRight;
    }

    public static boolean resetReservedFlag() {
        reservedFlag = false;
        return reservedFlag;
    }

    public static int getTextOrientation() {
        textOrientation = prefs.getInt("TextView", "Screen.Orientation", textOrientation);
        return textOrientation;
    }

    // 0: last opened file, 1: opened within the last week, 2: older, 99: read to the end
    public static int getHistoryState(Context context, String filePath) {
        String path = filePath.trim();
        if (path.isEmpty()) return -1;

        String key = FileUtil.normalizePath(FileResolver.toRealPath(context, path).toLowerCase());
        if (historyIndex.count(key) <= 0) return -1;

        long lTempCurrent = System.currentTimeMillis();
        int a = 0;
        while (a < history.size()) {
            FileEntry feTemp = history.get(a);
            if (feTemp == null || !FileUtil.normalizePath(FileResolver.toRealPath(context, feTemp.getPath()).toLowerCase()).equals(key)) {
                a++;
                continue;
            }

            long lPosition = feTemp.getPosition() + 1;
            long lLastPosition = feTemp.getLastPosition();
            if (a == history.size() - 1) return 0;
            if (lLastPosition != 1L && (lLastPosition <= 0L || lPosition <= 0L || lPosition < lLastPosition)) {
                if (lTempCurrent - feTemp.getTime() < DateUtils.WEEK_IN_MILLIS) return 1;
                return 2;
            }
            return 99;
        }
        return -1;
    }

    public static void setCacheDownTime(CacheDuration nID) {
        cacheDownTime = nID;
        prefs.putInt("App", "App.Cache.Down.Time", nID.getValue());
    }

    public static void setTwoPageSkip(boolean value) {
        twoPageSkip = value;
        prefs.putBoolean("ImageView", "Split.TwoPage.Skip", value);
    }

    public static void setBackImageRes(int value) {
        backImageRes = value;
        prefs.putInt("TextView", "Color.Back.Image.Res", value);
        if (backImageRes > 0) {
            setBackImage("");
        }
    }

    public static void setTextVolumeUp(KeyAction nID) {
        textVolumeUp = nID;
        prefs.putInt("TextView", "Key.Volume.Up", nID.getValue());
    }

    public static boolean importOldBookmarks(Context context) {
        List<String> list = readList(context, getBookmarkPath());
        if (list == null || list.size() <= 0) return false;

        String strTemp, filePath;
        FileEntry fileEntry;
        for (String line : list) {
            strTemp = line.trim();
            if (strTemp.isEmpty()) continue;
            filePath = FileResolver.toRealPath(context, strTemp);

            if (!filePath.startsWith("/")) {
                if (findDeviceForPath(context, filePath) == null) continue;
            }
            if ((fileEntry = FileEntry.parse(filePath)) == null) continue;
            addBookmark(context, fileEntry.toString(), fileEntry.getTitle(), false);
        }
        return true;
    }

    private static String getDefaultConfigName() {
        return "easyview.ezvcfg";
    }

    public static boolean isCutSpace() {
        cutSpace = prefs.getBoolean("ImageView", "Cut.Space", cutSpace);
        return cutSpace;
    }

    public static FinishAction getFinishAction() {
        finishAction = FinishAction.fromValue(prefs.getInt("App", "File.Finish", finishAction.getValue()));
        return finishAction;
    }

    public static boolean isTextPageScrollHorz() {
        textPageScrollHorz = prefs.getBoolean("TextView", "Page.Move.Scroll.Horz", textPageScrollHorz);
        return textPageScrollHorz;
    }

    public static void clearHistory(Context context) {
        try {
            historyChanged = true;
            history.clear();
            historyIndex.clear();
            clearLastFile(context);
            saveHistory(context);
        } catch (Exception ignored) {
        }
    }

    public static void setKeyBackFile(int value) {
        keyBackFile = value;
        prefs.putInt("App", "Key.Back.File", value);
    }

    public static void setImageViewRight(boolean value) {
        imageViewRight = value;
        prefs.putBoolean("ImageView", "View.Right", value);
    }

    public static void setTextKeyBack(KeyBackAction nID) {
        textKeyBack = nID;
        prefs.putInt("TextView", "Key.Back", nID.getValue());
    }

    public static void setWordWrapType(WordWrapType nID) {
        wordWrapType = nID;
        prefs.putInt("TextView", "WordWrap.Type", nID.getValue());
    }

    public static boolean importOldDevices(Context context) {
        try {
            String userDevice = readDeviceFile(context);
            if (userDevice.isEmpty()) return false;

            String[] lines = userDevice.split("\\n");

            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty()) continue;

                DeviceEntry deviceEntry = DeviceEntry.parse(line);
                if (deviceEntry == null) continue;
                addDevice(context, deviceEntry, false);
            }

            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static String getBookmarkPath() {
        return basePath + FileUtil.getFileName(bookmarkFileName);
    }

    public static int getImageMarginBottom() {
        imageMarginBottom = prefs.getInt("ImageView", "Margin.Bottom", imageMarginBottom);
        return imageMarginBottom;
    }

    public static int getScreenBright(Context context) {
        screenBright = prefs.getInt("App", "Screen.Bright", screenBright);
        if (screenBright < 0 && context != null) {
            try {
                screenBright = getWindowBright(context);
            } catch (Exception ignored) {
            }
        }

        return screenBright;
    }

    public static boolean isTextPageScroll() {
        textPageScroll = prefs.getBoolean("TextView", "Page.Move.Scroll", textPageScroll);
        return textPageScroll;
    }

    public static void removeHistory(Context context, String filePath) {
        removeHistoryFile(context, filePath, true);
    }

    public static void setFileHighlight(boolean value) {
        fileHighlight = value;
        prefs.putBoolean("App", "File.HighLight", value);
    }

    public static void setEffectBold(boolean value) {
        effectBold = value;
        prefs.putBoolean("ImageView", "View.Effect.Bold", value);
    }

    public static void setBidiMode(BidiMode nID) {
        bidiMode = nID;
        prefs.putInt("TextView", "Bidi.Mode", nID.getValue());
    }

    public static void setUserFlag(AppCompatActivity activity, String name, boolean value) {
        if (activity == null) return;
        try {
            name = "User." + name;
            SharedPreferences sharedPreferences = activity.getSharedPreferences("ezview.temp.user.config", Context.MODE_PRIVATE);
            if (sharedPreferences == null) return;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) return;

            String strTemp = FileUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
            editor.putString(name + ".Date", strTemp);
            editor.putBoolean(name, value);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static boolean importOldFavorites(Context context) {
        List<String> list = readList(context, getFavoritesPath());
        if (list == null || list.size() <= 0) return false;

        String strTemp, filePath;
        FileEntry fileEntry;
        for (String line : list) {
            strTemp = line.trim();
            if (strTemp.isEmpty()) continue;
            filePath = FileResolver.toRealPath(context, strTemp);

            if (!filePath.startsWith("/")) {
                if (findDeviceForPath(context, filePath) == null) continue;
            }
            if ((fileEntry = FileEntry.parse(filePath)) == null) continue;
            addFavorite(context, filePath, fileEntry.isFile(), false);
        }
        return true;
    }

    public static String getFavoritesPath() {
        return basePath + FileUtil.getFileName(favoritesFileName);
    }

    public static int getImageMarginTop() {
        imageMarginTop = prefs.getInt("ImageView", "Margin.Top", imageMarginTop);
        return imageMarginTop;
    }

    public static void captureSystemBright(Context context) {
        if (context == null) return;
        if (systemBright > 0) return;

        try {
            if (((Activity) context).getWindow() == null) return;
            systemBright = (int) (((Activity) context).getWindow().getAttributes().screenBrightness * 100.0F);
        } catch (Exception ignored) {
        }
    }

    public static boolean isSmoothScroll() {
        smoothScroll = prefs.getBoolean("TextView", "Scroll.Smooth", smoothScroll);
        return smoothScroll;
    }

    public static boolean removeHistoryFile(Context context, String filePath, boolean bSave) {
        try {
            filePath = FileResolver.toRealPath(context, filePath).trim();
            if (filePath.isEmpty()) return false;

            int index = indexOfHistory(context, filePath);
            if (index < 0) return false;

            boolean bLast = index >= 0 && index == history.size() - 1;

            historyChanged = true;
            history.remove(index);
            historyIndex.put(filePath.toLowerCase(), "");
            if (bLast) clearLastFile(context);

            if (bSave) saveHistory(context);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void setHighlightDone(boolean value) {
        highlightDone = value;
        prefs.putBoolean("App", "File.HighLight.Done", value);
    }

    public static void setEffectBoldMore(boolean value) {
        effectBoldMore = value;
        prefs.putBoolean("ImageView", "View.Effect.Bold.More", value);
    }

    public static void setChangeHanja(boolean value) {
        changeHanja = value;
        prefs.putBoolean("TextView", "Change.Hanja", value);
    }

    public static void setViewFileSort(int editSortValue) {
        if (viewFileSort == editSortValue) return;
        viewFileSort = editSortValue;
        prefs.putInt("App", "View.File.Sort", editSortValue);
    }

    public static synchronized boolean importOldHistory(Context context) {
        boolean bChanged = historyChanged;
        try {
            List<String> list = readList(context, getHistoryPath());
            if (list == null || list.size() <= 0) return false;

            String strTemp, filePath;
            for (String line : list) {
                strTemp = line.trim();
                if (strTemp.isEmpty()) continue;
                filePath = FileResolver.toRealPath(context, strTemp);

                if (!filePath.startsWith("/")) {
                    if (findDeviceForPath(context, filePath) == null) continue;
                }
                addHistoryEntry(context, filePath, false, false, false, false);
            }
            bChanged = historyChanged;
        } finally {
            try {
                loadLastFile(context);
                historyChanged = bChanged;
            } catch (Exception ignored) {
            }
        }

        return historyChanged;
    }

    public static String getHistoryPath() {
        return basePath + FileUtil.getFileName(historyFileName);
    }

    public static int getImageMarginWidth() {
        imageMarginWidth = prefs.getInt("ImageView", "Margin.Width", imageMarginWidth);
        return imageMarginWidth;
    }

    public static boolean isBrightUse() {
        brightUse = prefs.getBoolean("App", "Screen.Bright.Use", brightUse);
        if (brightUse) brightChanged = true;
        return brightUse;
    }

    public static boolean isSplitLine() {
        splitLine = prefs.getBoolean("TextView", "Split.Line", splitLine);
        return splitLine;
    }

    public static synchronized int indexOfHistory(Context context, String filePath) {
        return indexOfFile(context, history, historyIndex, filePath);
    }

    public static void setHighlightOld(boolean value) {
        highlightOld = value;
        prefs.putBoolean("App", "File.HighLight.Old", value);
    }

    public static void setEffectDark(boolean value) {
        effectDark = value;
        prefs.putBoolean("ImageView", "View.Effect.Dark", value);
    }

    public static void setChangeJapan(boolean value) {
        changeJapan = value;
        prefs.putBoolean("TextView", "Change.Japan", value);
    }

    public static void setTitlePosBottom(boolean value) {
        titlePosBottom = value;
        prefs.putBoolean("App", "View.Title.Pos", value);
    }

    public static List<String> readList(Context context, String filePath) {
        List<String> listTemp = FileUtil.readLines(filePath);
        if (listTemp == null || listTemp.size() <= 0) return null;
        return listTemp;
    }

    public static String getDefaultPath() {
        String storedPath = FileUtil.decode(prefs.getString("App", "Path.Def", ""));
        if (!storedPath.isEmpty()) defaultPath = FileResolver.toRealPath(null, storedPath);
        return defaultPath;
    }

    public static PageAnimation getImagePageAnimation() {
        return PageAnimation.NONE;
    }

    public static int getWindowBright(Context context) {
        try {
            if (context != null && ((Activity) context).getWindow() != null) {
                return (int) (((Activity) context).getWindow().getAttributes().screenBrightness * 100.0F);
            }
        } catch (Exception ignored) {
        }

        return 50;
    }

    public static SplitType getTextSplitType() {
        textSplitType = SplitType.fromValue(prefs.getInt("TextView", "Split.Type", textSplitType.getValue()));
        return textSplitType;
    }

    public static FileEntry findResumeEntry(Context context, FileEntry fileEntry) {
        return matchHistoryEntry(context, fileEntry, false);
    }

    public static void setFileIconSize(FileIconSize value) {
        fileIconSize = value;
        prefs.putInt("App", "File.Icon.Size", value.getValue());
    }

    public static void setEffectDarkMore(boolean value) {
        effectDarkMore = value;
        prefs.putBoolean("ImageView", "View.Effect.Dark.More", value);
    }

    public static void setCharSpace(int value) {
        charSpace = value;
        prefs.putInt("TextView", "CharSpace", value);
    }

    public static void setTitleBattery(boolean value) {
        titleBattery = value;
        prefs.putBoolean("App", "View.Title.Battery", value);
    }

    public static void saveConfig(Context context) {
        saveConfigTo(context, getConfigPath());
    }

    private static String getDevicePath() {
        return basePath + FileUtil.getFileName("easyview.ftp");
    }

    public static int getImagePageMove() {
        imagePageMove = prefs.getInt("ImageView", "Page.Move", imagePageMove);
        return imagePageMove;
    }

    public static int getScreenOrientation() {
        screenOrientation = prefs.getInt("App", "Screen.Orientation", screenOrientation);
        return screenOrientation;
    }

    public static TtsAutoStop getTtsAutoStop() {
        ttsAutoStop = TtsAutoStop.fromValue(prefs.getInt("TextView", "TTS.AutoStop", ttsAutoStop.getValue()));
        return ttsAutoStop;
    }

    public static FileEntry matchHistoryEntry(Context context, FileEntry newFile, boolean bForceRollBack) {
        if (newFile == null) return null;
        if (!ViewerState.isResumeEnabled()) return null;

        String strSubPath = newFile.getSubPath(false);
        if (bForceRollBack) {
            strSubPath = newFile.getFullPath(true);
        }
        if (strSubPath != null && !strSubPath.isEmpty() && FileType.fromPath(strSubPath) == FileType.IMAGE) return null;

        if (FileUtil.isUnder(newFile.getFullPath(true), PathConstants.getTrashPath()) && strSubPath != null && !strSubPath.isEmpty() && !FileUtil.isUnder(strSubPath, PathConstants.getTrashPath())) {
            return null;
        }

        newFile.setPart(0, FileResolver.toRealPath(context, newFile.getPart(0)));
        ViewerState.loadLastFile(context);
        int nIndexTemp = indexOfHistory(context, newFile.getPath());
        if (nIndexTemp < 0) return null;

        FileEntry existFile = getHistoryAt(nIndexTemp);
        if (existFile == null) return null;

        FileEntry resultFile = getHistoryAt(nIndexTemp);
        List<String> newParts = newFile.getParts();
        List<String> existParts = existFile.getParts();

        FileType newType, newChild;
        FileType existType, existChild;
        // an image inside an archive is compared by its archive
        if (newParts.size() >= 2) {
            newType = FileType.fromPath(newParts.get(newParts.size() - 2));
            newChild = FileType.fromPath(newParts.get(newParts.size() - 1));
            if ((newType == FileType.ZIP || newType == FileType.EPUB || newType == FileType.PDF || newType == FileType.TIFF) && (newChild == FileType.IMAGE || newType == FileType.PDF || newType == FileType.TIFF)) {
                newParts.remove(newParts.size() - 1);
            }
        }
        if (existParts.size() >= 2) {
            existType = FileType.fromPath(existParts.get(existParts.size() - 2));
            existChild = FileType.fromPath(existParts.get(existParts.size() - 1));
            if ((existType == FileType.ZIP || existType == FileType.EPUB || existType == FileType.PDF || existType == FileType.TIFF) && (existChild == FileType.IMAGE || existType == FileType.PDF || existType == FileType.TIFF)) {
                existParts.remove(existParts.size() - 1);
            }
        }
        if (newParts.size() > existParts.size()) return null;

        StringBuilder newSt = new StringBuilder();
        StringBuilder existSt = new StringBuilder();

        for (int i = 0; i < newParts.size(); i++) {
            newSt.append(newParts.get(i));
            newSt.append("\t");
        }
        for (int i = 0; i < existParts.size(); i++) {
            existSt.append(existParts.get(i));
            existSt.append("\t");
        }
        if (newSt.length() > existSt.length()) return null;

        int nlength = newSt.length();
        if (!newSt.toString().equalsIgnoreCase(existSt.substring(0, nlength))) return null;
        return resultFile;
    }

    public static void setFileIconType(FileIconType value) {
        fileIconType = value;
        prefs.putInt("App", "File.Icon.Type", value.getValue());
    }

    public static void setEffectGamma(boolean value) {
        effectGamma = value;
        prefs.putBoolean("ImageView", "View.Effect.Gamma", value);
    }

    public static void setFontEnabled(boolean value) {
        fontEnabled = value;
        prefs.putBoolean("TextView", "View.Font.Use", value);
    }

    public static void setTitleFile(boolean value) {
        titleFile = value;
        prefs.putBoolean("App", "View.Title.File", value);
    }

    public static boolean saveConfigTo(Context context, String filePath) {
        return writeConfig(context, filePath, false);
    }

    public static boolean isDeviceShow() {
        try {
            deviceShow = prefs.getBoolean("App", "Device.Show", deviceShow);
        } catch (Exception ignored) {
        }

        return deviceShow;
    }

    public static boolean isZoomIgnore() {
        zoomIgnore = prefs.getBoolean("ImageView", "Page.Move.Zoom.Ignore", zoomIgnore);
        return zoomIgnore;
    }

    public static boolean isMsgProcess() {
        msgProcess = true;
        return true;
    }

    public static int getTtsDelay() {
        ttsDelay = prefs.getInt("TextView", "TTS.Delay.Time", ttsDelay);
        return ttsDelay;
    }

    public static FileEntry getHistoryAt(int index) {
        if (index < 0 || index >= history.size()) return null;
        if (isFilePosSave()) {
            return new FileEntry(history.get(index));
        }
        FileEntry historyEntry = new FileEntry(history.get(index));
        historyEntry.setPosition(0);
        return historyEntry;
    }

    public static void setFileOverwrite(int value) {
        fileOverwrite = value;
        prefs.putInt("App", "File.Overwrite", value);
    }

    public static void setEffectGray(boolean value) {
        effectGray = value;
        prefs.putBoolean("ImageView", "View.Effect.Gray", value);
    }

    public static void setFontBold(boolean value) {
        fontBold = value;
        prefs.putBoolean("TextView", "Font.Bold", value);
    }

    public static void setTitleTime(boolean value) {
        titleTime = value;
        prefs.putBoolean("App", "View.Title.Time", value);
    }

    public static synchronized boolean writeConfig(Context context, String filePath, boolean bBackup) {
        try {
            String strDefaultPath = prefs.getFilePath();
            if (filePath.isEmpty()) filePath = strDefaultPath;
            if (filePath.isEmpty()) return false;

            if (bBackup) {
                PrefStore clone = new PrefStore();
                clone.copyFrom(prefs);

                prepareConfig(context, clone, bBackup);
                return clone.save(context, filePath);
            }

            saveTime = 0L;
            prepareConfig(context, prefs, bBackup);
            saveHistory(context);
            saveFavorites(context);
            saveBookmarks(context);

            return prefs.save(context, filePath);
        } catch (OutOfMemoryError e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IllegalStateException e) {
            return false;
        } catch (IndexOutOfBoundsException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static long getCacheDownTimeMillis() {
        return toMillis(getCacheDownTime());
    }

    public static ImageQuality getImageQuality() {
        imageQuality = ImageQuality.fromValue(prefs.getInt("ImageView", "Image.Quality", imageQuality.getValue()));
        return imageQuality;
    }

    public static boolean isSwipeMenuTab() {
        swipeMenuTab = prefs.getBoolean("App", "Swipe.MenuTab", swipeMenuTab);
        return swipeMenuTab;
    }

    public static String getTtsLang() {
        String lang = prefs.getString("TextView", "TTS.Lang", ttsLang);
        try {
            // older versions stored an index into this table
            if (!lang.isEmpty() && FileUtil.isNumber(lang)) {
                String converted = "";
                try {
                    String[] langs = new String[] {
                            "",
                            "ko",
                            "en",
                            "ja",
                            "zh",
                            "fr",
                            "it",
                            "es",
                            "ru",
                            "ar",
                            "hi",
                            "vi"
                    };
                    int n = Integer.parseInt(lang);
                    if (n >= 0 && n < langs.length) {
                        converted = langs[n];
                    }
                } catch (Exception ignored) {
                }
                lang = converted;
            }
        } catch (Exception ignored) {
        }

        ttsLang = lang;
        return lang;
    }

    public static FileEntry getLastHistory(Context context) {
        try {
            ViewerState.loadLastFile(context);
            if (history.size() <= 0) return null;
            return history.get(history.size() - 1);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static void setOpenFolder(boolean value) {
        openFolder = value;
        prefs.putBoolean("App", "File.Open.Folder", value);
    }

    public static void setEffectInvert(boolean value) {
        effectInvert = value;
        prefs.putBoolean("ImageView", "View.Effect.Invert", value);
    }

    public static void setTextColor(String value) {
        if (value.isEmpty()) return;
        textColor = value;
        prefs.putString("TextView", "Color.Text", value);
    }

    public static void updateTitleBar(Activity activity) {
        try {
            titleBarHeight = 0;
            View vTop = activity.findViewById(R.id.layoutViewTitleBar);
            View vBottom = activity.findViewById(R.id.layoutViewTitleBar_Bottom);
            if (vTop == null) return;
            if (vBottom == null) return;

            TextView txtBlankTop = vTop.findViewById(R.id.layoutViewTitleBlank);
            TextView txtBlankBottom = vBottom.findViewById(R.id.layoutViewTitleBlank);
            if (txtBlankTop == null) return;
            if (txtBlankBottom == null) return;

            TextView txtPageInfoTop = vTop.findViewById(R.id.txtPageInfo_TitleBar);
            TextView txtPageInfoBottom = vBottom.findViewById(R.id.txtPageInfo_TitleBar_Bottom);
            if (txtPageInfoTop == null) return;
            if (txtPageInfoBottom == null) return;

            int nTop = getCutoutInset(activity);
            int nBottom = FileUtil.getBottomInset(activity);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !FileUtil.hasNavigationBar(activity)) {
                nBottom = 0;
            }

            if (isFullScreenMode(activity)) {
                nBottom = 0;
            }

            if (FileUtil.isMultiWindow(activity)) {
                nTop = 0;
                nBottom = 0;
            }

            txtBlankTop.getLayoutParams().height = 0;
            if (nTop > 0) {
                vTop.getLayoutParams().height = nTop;
            } else {
                vTop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            txtBlankBottom.getLayoutParams().height = nBottom;

            boolean bPosBottom = isTitlePosBottom();
            if (!isTitleShow()) {
                FileUtil.hide(vTop);
                if (nBottom > 0) {
                    FileUtil.hide(vBottom.findViewById(R.id.layoutViewTitleBar_Main));
                    FileUtil.show(vBottom);
                } else {
                    FileUtil.hide(vBottom);
                }
            } else {
                if (!bPosBottom) {
                    FileUtil.show(vTop);
                    if (nBottom > 0) {
                        FileUtil.hide(vBottom.findViewById(R.id.layoutViewTitleBar_Main));
                        FileUtil.show(vBottom);
                    } else {
                        FileUtil.hide(vBottom);
                    }
                } else {
                    FileUtil.hide(vTop);
                    FileUtil.show(vBottom.findViewById(R.id.layoutViewTitleBar_Main));
                    FileUtil.show(vBottom);
                }

                TextView txtBatteryTop = activity.findViewById(R.id.txtBattery_TitleBar);
                TextView txtTimeTop = activity.findViewById(R.id.txtTime_TitleBar);
                TextView txtFileNameTop = activity.findViewById(R.id.txtFileName_TitleBar);
                TextView txtBatteryBottom = activity.findViewById(R.id.txtBattery_TitleBar_Bottom);
                TextView txtTimeBottom = activity.findViewById(R.id.txtTime_TitleBar_Bottom);
                TextView txtFileNameBottom = activity.findViewById(R.id.txtFileName_TitleBar_Bottom);

                if (isTitleBattery()) {
                    FileUtil.show(txtBatteryTop);
                    FileUtil.show(txtBatteryBottom);
                } else {
                    FileUtil.hide(txtBatteryTop);
                    FileUtil.hide(txtBatteryBottom);
                }

                if (isTitleTime()) {
                    FileUtil.show(txtTimeTop);
                    FileUtil.show(txtTimeBottom);
                } else {
                    FileUtil.hide(txtTimeTop);
                    FileUtil.hide(txtTimeBottom);
                }

                FileUtil.setVisible(txtFileNameTop, isTitleFile());
                FileUtil.setVisible(txtFileNameBottom, isTitleFile());
            }

            if (FileUtil.isVisible(vTop)) {
                titleBarHeight = vTop.getHeight();
                if (titleBarListener != null) {
                    nBottom = nBottom - getChildHeight(vBottom, R.id.layoutViewTitleBar_Main);
                    nBottom = nBottom >= 0 ? nBottom : 0;
                    titleBarListener.onLayoutChanged(vTop.getHeight(), nBottom, txtBlankTop.getHeight());
                }
            } else if (FileUtil.isVisible(vBottom)) {
                titleBarHeight = vBottom.getHeight();
                if (titleBarListener != null) {
                    titleBarListener.onLayoutChanged(0, vBottom.getHeight(), txtBlankBottom.getHeight());
                }
            } else {
                titleBarHeight = 0;
                if (titleBarListener != null) {
                    titleBarListener.onLayoutChanged(0, nBottom, 0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean saveBookmarks(Context context) {
        try {
            return saveFileList(context, getBookmarkPath(), bookmarks);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static CacheDuration getCacheDownTime() {
        cacheDownTime = CacheDuration.fromValue(prefs.getInt("App", "App.Cache.Down.Time", cacheDownTime.getValue()));
        return cacheDownTime;
    }

    public static int getImageOrientation() {
        imageOrientation = prefs.getInt("ImageView", "Screen.Orientation", imageOrientation);
        return imageOrientation;
    }

    public static boolean isTtsLangSelect() {
        ttsLangSelect = prefs.getBoolean("TextView", "TTS.lang.select", ttsLangSelect);
        return ttsLangSelect;
    }

    public static String[] getHistoryPaths(Context context, boolean bReverse) {
        ViewerState.loadLastFile(context);
        String[] arrResult = new String[history.size()];

        try {
            int nValue = getMaxHistory();
            int a = 0;
            if (nValue == 0) return new String[0];

            if (bReverse) {
                for (int b = history.size() - 1; b >= 0; b--) {
                    arrResult[a] = history.get(b).toString();
                    a++;
                }
            } else {
                for (; a < history.size(); a++) {
                    arrResult[a] = history.get(a).toString();
                }
            }
        } catch (Exception ignored) {
        }

        return arrResult;
    }

    public static void setFilePosSave(boolean value) {
        filePosSave = value;
        prefs.putBoolean("App", "File.Pos.Save", value);
    }

    public static void resetImageEffects() {
        setEffectInvert(false);
        setEffectGray(false);
        setEffectSepia(false);
        setEffectSharp(false);
        setEffectBold(false);
        setEffectBoldMore(false);
        setEffectDark(false);
        setEffectDarkMore(false);
        setEffectGamma(false);
    }

    public static void setFontName(int value) {
        fontName = value;
        prefs.putInt("TextView", "Font.Name", value);
    }

    public static void setTitleOverlay(boolean value) {
        titleOverlay = value;
        prefs.putBoolean("App", "View.Title.Overlay", value);
    }

    public static boolean saveConfigNow(Context context) {
        saveTime = 0L;
        return prefs.save(context, getConfigPath());
    }

    public static int getKeyBackFile() {
        keyBackFile = prefs.getInt("App", "Key.Back.File", keyBackFile);
        return keyBackFile;
    }

    public static int getImagePageScrollHorz() {
        imagePageScrollHorz = prefs.getInt("ImageView", "Page.Move.Scroll.Horz", imagePageScrollHorz);
        return imagePageScrollHorz;
    }

    public static int getTextAutoScrollTime() {
        textAutoScrollTime = prefs.getInt("TextView", "AutoScroll.Time", textAutoScrollTime);
        return textAutoScrollTime;
    }

    public static boolean isTtsNotibar() {
        if (!ViewerState.isFullVersion()) return false;
        ttsNotibar = prefs.getBoolean("TextView", "TTS.notibar", ttsNotibar);
        return ttsNotibar;
    }

    public static FileEntry findHistoryInFolder(String filePath) {
        try {
            if (history.size() <= 0) return null;
            filePath = filePath.trim();
            if (filePath.isEmpty()) return null;

            FileEntry fileEntryFind = FileEntry.parse(filePath);
            if (fileEntryFind == null) return null;
            String folder = FileUtil.getParent(fileEntryFind.getPath());

            for (int i = history.size() - 1; i >= 0; i--) {
                FileEntry fileEntryTemp = history.get(i);
                if (fileEntryTemp == null) continue;
                String strTemp = FileUtil.getParent(fileEntryTemp.getPath());
                if (strTemp == null || strTemp.isEmpty()) continue;

                if (strTemp.equalsIgnoreCase(folder)) return fileEntryTemp;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void setFilePosShare(boolean value) {
        filePosShare = value;
        prefs.putBoolean("App", "File.Pos.Share", value);
    }

    public static void setEffectSepia(boolean value) {
        effectSepia = value;
        prefs.putBoolean("ImageView", "View.Effect.Sepia", value);
    }

    public static void setFontScale(int value) {
        fontScale = value;
        prefs.putInt("TextView", "Font.Scale", value);
    }

    public static void setTitleShow(boolean value) {
        titleShow = value;
        prefs.putBoolean("App", "View.Title.Show", value);
    }

    public static boolean saveDevices(Context context) {
        try {
            StringBuilder value = new StringBuilder();
            for (int i = 0; i < devices.size(); i++) {
                value.append(devices.get(i).toString());
                value.append("\n");
            }

            return writeDeviceFile(context, value.toString());
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isFileHighlight() {
        fileHighlight = prefs.getBoolean("App", "File.HighLight", fileHighlight);
        return fileHighlight;
    }

    public static boolean isImagePageScroll() {
        imagePageScroll = prefs.getBoolean("ImageView", "Page.Move.Scroll", imagePageScroll);
        return imagePageScroll;
    }

    public static ScrollUnit getTextAutoScrollType() {
        textAutoScrollType = ScrollUnit.fromValue(prefs.getInt("TextView", "AutoScroll.Type", textAutoScrollType.getValue()));
        return textAutoScrollType;
    }

    public static int getTtsPitch() {
        ttsPitch = prefs.getInt("TextView", "TTS.Pitch", ttsPitch);
        return ttsPitch;
    }

    // 0: current folder, 1: read within the last week, 2: older, -1: not in the history
    public static int getFolderState(Context context, String filePath) {
        String path = filePath.trim();
        if (path.isEmpty()) return -1;

        String key = FileUtil.toFolderPath(path).toLowerCase();
        String valueTemp = folderStateCache.get(key);
        if (!valueTemp.isEmpty()) {
            try {
                return Integer.parseInt(valueTemp);
            } catch (Exception ignored) {
            }
        }

        String strNamePath = FileUtil.toFolderPath(FileResolver.toRealPath(context, getLastHistoryFolder()).toLowerCase()).toLowerCase();
        if (!strNamePath.isEmpty()) {
            if (key.equalsIgnoreCase(strNamePath)) {
                folderStateCache.put(key, "0");
                return 0;
            }

            if (strNamePath.startsWith(key)) {
                folderStateCache.put(key, "0");
                return 0;
            }
        }

        long lTempCurrent = System.currentTimeMillis();
        // the last entry is the current file and is skipped
        int a = history.size() - 2;
        while (a >= 0) {
            FileEntry feTemp = history.get(a);
            if (feTemp == null || !FileUtil.toFolderPath(FileUtil.getParent(FileResolver.toRealPath(context, feTemp.getPath()).toLowerCase())).startsWith(key)) {
                a--;
                continue;
            }

            if (lTempCurrent - feTemp.getTime() < DateUtils.WEEK_IN_MILLIS) {
                folderStateCache.put(key, "1");
                return 1;
            }

            folderStateCache.put(key, "2");
            return 2;
        }

        folderStateCache.put(key, "-1");
        return -1;
    }

    public static void setFileSort(int nId) {
        fileSort = nId;
        if (nId == 0) {
            sortAscending = true;
            sortField = SortOrder.SortField.NAME;
            sortByAttribute = false;
        } else if (nId == 1) {
            sortAscending = false;
            sortField = SortOrder.SortField.NAME;
            sortByAttribute = false;
        } else if (nId == 2) {
            sortAscending = true;
            sortField = SortOrder.SortField.DATE;
            sortByAttribute = true;
        } else if (nId == 3) {
            sortAscending = false;
            sortField = SortOrder.SortField.DATE;
            sortByAttribute = true;
        } else if (nId == 4) {
            sortAscending = true;
            sortField = SortOrder.SortField.SIZE;
            sortByAttribute = true;
        } else if (nId == 5) {
            sortAscending = false;
            sortField = SortOrder.SortField.SIZE;
            sortByAttribute = true;
        }

        prefs.putInt("App", "File.Sort", fileSort);
    }

    public static void setEffectSharp(boolean value) {
        effectSharp = value;
        prefs.putBoolean("ImageView", "View.Effect.Sharp", value);
    }

    public static void setFontShadow(boolean value) {
        fontShadow = value;
        prefs.putBoolean("TextView", "Font.Shadow", value);
    }

    public static void setTitleTimeUsed(boolean value) {
        titleTimeUsed = value;
        prefs.putBoolean("App", "View.Title.TimeUsed", value);
    }

    public static void onConfigLoaded(Context context) {
    }

    public static void updateOption(String value) {
    }

    public static void onConfigPathChanged(String path) {
    }

    public static void notifyConfigChanged(boolean value) {
    }

    public static class SelectionSlot {
        public int position = -1;
        public String file = "";

        public SelectionSlot() {
            reset();
        }

        public void reset() {
            position = -1;
            file = "";
        }
    }

    public interface TitleBarListener {
        void onLayoutChanged(int titleHeight, int bottomHeight, int blankHeight);
    }
}
