/*
 * Binds one file-list row's views from a FileEntry, and fills a FileListAdapter with paths while
 * restoring the previously selected position. bindFileRow first sets every row view to a known
 * state, then lays the row out according to the list's view mode. It hands icon and thumbnail
 * loading to loadThumbnail, whose returned icon type decides between the thumbnail block with an
 * extension badge and the plain icon, and finally colors the row and wires its click listeners.
 * openFiles and openFilePaths both lead into openFilesSorted, which may sort the paths and decides
 * whether the current list can be reused; otherwise it clears the list with resetFileList and
 * refills it through openFileList. State shared across calls lives in the static flags here and in
 * ViewerState: list root and count, pendingSelection and the last used paths.
 */
package com.alvario.easyview.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvario.easyview.pdf.R;
import com.alvario.easyview.settings.AppContext;
import com.alvario.easyview.settings.FileIconType;
import com.alvario.easyview.settings.FileResolver;
import com.alvario.easyview.settings.FolderIconType;
import com.alvario.easyview.settings.ThemeManager;
import com.alvario.easyview.settings.ViewerState;
import com.alvario.ezlib.text.EzTextView;

import core.file.common.ColorUtil;
import lib.common.util.DeviceEntry;
import lib.common.util.FileEntry;
import core.file.common.FileListAdapter;
import lib.common.util.SortOrder;
import lib.common.util.FileType;
import lib.common.util.FileUtil;
import core.file.common.ListTheme;
import lib.common.util.PathConstants;
import core.file.common.thumbnail.ThumbnailCache;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 파일 리스트 한 행(row)의 View 바인딩과 파일 목록 열기를 처리하는 유틸 클래스.
 */
public final class FileRowBinder {

    /** true면 다음 목록 열기 때 기존 목록을 초기화한다. */
    public static boolean reloadPending;

    /** 다크 테마 여부 */
    private static boolean darkMode = true;

    /** 썸네일 활성화 여부 */
    private static boolean thumbnailEnabled = true;

    /** 클릭 활성화 여부 — 바인딩 중 현재 행의 클릭 가능 상태를 추적 */
    private static boolean clickEnabled;

    /** 지정된 위치의 행을 바인딩한다. */
    @SuppressLint("ResourceType")
    public static void bindFileRow(final boolean enabledList, final FileListAdapter cfiles, final View convertView,
                                   final int position, final int groupPosition, final boolean isChild,
                                   final FileEntry _findFileSrc, final String findStr) {

        // Nothing is bound without an adapter, because the view mode, theme, search text,
        // selection state and item listener all come from it.
        if (cfiles == null)
            return;

        if (convertView == null)
            return;

		// Everything below runs inside one catch-all. An exception anywhere, including a color
		// string that fails to parse, stops binding silently and leaves the row as far as it got.
		try {
			// The view mode decides which views show and whether the row counts as a file. A
			// negative adapter mode is replaced by ViewerState.defaultLayoutMode through
			// getViewMode.
			int layoutMode = getViewMode(cfiles);
            FileEntry _findFile;
            // The entry is re-parsed from its real path so that later calls work on the resolved
            // location. If that parse yields null, the original entry is kept, and with no entry
            // at all an empty FileEntry is bound.
            if (_findFileSrc != null) {
                final String szReal = FileResolver.toRealPath(convertView.getContext(), _findFileSrc
                        .toString());
                FileEntry _tFindFile = FileEntry.parse(szReal);
                if (_tFindFile == null) {
                    _findFile = _findFileSrc;
                } else {
                    _findFile = _tFindFile;
                }
            } else {
                _findFile = new FileEntry();
            }

            ListTheme _theme = cfiles.theme;
            // The adapter's theme is applied to the hosting activity only while darkMode is set.
            // The context of convertView must be an Activity, or the cast throws and binding
            // stops.
            if (isDarkMode()) {
                final Activity activity = (Activity) convertView.getContext();
                ThemeManager.applyTheme(activity, _theme, cfiles.getThemeMode(), false);
            }

			LinearLayout fileLine = convertView
					.findViewById(R.id.layerFileLine);
			LinearLayout fileSizeLayer = convertView
					.findViewById(R.id.layerFileSize);
			CoordinatorLayout fileThumbLayer = convertView
					.findViewById(R.id.layerFileIcon_Thumb);
			// The thumbnail block starts hidden; only the closing icon step shows it again, either
			// holding the thumbnail or with a transparent background.
			FileUtil.hide(fileThumbLayer);

            CheckedTextView _check = convertView
                    .findViewById(R.id.checkedTextView);
            // Each required child view is looked up, and binding returns at the first one missing.
            // A layout lacking any of these ids is therefore left with only the theme applied and
            // the thumbnail block hidden.
            if (_check == null)
                return;
            ImageView fileIcon = convertView
                    .findViewById(R.id.imgFileIcon);
            if (fileIcon == null)
                return;

            EzTextView fileName = convertView
                    .findViewById(R.id.txtFileName);
            if (fileName == null)
                return;
            EzTextView filePath = convertView
                    .findViewById(R.id.txtFilePath);
            if (filePath == null)
                return;
            TextView fileSize = convertView
                    .findViewById(R.id.txtFileSize);
            if (fileSize == null)
                return;
            TextView filePer = convertView
                    .findViewById(R.id.txtFilePer);
            if (filePer == null)
                return;
            TextView fileDate = convertView
                    .findViewById(R.id.txtFileDate);
            if (fileDate == null)
                return;
            EzTextView fileMemo = convertView
                    .findViewById(R.id.txtFileMemo);
            if (fileMemo == null)
                return;
            EzTextView txtUserMemo = convertView
                    .findViewById(R.id.txtUserMemo);
            if (txtUserMemo == null)
                return;
            ImageView fileMenu = convertView
                    .findViewById(R.id.imgFileMenu);
            if (fileMenu == null)
                return;

            ImageView fileIcon_Thumb = convertView
                    .findViewById(R.id.imgFileIcon_Thumb);
            if (fileIcon_Thumb == null)
                return;
            TextView txtFileExt = convertView
                    .findViewById(R.id.txtFileExt_Thumb);
            if (txtFileExt == null)
                return;

            ImageView imgFolderIcon = convertView
                    .findViewById(R.id.imgFolderIcon);
            if (imgFolderIcon == null)
                return;
            // Applies the btn_trans button background to the size text and the menu icon, two of
            // the three views that receive click listeners further down.
            ThemeManager.setButtonBackground(convertView, "btn_trans", true, R.id.txtFileSize,
                    R.id.imgFileMenu);

			// A row view can be reused for another item, so every optional view is first set to a
			// known state: text views and the check box hidden, the menu shown, the folder overlay
			// hidden. The mode branches below then show only what their mode needs.
			FileUtil.hide(_check);
			FileUtil.hide(fileName);
			FileUtil.hide(filePath);
			FileUtil.hide(fileSize);
			FileUtil.hide(filePer);
			FileUtil.hide(fileDate);
			FileUtil.hide(fileMemo);
			FileUtil.hide(txtUserMemo);
			FileUtil.show(fileMenu);
			FileUtil.hide(imgFolderIcon);

            // 검색어가 없으면 목록의 검색어를 강조 문자열로 사용
            String szFind;
            try {
                // Highlight text comes from the caller, or from the adapter's search text when the
                // caller passes null or empty. If the adapter lookup throws, the caller's value is
                // kept, and null becomes an empty string before setAccelString.
                szFind = (findStr == null || findStr.isEmpty()) ? cfiles.getSearchText() : findStr;
            } catch (Exception e) {
                szFind = findStr;
            }
            if (szFind == null)
                szFind = "";
            fileName.setAccelString(szFind);
            fileName.setMultiLine(true);
            fileMemo.setAccelString(szFind);
            try {
                // If Color.parseColor rejects the theme's accent color string, the highlight
                // colors stay unchanged instead of aborting the whole row.
                fileName.setAccelColor(Color.parseColor(_theme.accentColor));
				fileMemo.setAccelColor(Color.parseColor(_theme.accentColor));
			} catch (Exception e) {
			}
            final boolean isDarkMode = isDarkMode();
			// Picks the dark or light overflow icon from the same darkMode flag that governed
			// theme application above.
			fileMenu.setImageResource(ThemeManager.getDrawableId(convertView.getContext(),
					"ic_btn_overflow", isDarkMode));

            // The default title is the entry's display name; folders replace it below with the
            // last segment of their normalized path.
            String szMemo = FileUtil.toDisplayText(_findFile
                    .getDisplayName(true));
            // Display form of the parent folder, used as the second text line in several modes.
            final String szRPath = FileResolver.toDisplayPath(convertView.getContext(),
                    FileUtil.getParent(_findFile.getPath()));
            if (layoutMode == 3) {
                FileUtil.show(fileMenu);
            }

            clickEnabled = true;

			// Modes 1, 3 and 999 bind every row as a file whatever the entry is. The decision is
			// written back with setDirectory, so binding changes the entry object itself.
			boolean isFile = _findFile.isFile();
			if (layoutMode == 1)
				isFile = true;
			if (layoutMode == 3)
				isFile = true;
			if (layoutMode == 999)
				isFile = true;
			_findFile.setDirectory(!isFile);

            // Folders get no size area. The folder overlay is shown here only for child rows, and
            // loadThumbnail decides its final visibility.
            if (!isFile) {
                szMemo = FileUtil.getFileName(FileUtil.normalizePath(_findFile.getPath()));
                FileUtil.hide(fileSizeLayer);
                if (isChild)
                    FileUtil.show(imgFolderIcon);
            } else {
                FileUtil.show(fileSizeLayer);
            }

            // 썸네일 로드
            final Activity activity = (Activity) convertView.getContext();
            // Loads the icon or thumbnail. The returned type is used in the last step to choose
            // between the badge thumbnail block and the plain icon.
            final FileIconType _iconType = loadThumbnail(activity, fileIcon, fileIcon_Thumb, txtFileExt,
                    imgFolderIcon, _findFile.getPath(), isFile, isChild, layoutMode);

            final FolderIconType _fIconType = ViewerState.getFolderIconType();

            // Mode 0 shows the name only, plus size and progress for files. With the BRACKET
            // folder setting, a folder named Books is shown as [Books].
            if (layoutMode == 0) {
                if (isFile == false && _fIconType == FolderIconType.BRACKET) {
                    szMemo = "[" + FileUtil.toDisplayText(szMemo) + "]";
                }
                FileUtil.show(fileName);
                if (isFile) {
                    FileUtil.show(fileSize);
                    FileUtil.show(filePer);
                }
                fileName.setText(szMemo);
            } else if (layoutMode == 1) {
                // Mode 1 shows the file name plus the parent path, with paths inside the app
                // package replaced by getDisplayPath.
                FileUtil.show(fileName);
                FileUtil.show(filePath);
                FileUtil.show(fileSize);
                FileUtil.show(filePer);
                fileName.setText(FileUtil.toDisplayText(FileResolver.getFileName(_findFile
                        .getPath())));
                filePath.setText(getDisplayPath(convertView.getContext(), szRPath));
            } else if (layoutMode == 2) {
                // Mode 2 decides again from the entry's own isFile rather than the forced flag.
                // Files show name and parent path; folders show their last path segment, bracketed
                // under BRACKET, with the entry's folder as the path line.
                FileUtil.show(fileName);
                FileUtil.show(filePath);
                FileUtil.show(fileSize);
                FileUtil.show(filePer);
                if (_findFile.isFile()) {
                    fileName.setText(FileUtil.toDisplayText(FileResolver
                            .getFileName(_findFile.getPath())));
                    filePath.setText(getDisplayPath(convertView.getContext(), szRPath));
                } else {
                    final String szName = FileUtil.toDisplayText(FileResolver
                            .getFileName(FileUtil.getFileName(FileUtil.normalizePath(_findFile.getPath()))));
                    fileName.setText(isFile == false && _fIconType == FolderIconType.BRACKET
                            ? "[" + szName + "]" : szName);
                    final String szMemo2 = FileResolver.toDisplayPath(convertView.getContext(), _findFile
                            .getFolder());
                    filePath.setText(getDisplayPath(convertView.getContext(), szMemo2));
                }
            } else if (layoutMode == 3) {
                // In mode 3 the user memo is looked up unless the row is a group item of the
                // adapter; group items also lose their menu icon.
                boolean bUserMemo = true;
                if (isChild) {
                    FileUtil.show(fileName);
                    FileUtil.show(filePath);
                    FileUtil.show(fileSizeLayer);
                    FileUtil.show(fileSize);
                    FileUtil.show(filePer);
                    if (cfiles.isGroupItem(position)) {
                        FileUtil.setVisible(fileMenu, false);
                        bUserMemo = false;
                    } else {
                        // Image files skip the memo line in child rows.
                        if (FileType.fromPath(_findFile.getPath()) != FileType.IMAGE)
                            FileUtil.show(fileMemo);
                        FileUtil.show(fileSize);
                        FileUtil.show(filePer);
                    }
                    fileName.setText(FileUtil.toDisplayText(FileResolver.getFileName(_findFile.getPath())));
                    filePath.setText(getDisplayPath(convertView.getContext(), szRPath));
                } else {
                    // Non-child rows in mode 3 show only the memo and progress lines.
                    FileUtil.show(fileMemo);
                    FileUtil.show(filePer);
                }
                // A stored memo takes priority. When it is empty, a subtitle is built from the
                // file type; for ZIP files, a non-empty memo is prefixed by the file time on its
                // own line.
                szMemo = ViewerState.getMemo(_findFile.getMemoKey());
                // 메모 부제 설정
                if (szMemo.isEmpty()) {
                    if (FileType.fromPath(_findFile.getPath()) == FileType.EPUB) {
                        // EPUB subtitle is the current entry's file name without its extension, so
                        // chapter3.xhtml becomes chapter3. A name whose only dot is the first
                        // character, such as .cover, stays whole because lastIdx must be at least
                        // 1.
                        szMemo = FileUtil.getFileName(_findFile.getEntryName(false));
                        final int lastIdx = szMemo.lastIndexOf('.');
                        if (lastIdx >= 1)
                            szMemo = szMemo.substring(0, lastIdx);
                        // When the page index equals the last page index, the one-based page
                        // number is appended, so index 4 adds " #5".
                        if (_findFile.getPageIndex() == _findFile.getLastPageIndex())
                            szMemo += " #" + (_findFile.getPageIndex() + 1);
                    } else if (FileType.fromPath(_findFile.getPath()) == FileType.PDF) {
                        // PDF and TIFF subtitles are the one-based page number alone, so page
                        // index 0 shows as #1.
                        szMemo = "#" + (_findFile.getPageIndex() + 1);
                    } else if (FileType.fromPath(_findFile.getPath()) == FileType.TIFF) {
                        szMemo = "#" + (_findFile.getPageIndex() + 1);
                    } else {
                        // Other types without a memo fall back to the entry's formatted time.
                        szMemo = FileUtil.formatTime(convertView.getContext(), _findFile.getTime());
                    }
                } else {
                    if (FileType.fromPath(_findFile.getPath()) == FileType.ZIP) {
                        szMemo = FileUtil.formatTime(convertView.getContext(), _findFile.getTime())
                                + "\n" + szMemo;
                    }
                }
                fileMemo.setText(szMemo);
                String szUserMemo = "";
                // The user memo line is shown only when its text is non-empty; otherwise
                // txtUserMemo stays hidden from the reset step.
                if (bUserMemo == true) {
                    szUserMemo = ViewerState.getUserMemo(_findFile.getUserMemoKey());
                }
                if (szUserMemo.isEmpty() == false) {
                    FileUtil.show(txtUserMemo);
                    txtUserMemo.setText(szUserMemo);
                }
            } else if (layoutMode == 4) {
                // Mode 4 rows get no menu and are marked not clickable. The later recomputation
                // from menu visibility keeps that, since the menu stays hidden.
                clickEnabled = false;
                FileUtil.hide(fileMenu);
                fileName.setText(_findFile.getDisplayName(true));
                // Child rows in mode 4 show the raw parent path without getDisplayPath. Other rows
                // show the stored memo, colored by blending text and background at weight 0.7, or
                // just the name when no memo exists.
                if (isChild) {
                    FileUtil.show(fileName);
                    FileUtil.show(filePath);
                    filePath.setText(szRPath);
                    FileUtil.show(fileSizeLayer);
                    FileUtil.show(fileSize);
                    FileUtil.show(filePer);
                } else {
                    szMemo = ViewerState.getMemo(_findFile.getMemoKey());
                    // 메모 부제 설정
                    if (szMemo.isEmpty()) {
                        FileUtil.show(fileName);
                    } else {
                        FileUtil.show(fileMemo);
                        fileMemo.setTextColor(Color.parseColor(FileUtil.blendColor(_theme.textColor,
                                _theme.backgroundColor, 0.7f)));
                        fileMemo.setText(szMemo);
                    }
                }
            } else if (layoutMode == 999) {
                // Mode 999 shows a title from the real path and a line of the form
                // #storage/date-time. The storage name depends on whether the path is phone or SD
                // card storage, and the date comes from File.lastModified, which is 0 (the epoch)
                // for a path that does not exist.
                FileUtil.show(fileName);
                FileUtil.show(filePath);
                final File objFile = new File(_findFile.getPath());
                final String szName = FileResolver.toRealPath(convertView.getContext(), objFile
                        .getAbsolutePath());
                String szTitle = FileUtil.getTitle(szName);
                String szMemo2 = FileUtil.getString(convertView.getContext(), R.string.device_phone_long);
                if (FileUtil.isPhoneStorage(convertView.getContext(),
                        szName)) {
                    szMemo2 = FileUtil.getString(convertView
                            .getContext(), R.string.device_phone_long);
                } else if (FileUtil.isSdCardStorage(
                        convertView.getContext(), szName)) {
                    szMemo2 = FileUtil.getString(convertView
                            .getContext(), R.string.device_sdcard);
                }
                final long lastModified = objFile.lastModified();
                final Date objDate = new Date();
                objDate.setTime(lastModified);
                final String szDate = "#" + szMemo2 + "/"
                        + DateFormat.getDateTimeInstance().format(objDate);
                fileName.setText(szTitle);
                filePath.setText(szDate);
            }

            // Mode 1, and child rows in mode 3, use the real size; every other case uses
            // getFileSize. Folders get both size and progress text cleared.
            if (isFile) {
                String szSubSizeTxt = "";
                long fileSZ = _findFile.getFileSize();
                if (layoutMode == 1) {
                    fileSZ = _findFile.getRealSize();
                }
                if (layoutMode == 3 && isChild) {
                    fileSZ = _findFile.getRealSize();
                }
                szSubSizeTxt = FileUtil.formatSize(fileSZ);

                // Progress text is requested without the percent part for non-child rows in modes
                // 3 and 4 and for every row in mode 1. An empty result hides the percent view.
                boolean showPer = true;
                if (layoutMode == 4 && !isChild) {
                    showPer = false;
                } else if (layoutMode == 3 && !isChild) {
                    showPer = false;
                } else if (layoutMode == 1) {
                    showPer = false;
                }
                String szSubPerTxt = ViewerState.getProgressText(
                        convertView.getContext(), _findFile, showPer);
                if (szSubPerTxt.isEmpty() == true) {
                    FileUtil.hide(filePer);
                }

                fileSize.setText(szSubSizeTxt);
                filePer.setText(szSubPerTxt);
            } else {
                fileSize.setText("");
                filePer.setText("");
            }

			// Clickability is recomputed from whether the menu icon ended up visible. Any branch
			// that hid the menu therefore also disables the size and percent listeners, and select
			// mode then forces it off.
			clickEnabled = FileUtil.isVisible(fileMenu);

			// 체크 버튼 설정
			if (cfiles.isSelectMode() == true) {
				 // In select mode the check box replaces the menu, and its checked state is read
				 // from the adapter by position and group position. Outside select mode the box is
				 // unchecked and stays hidden.
				 clickEnabled = false;
				FileUtil.hide(fileMenu);
				FileUtil.show(_check);
				_check.setChecked(cfiles.isChecked(position,
						groupPosition));
			} else {
				_check.setChecked(false);
			}

            // The check box listener is attached in every mode but acts only in select mode. It
            // flips the adapter's stored state and the view together so the two stay in step.
            _check.setOnClickListener(v -> {
                if (cfiles.isSelectMode() == false)
                    return;
                cfiles.setChecked(position, groupPosition, !cfiles.isChecked(position, groupPosition));
                _check.toggle();
            });

            // 클릭 리스너
            try {
                // Menu, size and percent views all open the item menu through the adapter's
                // listener, fetching the item at click time. When clicks are disabled, the
                // listeners are cleared so a reused row does not keep handlers for an earlier
                // item.
                if (clickEnabled == true) {
                    fileMenu.setOnClickListener(v -> {
                        if (cfiles.getItemListener() != null) {
                            cfiles.getItemListener().onItemMenu(cfiles, fileMenu,
                                    cfiles.getItem(position, groupPosition), position, groupPosition, 0L);
                        }
                    });
                    fileSize.setOnClickListener(v -> {
                        if (cfiles.getItemListener() != null) {
                            cfiles.getItemListener().onItemMenu(cfiles, fileSize,
                                    cfiles.getItem(position, groupPosition), position, groupPosition, 0L);
                        }
                    });
                    filePer.setOnClickListener(v -> {
                        if (cfiles.getItemListener() != null) {
                            cfiles.getItemListener().onItemMenu(cfiles, filePer,
                                    cfiles.getItem(position, groupPosition), position, groupPosition, 0L);
                        }
                    });
                } else {
                    fileMenu.setOnClickListener(null);
                    fileSize.setOnClickListener(null);
                    filePer.setOnClickListener(null);
                }
            } catch (Exception err) {
            }

            // Row colors start from the theme, may change with file-state highlighting, and are
            // then adjusted by the black-and-white color mode.
            String szTextColor = _theme.textColor;
            String szBackColor = _theme.backgroundColor;

            // 파일/폴더 상태에 따른 글자색
            if (enabledList && ViewerState.isFileHighlight() == true) {
                int _index = 0;
                if (isFile == true) {
                    _index = ViewerState.getHistoryState(convertView.getContext(),
                            _findFile.getPath());
                } else {
                    _index = ViewerState.getFolderState(
                            convertView.getContext(), _findFile.getPath());
                }
                if (_index >= 0) {
                    // Folders use folderColor by default, folderNewColor for index 0 and
                    // folderReadingColor for 2. Files use fileColor by default, fileNewColor for
                    // 0, fileReadingColor for 2 only with isHighlightOld, and accentColor for 99
                    // only with isHighlightDone.
                    if (isFile == false) {
                        szTextColor = _theme.folderColor;
                        if (_index == 0) {
                            szTextColor = _theme.folderNewColor;
                        } else if (_index == 2) {
                            szTextColor = _theme.folderReadingColor;
                        }
                    } else {
                        szTextColor = _theme.fileColor;
                        if (_index == 0) {
                            szTextColor = _theme.fileNewColor;
                        } else if (_index == 2) {
                            if (ViewerState.isHighlightOld() == true) {
                                szTextColor = _theme.fileReadingColor;
                            }
                        } else if (_index == 99) {
                            if (ViewerState.isHighlightDone() == true) {
                                szTextColor = _theme.accentColor;
                            }
                        }
                    }
                    // A highlighted row also tints its background by blending the chosen text
                    // color and the background at weight 0.08. If the blend throws, the background
                    // is kept.
                    try {
                        szBackColor = FileUtil.blendColor(szTextColor,
                                szBackColor, 0.08f);
                    } catch (Exception e) {
                    }
                }
            }

            // 보조 글자색
            String szSubColor;
            try {
                // Color mode 0 makes the secondary color a 0.5 blend. Mode 1 drops any highlight
                // and uses the plain theme text as secondary; mode 2 converts both colors with
                // convertColor, then blends at 0.6. Any other value, or any exception, uses the
                // text color as secondary.
                final int colorMode = ViewerState.getModeBw();
                if (colorMode == 0) {
                    szSubColor = FileUtil.blendColor(szTextColor,
                            szBackColor, 0.5f);
                } else if (colorMode == 1) {
                    szTextColor = _theme.textColor;
                    szBackColor = _theme.backgroundColor;
                    szSubColor = szTextColor;
                } else if (colorMode == 2) {
                    szBackColor = FileUtil.convertColor(szBackColor);
                    szTextColor = FileUtil.convertColor(szTextColor);
                    szSubColor = FileUtil.blendColor(szTextColor,
                            szBackColor, 0.6f);
                } else {
                    szSubColor = szTextColor;
                }
            } catch (Exception e) {
                szSubColor = szTextColor;
            }

            // All three strings must parse as colors here. A bad value throws into the outer
            // catch, and the row keeps the colors it had before.
            final int nBackColor = Color.parseColor(szBackColor);
            final int nTextColor = Color.parseColor(szTextColor);
            final int nSubColor = Color.parseColor(szSubColor);
            fileLine.setBackgroundColor(nBackColor);
            fileSize.setTextColor(nTextColor);
            filePer.setTextColor(nSubColor);
            fileDate.setTextColor(nTextColor);
            fileName.setTextColor(nTextColor);
            filePath.setTextColor(nSubColor);
            fileMemo.setTextColor(nSubColor);
            txtUserMemo.setTextColor(nSubColor);

            TextView txtLineVert = convertView.findViewById(R.id.txtLineVert);
            if (txtLineVert != null) {
                txtLineVert.setBackgroundColor(nSubColor);
            }

            // ColorUtil is set to mode 0 before its static brightness helpers are used below.
            ColorUtil colorUtil = new ColorUtil();
            colorUtil.setMode(0);
            colorUtil.apply();
            int nBadgeTextColor = Color.WHITE;
            // With a thumbnail (ALL), the block gets a background shifted away from the row color.
            // It is darker by 20 with black badge text on a bright row, and lighter by 20 with
            // white badge text otherwise; the badge background is that color scaled by 0.85.
            if (_iconType == FileIconType.ALL) {
                String szThumbBackColor = szBackColor;
                if (FileUtil.isBrightColor(szBackColor) == true) {
                    szThumbBackColor = ColorUtil.adjustBrightness(szThumbBackColor, 1.0f, -20);
                    nBadgeTextColor = Color.BLACK;
                } else {
                    szThumbBackColor = ColorUtil.adjustBrightness(szThumbBackColor, 1.0f, 20);
                }

                FileUtil.hide(fileIcon);
                FileUtil.show(fileIcon_Thumb);
                FileUtil.show(fileThumbLayer);
                FileUtil.show(txtFileExt);

                fileThumbLayer.setBackgroundColor(Color.parseColor(szThumbBackColor));
                szThumbBackColor = ColorUtil.scaleBrightness(szThumbBackColor, 0.85f);
                txtFileExt.setBackgroundColor(Color.parseColor(szThumbBackColor));
                txtFileExt.setTextColor(nBadgeTextColor);
            } else {
                // Without a thumbnail, the plain icon shows inside the thumbnail block, which
                // becomes transparent and drops the badge.
                FileUtil.show(fileIcon);
                FileUtil.hide(fileIcon_Thumb);
                FileUtil.show(fileThumbLayer);
                fileThumbLayer.setBackgroundColor(Color.TRANSPARENT);
                FileUtil.hide(txtFileExt);
            }
		} catch (Exception e) {
		}
	}

    /** 단일 파일 경로를 목록으로 연다. */
    public static boolean openSingleFile(final Context context, final FileListAdapter cfiles,
                                         final String p_path, final boolean enabledList) {
        // Parses one path and opens it as a one-element list through openFileList. A null parse or
        // any exception returns false.
        if (cfiles == null)
            return false;
        FileEntry objSrc = null;
        List<String> targets = new ArrayList<String>();
        try {
            objSrc = FileEntry.parse(p_path);
            if (objSrc == null)
                return false;
            targets.add(objSrc.toString());
            return openFileList(context, cfiles, targets, enabledList);
        } catch (Exception e) {
        }
        return false;
    }

    /** 파일 경로 리스트를 목록에 추가하고, enabledList이면 이전 선택 위치를 복원한다. */
    public static boolean openFileList(final Context context, final FileListAdapter cfiles,
                                       final List<String> p_target, final boolean enabledList) {
        // Returns false for a null adapter or list; otherwise the open state in ViewerState is
        // reset before any path is added.
        if (cfiles == null)
            return false;
        if (p_target == null)
            return false;
        ViewerState.resetOpenState();

        for (int ix = 0; ix < p_target.size(); ix++) {
            // Paths are appended in the given order without clearing the adapter; callers wanting
            // a fresh list run resetFileList first.
            cfiles.addPath(p_target.get(ix));
        }

        // 목록 정보 설정
        ViewerState.setListRoot("");
        // The list root becomes the adapter's first path and the count its size, or empty and 0
        // when the adapter is empty. openFilesSorted later compares against these values to decide
        // whether a list can be reused.
        ViewerState.setListCount(0);
        if (cfiles.getCount() > 0) {
            final String szpFileName = cfiles.getPath(0);
            ViewerState.setListRoot(szpFileName);
            ViewerState.setListCount(cfiles.getCount());
        }

        // When the list is not enabled, no selection is restored and no refresh or event follows.
        if (enabledList == false)
            return true;

        // 이전 위치를 찾아 선택을 복원한다
        String szLastFolder = FileResolver.getLastPath();
        int pIndex = -1;
        if (szLastFolder.isEmpty() == false) {
            FileEntry _Last = FileEntry.parse(szLastFolder);
            if (_Last != null) {
                szLastFolder = FileResolver.toRealPath(context, _Last.getPath());
                szLastFolder = FileUtil.normalizePath(szLastFolder);
                pIndex = cfiles.indexOfPath(szLastFolder);
            }
        }

        final int layoutMode = getViewMode(cfiles);
        if (layoutMode == 1 || layoutMode == 3) {
            if (pIndex < 0) {
                szLastFolder = FileResolver.toRealPath(context, ViewerState.lastSearchPath);
                szLastFolder = FileUtil.normalizePath(szLastFolder);
                pIndex = cfiles.indexOfPath(szLastFolder);
            }
        } else {
            if (pIndex < 0) {
                szLastFolder = FileResolver.toRealPath(context, ViewerState.lastFolderPath);
                szLastFolder = FileUtil.normalizePath(szLastFolder);
                pIndex = cfiles.indexOfPath(szLastFolder);
            }
        }

        if (pIndex < 0) {
            // Walking up starts from whatever szLastFolder ended as: for /a/b/c this tries /a/b
            // here and /a on the next step.
            szLastFolder = FileUtil.normalizePath(FileUtil.getParent(szLastFolder));
            pIndex = cfiles.indexOfPath(szLastFolder);
        }
        if (pIndex < 0) {
            final String szDir = FileUtil.normalizePath(FileUtil.getParent(szLastFolder));
            pIndex = cfiles.indexOfPath(szDir);
        }
        if (pIndex < 0) {
            final FileEntry _Entry = ViewerState.getLastHistory(context);
            if (_Entry != null) {
                String szRFolder = FileResolver.toRealPath(context, _Entry.getPath());
                szRFolder = FileUtil.normalizePath(szRFolder);
                pIndex = cfiles.indexOfPath(szRFolder);
                if (pIndex < 0) {
                    szRFolder = FileUtil.normalizePath(FileUtil.getParent(FileResolver
                            .toRealPath(context, _Entry.getPath())));
                    pIndex = cfiles.indexOfPath(szRFolder);
                }
            }
        }
        if (pIndex < 0) {
            final FileEntry _Entry = FileEntry.parse(ViewerState.lastFilePath);
            if (_Entry != null) {
                String szRFolder = FileUtil.toFolderPath(FileResolver
                        .toRealPath(context, _Entry.getPath()));
                pIndex = cfiles.indexOfPath(szRFolder);
                if (pIndex < 0) {
                    pIndex = cfiles.indexOfPath(FileUtil.normalizePath(szRFolder));
                }
            }
        }

        // A found position cancels any pending selection, so the finally block in openFilesSorted
        // does not override it. setSelection is called even with -1 when nothing matched.
        if (pIndex >= 0)
            ViewerState.pendingSelection = -1;
        cfiles.refresh();
        cfiles.setSelection(pIndex);
        // Event 2003 is sent after every restore attempt, whether or not a match was found.
        ViewerState.sendEvent(2003);
        return true;
    }

    /** 표시용 경로를 반환한다. 내부 앱 경로는 안내 문자열로 치환한다. */
    public static String getDisplayPath(final Context context, final String p_str) {
        // Null becomes an empty string, and any path containing com.alvario.easyview is shown as
        // the msg_invalid_path text instead.
        String str = p_str;
        if (str == null)
            str = "";
        if (str.contains("com.alvario.easyview")) {
            str = FileUtil.getString(context, R.string.msg_invalid_path);
        }
        return str;
    }

    /** 파일 목록을 비우고 목록 정보를 초기화한다. */
    public static void resetFileList(final Context context, final FileListAdapter cfiles, boolean selOnly) {
        if (cfiles == null)
            return;
        // Clears the adapter and the stored list root and count. The adapter is refreshed only
        // when selOnly is true, and exceptions are ignored.
        try {
            cfiles.clear();
            ViewerState.setListRoot("");
            ViewerState.setListCount(0);
            if (selOnly == true) {
                cfiles.refresh();
            }
        } catch (Exception e) {
        }
    }

    /** 파일 아이콘 리소스 ID를 반환한다. */
    public static int getFileIconRes(final Context context, final FileEntry src,
                                     final String szPix, final boolean isFile) {
        String extName;
        final int nRet;
        // A null entry yields resource id 0.
        if (src == null)
            return 0;
        // The extension is lower-cased, so .PDF and .pdf pick the same icon. Branches are tried in
        // order and the first match wins.
        extName = FileUtil.getExtension(src.getPath()).toLowerCase();
        if (isFile == false) {
            // A folder whose owner is non-empty, not root and has no hyphen gets the team folder
            // icon without the szPix suffix. Every other folder gets ic_file_folder plus the
            // suffix.
            String _owner = src.getOwner();
            if (_owner.isEmpty() == false && _owner.equals("root") == false && _owner
                    .contains("-") == false) {
                nRet = ThemeManager.getDrawableId(context, "ic_file_folder_team",
                        isDarkMode());
            } else {
                nRet = ThemeManager.getDrawableId(context, "ic_file_folder" + szPix,
                        isDarkMode());
            }
        } else if (extName.equals(".pdf")) {
            // File icon names are the base name plus szPix. With the empty suffix from
            // getDefaultIconRes, a PDF maps to ic_file_pdf in the current dark or light set.
            nRet = ThemeManager.getDrawableId(context, "ic_file_pdf" + szPix, isDarkMode());
        } else if (FileUtil.hasExtension(extName, PathConstants.getImageExtensions()) == true) {
            nRet = ThemeManager.getDrawableId(context, "ic_file_img" + szPix, isDarkMode());
        } else if (extName.equals(".epub")) {
            nRet = ThemeManager.getDrawableId(context, "ic_file_ebook" + szPix, isDarkMode());
        } else if (FileUtil.hasExtension(extName, PathConstants.getArchiveExtensions()) == true) {
            nRet = ThemeManager.getDrawableId(context, "ic_file_zip" + szPix, isDarkMode());
        } else if (FileUtil.hasExtension(extName, PathConstants.getExtraImageExtensions(false)) == true) {
            nRet = ThemeManager.getDrawableId(context, "ic_file_img" + szPix, isDarkMode());
        } else if (FileUtil.hasExtension(extName, PathConstants.getTextExtensions(false)) == true) {
            nRet = ThemeManager.getDrawableId(context, "ic_file_txt" + szPix, isDarkMode());
        } else {
            nRet = ThemeManager.getDrawableId(context, "ic_file_file" + szPix, isDarkMode());
        }
        return nRet;
    }

    /** 경로에 해당하는 파일 아이콘 리소스 ID를 반환한다. (내부에서 FileEntry 생성) */
    public static int getIconResForPath(final Context context, final String szPath,
                                        final String szPix, final boolean isFile) {
        // Parses the path and delegates; an unparseable path gives a null entry and therefore 0.
        return getFileIconRes(context, FileEntry.parse(szPath), szPix, isFile);
    }

    /** 기본 아이콘(접미사 없음) 리소스 ID를 반환한다. */
    public static int getDefaultIconRes(final Context context, final String szPath,
                                        final boolean isFile) {
        // Same lookup with an empty suffix; loadThumbnail uses it for child rows.
        return getIconResForPath(context, szPath, "", isFile);
    }

    /**
     * 목록의 현재 보기 모드를 반환한다.
     * 음수이면 기본 보기 모드로 대체한다.
     */
    public static int getViewMode(final FileListAdapter cfiles) {
        // A negative adapter mode such as -1 is replaced by ViewerState.defaultLayoutMode; zero
        // and above are returned unchanged.
        int mode = cfiles.getLayoutMode();
        if (mode < 0) {
            mode = ViewerState.defaultLayoutMode;
        }
        return mode;
    }

    /** 다크 테마 사용 여부를 반환한다. */
    public static boolean isDarkMode() {
        // Starts true and changes only through setDarkMode.
        return darkMode;
    }

    /** 썸네일 표시 활성화 여부를 반환한다. */
    public static boolean isThumbnailEnabled() {
        // Starts true. While false, loadThumbnail forces the icon type to NONE, so only plain
        // icons are shown.
        return thumbnailEnabled;
    }

    /** 파일 경로 목록을 목록에 추가하고 선택 위치를 복원한다. 정렬 없음. */
    public static boolean openFiles(final Context context, final FileListAdapter cfiles,
                                    final List<String> pFiles) {
        // Keeps the caller's order.
        return openFilesSorted(context, cfiles, pFiles, SortMode.NONE);
    }

    /** 파일 경로 목록을 정렬 모드에 따라 목록에 추가하고 선택 위치를 복원한다. */
    public static boolean openFilesSorted(final Context context, final FileListAdapter cfiles,
                                          final List<String> pFiles, SortMode sortMode) {
        if (cfiles == null)
            return false;
        // Settings are loaded first because both sorting and the reuse test read ViewerState.
        ViewerState.loadSettings(context);

        if (sortMode != SortMode.NONE) {
            // SORT_NAME sorts by name ascending and SORT by the saved settings. The caller's list
            // is sorted in place.
            sortFileList(pFiles, sortMode == SortMode.SORT_NAME);
        }

        boolean _res = false;
        try {
            // In mode 0 a changed folder forces a reload. The stored root, or its parent if it is
            // a file, is resolved and compared case-insensitively with the last folder; a missing
            // root also forces a reload, and the last folder is updated either way.
            if (getViewMode(cfiles) == 0) {
                if (ViewerState.getListRoot().isEmpty() == false) {
                    String szFolder = "";
                    FileEntry _fe = FileEntry.parse(ViewerState.getListRoot());
                    if (_fe != null) {
                        szFolder = _fe.getPath();
                        if (_fe.isFile() == true) {
                            szFolder = FileUtil.getParent(szFolder);
                        }
                        szFolder = FileResolver.toRealPath(context, szFolder);
                        szFolder = FileUtil.normalizePath(szFolder);
                        final String szCurLast = ViewerState.getLastFolder();
                        if (szCurLast == null || szCurLast.isEmpty()
                                || szCurLast.equalsIgnoreCase(szFolder) == false) {
                            reloadPending = true;
                        }
                        ViewerState.setLastFolder(szFolder);
                    }
                } else {
                    reloadPending = true;
                }
            }

            // A pending reload clears the list, which also empties the stored root and count, so
            // the reuse test below cannot match.
            if (reloadPending) {
                resetFileList(context, cfiles, false);
            }

            reuseList:
            {
                // The list is reused only when no reload is pending, when the new paths, the
                // stored count and the adapter all have the same non-zero size, and when the
                // stored root and first new path share a folder ignoring case. For example, 12
                // paths, count 12 and 12 rows, all in one folder, qualify; an empty root or a
                // failed parse leads to a full reload.
                if (reloadPending == false && pFiles.size() > 0 && pFiles.size() == ViewerState
                        .getListCount() && cfiles.getCount() == ViewerState.getListCount()) {
                    if (ViewerState.getListRoot() == null || ViewerState.getListRoot().isEmpty()) {
                    } else {
                        FileEntry objLast = FileEntry.parse(ViewerState.getListRoot());
                        String szRootLast2 = pFiles.get(0);
                        FileEntry objLast2 = FileEntry.parse(szRootLast2);
                        if (objLast == null)
                            break reuseList;
                        if (objLast2 == null)
                            break reuseList;
                        final String szLast1 = objLast.getFolder().toLowerCase();
                        final String szLast2 = objLast2.getFolder().toLowerCase();
                        if (szLast1.equalsIgnoreCase(szLast2) == false)
                            break reuseList;

                        // 같은 목록이면 다시 읽지 않고 선택 위치만 복원
                        int pIndex = -1;
                        // On reuse, only the selection is restored, from the folder of
                        // lastFilePath, and the method returns without re-reading any files.
                        FileEntry _Entry = FileEntry.parse(ViewerState.lastFilePath);
                        if (_Entry != null) {
                            String szRFolder = FileUtil.toFolderPath(FileResolver
                                    .toRealPath(context, _Entry.getPath()));
                            pIndex = cfiles.indexOfPath(szRFolder);
                            if (pIndex < 0) {
                                pIndex = cfiles.indexOfPath(FileUtil.normalizePath(szRFolder));
                            }
                        }
                        if (pIndex >= 0) {
                            ViewerState.pendingSelection = -1;
                        }
                        cfiles.refresh();
                        cfiles.setSelection(pIndex);
                        ViewerState.sendEvent(2003);
                        return true;
                    }
                }
            }

            // Otherwise the list is cleared and refilled through openFileList, with selection
            // restore enabled.
            resetFileList(context, cfiles, false);
            _res = openFileList(context, cfiles, pFiles, true);
            return _res;
        } catch (final Exception e) {
            // Any exception yields false, but the finally block still runs.
            return false;
        } finally {
            // Always clears the reload flag. In mode 0 a pending selection that no match cancelled
            // is applied, and the pending value is then reset so it is used at most once.
            reloadPending = false;
            if (getViewMode(cfiles) == 0) {
                int pending = ViewerState.pendingSelection;
                if (pending >= 0)
                    cfiles.setSelection(pending);
            }
            ViewerState.pendingSelection = -1;
        }
    }

    /** 파일 경로 배열을 목록에 추가한다. 파일이 하나도 없으면 설정 기준으로 정렬한다. */
    public static boolean openFilePaths(final Context context, final FileListAdapter cfiles,
                                        final String[] pPaths) {
        if (cfiles == null)
            return false;
        if (pPaths == null) {
            // A null array opens an empty list through the same path, which clears the adapter.
            return openFilesSorted(context, cfiles, new ArrayList<>(), SortMode.NONE);
        }

        List<String> _files = new ArrayList<>();
        int fileCount = 0;
        for (final String p_path : pPaths) {
            try {
                // Paths that fail to parse are dropped and not counted. Parsed paths are kept in
                // order, and only the ones that are files are counted.
                FileEntry _Entry = FileEntry.parse(p_path);
                if (_Entry != null) {
                    if (_Entry.isFile() == true)
                        fileCount++;
                } else {
                    continue;
                }
                _files.add(p_path);
            } catch (Exception e) {
            }
        }

        // When no file is among the paths (only folders, or nothing), they are sorted by the saved
        // settings; a list with any file keeps the caller's order.
        if (fileCount == 0) {
            FileUtil.sortPaths(_files, ViewerState.isSortReversed(),
                    ViewerState.getSortField(), true, ViewerState.isSortByAttribute());
        }

        return openFilesSorted(context, cfiles, _files, SortMode.NONE);
    }

    /**
     * 다크 테마 여부를 설정한다.
     * true = 다크 테마, false = 라이트 테마.
     */
    public static void setDarkMode(final boolean value) {
        // Read each time bindFileRow, getFileIconRes or loadThumbnail picks a drawable, so a
        // change affects rows bound afterwards.
        darkMode = value;
    }

    /**
     * 썸네일 표시 활성화 여부를 설정한다.
     *
     * @param value true = 썸네일 활성화, false = 비활성화 (기본 아이콘만 표시)
     */
    public static void setThumbnailEnabled(final boolean value) {
        // Takes effect at the next bind; rows already showing thumbnails keep them until they are
        // bound again.
        thumbnailEnabled = value;
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    /**
     * 아이콘 또는 썸네일을 로드해 fileIcon과 fileIcon_Thumb 중 조건에 맞는 뷰에 표시하고
     * 최종 FileIconType을 반환한다.
     *
     * @param fileIcon       기본 아이콘 ImageView
     * @param fileIcon_Thumb 썸네일 ImageView (ALL 타입 시 사용)
     * @param txtFileExt     확장자 배지 TextView (ALL 타입 시 사용)
     */
    private static FileIconType loadThumbnail(final Activity activity,
                                              final ImageView fileIcon, final ImageView fileIcon_Thumb, final TextView txtFileExt,
                                              final ImageView imgFolderIcon,
                                              final String szPath, final boolean isFile, final boolean isChild, int layoutMode) {

        FileIconType shownIconType = FileIconType.NONE;

        try {
            // Works on the local form of the path; extName, used for the badge, is taken from it.
            String _szFilePath = FileResolver.toLocalPath(activity, szPath);
            String extName = FileUtil.getExtension(_szFilePath).toLowerCase();
            // Badge label for folder thumbnails, replaced for device rows in mode 2.
            String szBadgeLabel = "FOLDER";
            int nRet;
            // Non-child rows always get the tree circle icon and never a thumbnail, because
            // thumbnail loading below requires isChild.
            if (isChild == false) {
                nRet = ThemeManager.getDrawableId(activity, "ic_file_tree_sub_circle",
                        isDarkMode());
            } else {
                nRet = getDefaultIconRes(activity, szPath, isFile);

                // In mode 2 a path that matches a device uses that device's icon. For FILE devices
                // the badge names SD card, USB or phone by matching the real path against
                // sdCardRoot, then usbRoot; other devices take the storage name from AppContext,
                // which requires an AppCompatActivity.
                if (layoutMode == 2) {
                    DeviceEntry device = ViewerState.findDeviceForPath(
                            activity, szPath);
                    if (device != null) {
                        final DeviceEntry.Type dt = device.getType();
                        nRet = ThemeManager.getIconId(activity, ViewerState.getDeviceIconName(dt));
                        if (dt == DeviceEntry.Type.FILE) {
                            final String szName2 = FileUtil.normalizePath(FileResolver
                                    .toRealPath(activity, szPath));
                            if (szName2
                                    .startsWith(FileResolver.sdCardRoot) == true) {
                                szBadgeLabel = FileUtil.getString(activity,
                                        R.string.device_sdcard);
                            } else if (szName2
                                    .startsWith(FileResolver.usbRoot) == true) {
                                szBadgeLabel = FileUtil
                                        .getString(activity, R.string.device_usb);
                            } else {
                                szBadgeLabel = FileUtil
                                        .getString(activity, R.string.device_phone);
                            }
                        } else {
                            szBadgeLabel = AppContext.getInstance().getStorageInfo(
                                    (AppCompatActivity) activity, szPath).name;
                        }
                    }
                }
            }

            // The saved icon type is overridden to NONE while thumbnails are disabled.
            FileIconType _iconType = ViewerState.getFileIconType();
            if (isThumbnailEnabled() == false) {
                _iconType = FileIconType.NONE; // 썸네일 비활성화 시 아이콘 타입 초기화
            }
            if (_iconType != FileIconType.NONE && isChild == true) {
                if (isFile == true) {
                    // For a file, an existing cached thumbnail sets the type to ALL and becomes
                    // the load path. Failing that, an existing file whose extension is in the
                    // thumbnail list is loaded directly as FILE.
                    String szTPath = ThumbnailCache.getThumbnailPath(activity, _szFilePath, false);
                    if (new File(szTPath).exists()) {
                        shownIconType = FileIconType.ALL;
                        _szFilePath = szTPath;
                    } else {
                        File temp_Image = new File(_szFilePath);
                        if (_szFilePath.isEmpty() == false && FileUtil.hasExtension(
                                _szFilePath,
                                PathConstants.getThumbnailExtensions()) && temp_Image.exists()) {
                            shownIconType = FileIconType.FILE;
                        }
                    }
                } else {
                    // Folders get a thumbnail only under the ALL setting, from the cache entry for
                    // the folder path plus _temp_.
                    if (_iconType == FileIconType.ALL) {
                        String szTPath = ThumbnailCache.getThumbnailPath(activity,
                                FileUtil.toFolderPath(_szFilePath) + "_temp_", true);
                        File temp_Image = new File(szTPath);
                        if (temp_Image.exists()) {
                            _szFilePath = szTPath;
                            shownIconType = FileIconType.ALL;
                        }
                    }
                }
            }
            // A file with a thumbnail extension is shown as FILE even when a cached thumbnail
            // exists. It therefore uses the plain icon view rather than the badge block, while the
            // load path stays the cached one.
            if (shownIconType == FileIconType.ALL && FileUtil.hasExtension(szPath,
                    PathConstants.getThumbnailExtensions())) {
                shownIconType = FileIconType.FILE;
            }

            final FolderIconType _fIconType = ViewerState.getFolderIconType();
            // The folder overlay appears only with the ICON setting on child folder rows; a failed
            // drawable lookup hides it again.
            if (_fIconType == FolderIconType.ICON) {
                if (isChild == true && isFile == false && imgFolderIcon != null) // 폴더 아이콘 표시
                {
                    try {
                        imgFolderIcon.setImageResource(ThemeManager.getDrawableId(
                                activity, "ic_folder", isDarkMode()));
                        FileUtil.show(imgFolderIcon);
                    } catch (Exception e) {
                        FileUtil.hide(imgFolderIcon);
                    }
                } else {
                    FileUtil.hide(imgFolderIcon);
                }
            } else {
                FileUtil.hide(imgFolderIcon);
            }

            // a reused row drops the load still running for its previous item
            Glide.with(fileIcon).clear(fileIcon);
            ImageView _imgView;
            if (shownIconType == FileIconType.ALL) {
                // Clears the plain icon, since the thumbnail view takes over for ALL.
                fileIcon.setImageResource(0);
                // The badge shows the extension without its dot, in upper case: ".pdf" becomes
                // "PDF". Folders show szBadgeLabel instead.
                if (extName.startsWith(".") == true)
                    extName = extName.substring(1);
                extName = extName.toUpperCase();
                txtFileExt.setText(extName);
                txtFileExt.setTextScaleX(1f);
                // Folders show szBadgeLabel instead of the extension, and labels over six
                // characters are squeezed to 0.75 width. The scale is reset to 1 first because the
                // view may be reused.
                if (isFile == false) {
                    txtFileExt.setText(szBadgeLabel);
                    if (szBadgeLabel.length() > 6) {
                        txtFileExt.setTextScaleX(0.75f);
                    }
                }
                _imgView = fileIcon_Thumb;
            } else {
                _imgView = fileIcon;
            }

            // For NONE the resource is set directly. Otherwise Glide loads the path as a bitmap
            // with nRet as the error image, no disk or memory caching and a 512-pixel override,
            // and the target below places the result.
            if (shownIconType == FileIconType.NONE) {
                _imgView.setImageResource(nRet);
            } else {
                final ImageView _timg = _imgView;
                Glide.with(_imgView).asBitmap().load(_szFilePath).error(nRet)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .downsample(DownsampleStrategy.DEFAULT)
                                .dontAnimate()).override(512)
                        .into(new CustomViewTarget<ImageView, Bitmap>(_imgView) {

                            @Override
                            public void onLoadFailed(final Drawable errorDrawable) {
                                // On failure the error drawable built from nRet is shown.
                                _timg.setImageDrawable(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(final Bitmap resource,
                                                        final Transition<? super Bitmap> transition) {
                                try {
                                    Bitmap _resource = resource;
                                    int w = resource.getWidth();
                                    int h = resource.getHeight();
                                    // Zero sizes are clamped to 1 so the ratio stays finite.
                                    if (w <= 0)
                                        w = 1;
                                    if (h <= 0)
                                        h = 1;
                                    // With h/w above 2, the bitmap is cut to a w by 2w copy, so
                                    // 100x300 becomes 100x200. Ratios below 0.5, such as 100x40,
                                    // fill the view with CENTER_CROP; anything else fits with
                                    // FIT_CENTER.
                                    float hw = (float) h / (float) w;
                                    // 세로로 너무 긴 이미지는 윗부분만 잘라 표시
                                    if (hw > 2f) {
                                        Bitmap result = Bitmap.createBitmap(w, w * 2, resource.getConfig());
                                        Canvas canvas = new Canvas(result);
                                        canvas.drawBitmap(resource, 0f, 0f, null);
                                        _timg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        _resource = result;
                                    } else {
                                        if (hw < 0.5f) {
                                            _timg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        } else {
                                            _timg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        }
                                    }
                                    _timg.setImageBitmap(_resource);
                                } catch (final Exception e) {

                                }
                            }

                            // Nothing happens when the request is cleared, so the last image stays
                            // until the next bind sets another.
                            @Override
                            protected void onResourceCleared(
                                    final Drawable placeholder) {
                            }

                        });
            }
        } catch (final Exception e) {
        }
        // Returns the type actually shown, or whatever was set before an exception; bindFileRow
        // treats only ALL as a thumbnail.
        return shownIconType;
    }

    /**
     * 파일 경로 목록을 ViewerState 설정 기준 또는 이름 기준으로 정렬한다.
     * byName = true면 파일명 기준, false면 ViewerState 설정 기준.
     */
    public static void sortFileList(final List<String> files, final boolean byName) {
        // byName sorts ascending by name with attribute grouping off. Otherwise the direction,
        // field and attribute grouping come from ViewerState.
        if (byName) {
            FileUtil.sortPaths(files, false,
                    SortOrder.SortField.NAME, true, false);
        } else {
            FileUtil.sortPaths(files, ViewerState.isSortReversed(),
                    ViewerState.getSortField(), true, ViewerState.isSortByAttribute());
        }
    }

    /** 파일 정렬 방식 */
    public enum SortMode {
        /** 정렬 없음 (원본 순서 유지) */
        NONE,
        /** ViewerState 설정 기준 정렬 */
        SORT,
        /** 파일명 기준 정렬 */
        SORT_NAME
    }
}
