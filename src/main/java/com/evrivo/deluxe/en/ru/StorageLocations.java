package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.torvibex.dictionary.LaunchApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

public final class StorageLocations {
	public static final StorageLocation internalStorage = new StorageLocation(LaunchApplication.getInstance().getFilesDir().getAbsolutePath(), false, false);
	private static LinkedList<StorageLocation> storageCache;

	public static LinkedList<StorageLocation> getStorageLocations() {
		if (storageCache == null) {
			final Context ctx = LaunchApplication.getInstance();
			final LinkedList<StorageLocation> result = new LinkedList<StorageLocation>();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				for (final File dir : ctx.getExternalFilesDirs(null)) {
					if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
						if (!result.contains(new StorageLocation(dir.getAbsolutePath(), false, false))) {
							result.add(new StorageLocation(dir.getAbsolutePath(), Environment.isExternalStorageEmulated(dir), Environment.isExternalStorageRemovable(dir)));
						}
					}
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				for (File dir : ctx.getExternalFilesDirs(null)) {
					if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getStorageState(dir))) {
						if (!result.contains(new StorageLocation(dir.getAbsolutePath(), false, false))) {
							result.add(new StorageLocation(dir.getAbsolutePath(), dir.equals(LaunchApplication.getStorageDir()) && Environment.isExternalStorageEmulated(), dir.equals(LaunchApplication.getStorageDir()) ? Environment.isExternalStorageRemovable() : true));
						}
					}
				}
			} else {
				File standardStorage = LaunchApplication.getStorageDir();
				if (standardStorage != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
						!result.contains(new StorageLocation(standardStorage.getAbsolutePath(), false, false))) {
					result.add(new StorageLocation(standardStorage.getAbsolutePath(), Environment.isExternalStorageEmulated(), Environment.isExternalStorageRemovable()));
				}

				BufferedReader br = null;
				//reading additional storages from /proc/mounts file
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/mounts"), "utf-8"));
					String line;
					while ((line = br.readLine()) != null) {
						if (line.startsWith("/dev/block/vold/179:")) {
							File dir = new File(line.split(" ")[1]);
							if (!dir.equals(Environment.getExternalStorageDirectory())) {
								dir = new File(dir, "Android/data/" + LaunchApplication.getInstance().getPackageName() + "/files");
								if (dir.exists() || dir.mkdirs()) {
									if (!result.contains(new StorageLocation(dir.getAbsolutePath(), false, false))) {
										result.add(new StorageLocation(dir.getAbsolutePath(), false, true));
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (Exception ignored) {
						}
					}
				}
			}

			if (result.size() > 1) {
				LinkedList<StorageLocation> movableStorages = new LinkedList<StorageLocation>();
				for (StorageLocation storage : result) {
					if (!storage.emulated && storage.removable) {
						continue;
					}

					movableStorages.add(storage);
				}

				result.removeAll(movableStorages);
				result.addAll(movableStorages);
			}

			storageCache = result;
		}

		return new LinkedList<StorageLocation>(storageCache);
	}

	static void resetStorageCache() {
		storageCache = null;
	}

	public static boolean isPrimaryStorage(final StorageLocation location, final LinkedList<StorageLocation> storages) {
		for (final StorageLocation st : storages) {
			if (!st.emulated && st.removable) {
				continue;
			}

			return st.equals(location);
		}

		return false;
	}

	static boolean hasEmulatedStorage(final LinkedList<StorageLocation> storages) {
		for (final StorageLocation st : storages) {
			if (st.emulated) {
				return true;
			}
		}

		return false;
	}

	static boolean hasFixedStorage(final LinkedList<StorageLocation> storages) {
		for (final StorageLocation st : storages) {
			if (!st.removable) {
				return true;
			}
		}

		return false;
	}

	public static boolean isUnderStorage(final String path) {
		for (final StorageLocation location : getAllStorageLocations()) {
			if (path.startsWith(location.path)) {
				return true;
			}
		}

		return false;
	}

	static boolean containsAllLocations(StorageLocation... locations) {
		LinkedList<StorageLocation> st = getAllStorageLocations();
		for (StorageLocation location : locations) {
			if (!st.contains(location)) {
				return false;
			}
		}

		return true;
	}

	public static LinkedList<StorageLocation> getAllStorageLocations() {
		LinkedList<StorageLocation> storages = getStorageLocations();
		storages.add(internalStorage);
		return storages;
	}
}
