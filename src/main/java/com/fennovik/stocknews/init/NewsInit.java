/*
 * Registers the news card provider with CardManager and copies a bundled asset folder, with its
 * subfolders, into the app's file directory. NewsInit is a lazily created single instance. init
 * registers first and then copies, and copyAssets walks the asset tree recursively, treating names
 * that contain a dot as files and all others as folders.
 */
package com.fennovik.stocknews.init;

import android.content.Context;

import com.garraren.card.CardManager;
import com.garraren.init.ModeInit;
import com.fennovik.stocknews.card.NewsCardProvider;
import com.fennovik.stocknews.protocol.util.FileDirUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NewsInit implements ModeInit {
    private static NewsInit mKdsNewsInit = null;

    public static NewsInit getIntance() {
        // The instance is created on the first call and returned on every later one.
        if (mKdsNewsInit == null) {
            mKdsNewsInit = new NewsInit();
        }
        return mKdsNewsInit;
    }

    /**
     * 注册资讯卡片，并复制详情页的资源文件
     */
    @Override
    public void init(Context context) {
        CardManager.register(new NewsCardProvider(context));
        copyDetailAssets(context);
    }

    private void copyDetailAssets(Context context) {
        copyAssets(context, "QuanShang/zixun2_0/details", FileDirUtil.getFilesAbsoluteDir(context));
    }

    public static void copyAssets(Context context, String oldPath, String newPath) {
        String fileNames[];
        try {
            // 获取assets目录下的所有文件及目录名
            fileNames = context.getResources().getAssets().list(oldPath);
        } catch (IOException e) {
            // If the asset folder cannot be listed, nothing is created or copied.
            return;
        }
        File file = new File(newPath);
        // The mkdirs result is not acted on; a failed create shows up as a FileNotFoundException
        // when each output file is opened, and that exception is caught per entry.
        if (!file.exists()) {
            if (file.mkdirs()) {

            }
        }

        for (String fileName : fileNames) {
            try {
                // A dot in the name is the only file test, so a folder with a dot is opened as a
                // file and a file without one is recursed into as a folder.
                if (fileName.contains(".")) {// 如果是文件
                    File outFile = new File(file, fileName);
                    // Any earlier file of the same name is replaced by the fresh copy.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    InputStream is;
                    if (oldPath.length() != 0) {
                        is = context.getAssets().open(oldPath + "/" + fileName);
                    } else {
                        //如果是空字符串，则不需要加上斜杠
                        is = context.getAssets().open(fileName);
                    }
                    FileOutputStream fos = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((byteCount = is.read(buffer)) > 0) {// 循环从输入流读取buffer字节
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    is.close();
                    fos.close();
                } else {// 如果是目录
                    // 如果是空字符串，则不需要加上斜杠
                    if (oldPath.length() == 0) {
                        copyAssets(context, fileName, newPath + fileName + "/");
                    } else {
                        // Example: oldPath "a/b" with entry "css" recurses with "a/b/css" and
                        // newPath + "css/", so nested targets are built by string concatenation
                        // and end with a slash.
                        copyAssets(context, oldPath + "/" + fileName, newPath + fileName + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                // Errors are printed and the loop moves on, so one failed entry does not stop the
                // rest.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
