/*
 * Stores and loads a per-SN text value as a Base64-encoded file named "sn_<SN>.sn". Saving always
 * writes to the app's private files directory, and when external storage is mounted it also
 * deletes any same-named copy on the external storage root. Reading checks the private copy first
 * and falls back to the external root only when storage is mounted. Results are strings: either
 * the decoded content or a negative code.
 */
package com.evvavel;

import android.content.Context;
import android.os.Environment;

import com.torvora.app.sjkh.common.BranchInfoStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.bouncycastle.util.encoders.Base64;

public class CertFileHelper {
	public static String APPDIR = "//sdcard//SJKH_CERT";//证书存放目录
	/**
	 * Every method below overwrites this flag before reading it, so it only holds the result of
	 * the most recent mount check.
	 */
	private static boolean sdcardAble = false;

	/**
	 * Creates APPDIR if it is missing and returns it when external storage is mounted; otherwise
	 * returns the private files directory path.
	 */
	public static String getCertFileDir(Context ctx) {
		String pathRet = "";
		// 检查SDCARD
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File appDir = new File(APPDIR);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			sdcardAble = true;
			pathRet = APPDIR;
		} else {
			sdcardAble = false;
			pathRet = ctx.getFilesDir().getPath();
		}
		return pathRet;
	}

	public static String saveSnPassFile(Context ctx, String strSN,
			String strContent) {
		// "0" means success, "-5" means an empty or null SN, and "-1" or "-2" means a write failed
		// in the mounted or unmounted branch.
		String strRet = "0";
		if (strSN == null || "".equals(strSN)) {
			strRet = "-5";
		} else {
			String strFileName = "sn_" + strSN + ".sn";
			BranchInfoStore.log(">>>>> 保存手机端本地SN = " + strSN + ">>>>>>sdcard state "
					+ Environment.getExternalStorageState());
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				sdcardAble = true;
			} else {
				sdcardAble = false;
			}
			// SN文件存放在应用私有目录，并移除SDcard上的旧文件
			if (sdcardAble) {
				try {
					File file = new File(Environment
							.getExternalStorageDirectory(), strFileName);
					FileOutputStream out = ctx.openFileOutput(strFileName,
							Context.MODE_PRIVATE);
					// The content is encoded with the platform default charset, and readSnPassFile
					// decodes with the same default.
					byte[] uBuffer = Base64.encode(strContent.getBytes());
					out.write(uBuffer);
					out.close();
					// An exception during the write skips this delete, so the external copy is
					// only removed after the private write succeeds.
					if (file.exists()) {
						file.delete();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					strRet = "-1";
				}
			} else {
				// SDcard不可用时使用手机存放SN文件
				try {
					FileOutputStream out = ctx.openFileOutput(strFileName,
							Context.MODE_PRIVATE);
					byte[] buffer = Base64.encode(strContent.getBytes());
					out.write(buffer);
					out.flush();
					out.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					strRet = "-2";
				}
			}
		}
		return strRet;
	}

	public static String readSnPassFile(Context ctx, String strSN) {
		// Returns the decoded content, "-10" for an empty SN or (when mounted) no file in either
		// place, and "-1" or "-2" on exceptions.
		String strRet = "0";
		if (strSN == null || "".equals(strSN)) {
			strRet = "-10";
		} else {
			String strFileName = "sn_" + strSN + ".sn";
			BranchInfoStore.log(">>>>> 读取手机端本地SN = " + strSN + ">>>>>>sdcard state "
					+ Environment.getExternalStorageState());
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				sdcardAble = true;
			} else {
				sdcardAble = false;
			}
			// SDcard可用时使用路径存放SN文件
			if (sdcardAble) {
				try {
					File file = new File(ctx.getFilesDir(), strFileName);
					if (!file.exists()) {
						file = new File(Environment
								.getExternalStorageDirectory(), strFileName);
					}
					if (file != null && file.exists()) {
						FileInputStream in = new FileInputStream(file);
						int length = in.available();
						byte[] buffer = new byte[length];
						in.read(buffer);
						in.close();
						byte[] buff = Base64.decode(buffer);
						strRet = new String(buff);
					} else {
						strRet = "-10";
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					strRet = "-1";
				}
			} else {
				// SDcard不可用时使用手机存放SN文件
				try {
					// A missing file makes openFileInput throw here, so this branch returns "-2"
					// instead of "-10".
					FileInputStream in = ctx.openFileInput(strFileName);
					int length = in.available();
					byte[] buffer = new byte[length];
					in.read(buffer);
					in.close();
					byte[] buff = Base64.decode(buffer);
					strRet = new String(buff);
				} catch (Exception ex) {
					ex.printStackTrace();
					strRet = "-2";
				}
			}
		}
		return strRet;
	}

}
