/*
 * Resolves SVGA resource locations. It builds the svgaResource folder path under the first
 * external media directory, takes the file name from a path, adds a screen-ratio suffix to an
 * asset name, and opens a file as a stream, returning null if the file is absent or cannot be
 * opened.
 */
package com.normemex.voice.liveroom.bus;

import android.content.Context;

import com.normemex.voice.common.utils.DimenUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Svga资源工具类
 */

public class SvgaResourceHelper {

    /**
     * 外部媒体目录下 svgaResource 文件夹的绝对路径
     */
    public static String getSvgaDir(Context context) {
        // Uses only the first entry of getExternalMediaDirs(); the returned path ends with a
        // slash.
        return context.getExternalMediaDirs()[0].getAbsolutePath()+"/svgaResource/";
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String filePath){
        // With no slash, lastIndexOf gives -1 and the whole string comes back. Example: "a/b.svga"
        // gives "b.svga".
        return filePath.substring(filePath.lastIndexOf("/")+1);
    }

    /**
     * 根据手机屏幕比例匹配资源文件后缀名
     */
    public static String adaptSvgaFileName(Context context,String svgaFileName) {

        // A stored ratio of 0 or less triggers the measured width over height below.
        double ratio = AppCnfSpHelper.getInstance().getScreenRatio();
        if (ratio <= 0) {
            // 通过直接测量屏幕宽高匹配
            ratio = (float) DimenUtils.RoundCornerTransform.getScreenWidth(context) / DimenUtils.RoundCornerTransform.getScreenHeight(context);
        }

        // If no positive ratio is found, the name is returned unchanged.
        if (ratio > 0) {
            // Drops the last five characters, which is the length of ".svga"; the name must be at
            // least five characters long.
            StringBuilder sb = new StringBuilder(svgaFileName.substring(0, svgaFileName.length() - 5));
            if (ratio <= 0.50) {
                sb.append("_50");
            } else if (ratio <= 0.56f) {
                sb.append("_56");
            } else if (ratio <= 0.62f) {
                sb.append("_62");
            } else if (ratio <= 0.68f) {
                sb.append("_68");
            } else if (ratio > 0.68f) {
                // Every ratio above 0.68 shares the "_72" suffix.
                sb.append("_72");
            }
            sb.append(".svga");
            svgaFileName = sb.toString();
        }
        return svgaFileName;
    }

    /**
     * 打开指定路径的文件，文件不存在时返回 null
     */
    public static InputStream openFileStream(String filePath) {
        File file = new File(filePath);
        // The caller owns the returned stream and must close it.
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returned both when the file is absent and when opening it fails; the failure is only
        // printed.
        return null;
    }

}
