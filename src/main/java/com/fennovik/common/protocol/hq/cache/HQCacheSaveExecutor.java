/*
 * Keeps two kinds of cache in hqcache/ under the app's cache directory. Protocol records store the
 * class name, the protocol name and the raw received bytes. readCache rebuilds and re-decodes them
 * with the coder from ProtocolCoderMgr and keeps the results in an in-memory map shared with
 * saveCache. View records serialize an HQViewCacheVO, and saveForHqView writes one only when its
 * tables differ from the stored one.
 */
package com.fennovik.common.protocol.hq.cache;

import android.content.Context;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolCoderMgr;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 行情缓存，存在应用缓存目录的 hqcache/ 下：
 * 协议缓存存协议类名与应答原文，读出时重新译码；界面缓存存表格文字与颜色(HQViewCacheVO)。
 * 协议缓存同时留在内存里，cleanCache 清掉内存与文件。
 */
public class HQCacheSaveExecutor {

	/**
	 * The single instance, built eagerly; every static method works on its map and directory.
	 */
	private static final HQCacheSaveExecutor instance = new HQCacheSaveExecutor();

	/**
	 * Holds the very objects passed to saveCache or decoded by readCache, not copies, keyed by the
	 * caller's cache key.
	 */
	private final Map<String, AProtocol> protocols = new ConcurrentHashMap<String, AProtocol>();
	private File dir;

	public static HQCacheSaveExecutor getInstance() {
		return instance;
	}

	private static File file(Context context, String key) {
		// The directory is created on the first file lookup and reused after that.
		if (instance.dir == null) {
			instance.dir = new File(context.getCacheDir(), "hqcache");
			instance.dir.mkdirs();
		}
		// Characters other than letters, digits, _, . and - become _, e.g. key "hq/zx:1" plus ".p"
		// gives hq_zx_1.p, so keys differing only in such characters share one file.
		return new File(instance.dir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
	}

	/** 缓存协议应答 */
	public static void saveCache(Context context, String key, AProtocol protocol) {
		if (key == null || protocol == null || protocol.getReceiveData() == null) {
			return;
		}
		// The memory copy is stored before the write, so it stays readable even if the file write
		// below fails.
		instance.protocols.put(key, protocol);
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file(context, key + ".p")));
			try {
				// Record layout is class name, protocol name, length, then the bytes; readCache
				// reads them back in exactly this order.
				out.writeUTF(protocol.getClass().getName());
				out.writeUTF(protocol.getProtocolName());
				out.writeInt(protocol.getReceiveData().length);
				out.write(protocol.getReceiveData());
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读协议缓存，没有时为 null */
	public static AProtocol readCache(Context context, String key) {
		if (key == null) {
			return null;
		}
		// Memory is checked before disk, so callers get the object last saved or decoded in this
		// process.
		AProtocol p = instance.protocols.get(key);
		if (p != null) {
			return p;
		}
		File f = file(context, key + ".p");
		if (!f.exists()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				Class<?> cl = Class.forName(in.readUTF());
				// Rebuilds the object through a public constructor taking the name; a class
				// without one throws and yields null.
				p = (AProtocol) cl.getConstructor(String.class).newInstance(in.readUTF());
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				p.setReceiveData(data);
			} finally {
				in.close();
			}
			AProtocolCoder<? extends AProtocol> coder = ProtocolCoderMgr.getInstance().getCoder(p.getClass());
			// Without a registered coder, the rebuilt object is dropped and is not kept in memory.
			if (coder == null) {
				return null;
			}
			// Only protocols that decode successfully reach the map.
			coder.decodeProtocol(p);
			instance.protocols.put(key, p);
			return p;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 缓存界面数据
	 *
	 * @param datas  String[][]
	 * @param colors int[][]
	 * @return 与原有缓存不同(界面需要刷新)
	 */
	public static boolean saveForHqView(Context context, String key, Object datas, Object colors) {
		HQViewCacheVO vo = new HQViewCacheVO();
		// The casts sit outside any try, so other types throw ClassCastException to the caller.
		vo.datas = (String[][]) datas;
		vo.colors = (int[][]) colors;
		HQViewCacheVO old = readCacheForHqView(context, key);
		// Unchanged tables skip the write and return false; deepEquals compares element by element
		// and counts two nulls as equal.
		if (old != null && Arrays.deepEquals(old.datas, vo.datas) && Arrays.deepEquals(old.colors, vo.colors)) {
			return false;
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key + ".v")));
			try {
				out.writeObject(vo);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reports a change even when the write failed and was only printed.
		return true;
	}

	/** 读界面缓存，没有时为 null */
	public static HQViewCacheVO readCacheForHqView(Context context, String key) {
		// There is no memory layer here, so each call reads the file; a null key becomes the name
		// null.v through concatenation.
		File f = file(context, key + ".v");
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				return (HQViewCacheVO) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A missing, unreadable or differently typed file gives null, so the next save writes
			// afresh.
			return null;
		}
	}

	/** 清掉协议缓存(内存与文件) */
	public void cleanCache() {
		protocols.clear();
		// dir is null when no file was looked up in this process, and then only memory is cleared.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Only protocol records (.p) are deleted; view caches (.v) are kept.
				if (f.getName().endsWith(".p")) {
					f.delete();
				}
			}
		}
	}
}
