/*
 * Stores Serializable objects as files in one app-private directory, one file per key, using Java
 * object serialization. A single lazily created instance owns the directory and creates it if it
 * is missing. put overwrites any existing file for the key, and get returns null when the file is
 * missing or reading fails. clear deletes every file in the directory.
 */
package com.st.ctb.util;

import com.st.ctb.CTBApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 缓存对象类
 */
public class AppCache {

	private String filePath;
	private static final String TAG = AppCache.class.getSimpleName();

	private AppCache(String filePath) {
		this.filePath = filePath;
		File file = new File(filePath);
		if (!file.exists()) file.mkdirs();
	}

	private static AppCache appCache;

	public synchronized static AppCache instance() {
		// Synchronized on the class, so concurrent first calls create only one instance; the
		// directory path is built from the application's files directory.
		if (appCache == null) appCache = new AppCache(CTBApplication.getRootContext().getFilesDir().getAbsolutePath() + "ctb");
		return appCache;
	}

	/**
	 * 将对象加入缓存
	 * 
	 * @param key 缓存key
	 * @param obj 对象值
	 * @return 是否写入成功
	 */
	public boolean put(String key, Serializable obj) {

		DebugUtil.dLog(TAG, "cache:" + key);

		ObjectOutputStream oos = null;

		try {
			// The key is used directly as the file name, so it must be a valid file name.
			File file = new File(filePath, key);
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while writing, such as a field that is not serializable, returns false.
			return false;
		} finally {
			try {
				if (oos != null) oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 取出缓存对象
	 * 
	 * @param key 缓存key
	 * @return 缓存对象,不存在或读取失败时为null
	 */
	public Object get(String key) {
		DebugUtil.dLog(TAG, "get:" + key);
		ObjectInputStream ois = null;
		Object result = null;
		try {
			File file = new File(filePath, key);
			System.out.println("缓存存在不？"+file.exists());
			if (!file.exists()) {
				return null;
			}

			ois = new ObjectInputStream(new FileInputStream(file));
			// Deserialization failures, such as a class that changed since the object was written,
			// are printed and leave result null.
			result = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 是否存在
	 */
	public boolean exists(String key) {
		File file = new File(filePath, key);
		return file.exists();
	}

	/**
	 * 删除缓存
	 * 
	 * @param key 缓存key
	 */
	public void remove(String key) {
		DebugUtil.dLog(TAG, "remove:" + key);
		File file = new File(filePath, key);
		if (file.exists()) file.delete();
	}

	/**
	 * 清空所有缓存
	 * 
	 * @return 是否清空成功
	 */
	public boolean clear() {
		DebugUtil.dLog(TAG, "clear");
		File[] files = new File(filePath).listFiles();
		boolean result = false;
		try {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			// Returns true once delete has been called on every file without an exception being
			// thrown.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
