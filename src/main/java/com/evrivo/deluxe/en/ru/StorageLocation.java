package com.evrivo.deluxe.en.ru;

public final class StorageLocation {
	public final String path;
	public final boolean emulated;
	public final boolean removable;

	StorageLocation(final String path, final boolean emulated, final boolean removable) {
		this.path = path;
		this.emulated = emulated;
		this.removable = removable;
	}

	@Override
	public final boolean equals(final Object o) {
		if (o instanceof StorageLocation) {
			return path.equals(((StorageLocation) o).path);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return path.hashCode();
	}

	@Override
	public final String toString() {
		return "path: " + path + "; emulated: " + emulated + "; removable: " + removable;
	}
}
