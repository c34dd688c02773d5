package com.torvibex;

/** How an activity was launched: passed on as the "w" extra. */
public enum ProductInfo {
	UNSPECIFIED, CONTAINER, PRODUCT, SHARE;

	public final boolean isProductLaunch() {
		return this == PRODUCT;
	}

	public final boolean isAnyOf(ProductInfo... modes) {
		for (ProductInfo mode : modes) {
			if (this == mode) {
				return true;
			}
		}
		return false;
	}
}
