/*
 * Specialises IconManager for the homepage shortcut menu. It reads the shortcut entries from a
 * JSON config, requests a download of each entry's iconUrlNor icon if missing, and serves SVG text
 * from assets or the download folder depending on iconLoadPathType. One instance is held
 * statically, and each newInstance call replaces it.
 */
package kds.szkingdom.commons.android.config;

import android.content.Context;

import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.util.file.AssetsUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 首页快捷菜单配置管理。
 */
public class HomepageConfigsManager extends IconManager {

    private static HomepageConfigsManager mConfigsManager = null;//单例
    private Context mContext;

    /**
     * Returns null until newInstance has run.
     */
    public static IconManager getInstance() {
        return mConfigsManager;
    }

    public static void newInstance(Context context, ConfigCallback onCallback) {
        mConfigsManager = new HomepageConfigsManager(context, onCallback);
    }

    //基类构造方法执行要早于子类的构造方法
    public HomepageConfigsManager(Context context, ConfigCallback onCallback) {
        super(context, onCallback);
        this.mContext = context;
    }

    @Override
    public boolean checkMisssingIconAndDownload(ConfigDownloader configDownloader, String filePath) {
        AppLogger.i(logTag, "开始更新：检测没有的图片，并开始下载...");
        List<Map<String, String>> iconCoordsList = JsonConfigParser.getJsonConfigInfo(filePath, "KDS_HomePage_ShortcutMenu",
                new String[]{"functionCode",
                        "simpleName", "traditionalName", "iconUrlNor"
                });
        // Sets the expected icon count to the number of parsed entries before the per-entry
        // downloads begin, then hands over to the base class.
        setMaxDownloadIconCount(iconCoordsList.size());

        for (Map<String, String> iconsMap : iconCoordsList) {
        	downloadIconIfMissing(iconsMap, configDownloader, "iconUrlNor");
        }
        return super.checkMisssingIconAndDownload(configDownloader, filePath);
    }

    @Override
    public String getSvgDrawableContent(Context context, String tagPurpose) {

        String result = "";
        // Type 0 reads from the panelConfigFolderForHomepageShortcut assets folder, and type 1
        // reads the same relative name from the downloaded config folder. Type 2 or any other
        // value yields an empty string.
        if (iconLoadPathType == 0) {       //从assets资源文件读.svg
            result = AssetsUtils.getFromAssets(context, "panelConfigFolderForHomepageShortcut/" + tagPurpose);
        } else if (iconLoadPathType == 2) {
            result = "";
        } else if (iconLoadPathType == 1) {//从下载的配置文件读

            File imageFile = getConfigFile(context, "panelConfigFolderForHomepageShortcut", tagPurpose);
            result = AssetsUtils.readFromFile(context, imageFile.getPath());
        }
        return result;
    }
}
