/*
 * Wraps a width and height in an AdDimensions and offers six predefined sizes as constants.
 * Equality compares the wrapped dimensions, while hashCode and toString both use their format
 * field.
 */
package ads.legacy;

import ads.core.AdDimensions;

@Deprecated
public final class AdSize {
	public static final AdSize FULL_WIDTH = new AdSize(-1, -2, "mb");
	public static final AdSize BANNER_320X50 = new AdSize(320, 50, "mb");
	public static final AdSize RECTANGLE_300X250 = new AdSize(300, 250, "as");
	public static final AdSize BANNER_468X60 = new AdSize(468, 60, "as");
	public static final AdSize BANNER_728X90 = new AdSize(728, 90, "as");
	public static final AdSize SKYSCRAPER_160X600 = new AdSize(160, 600, "as");

	public final AdDimensions dimensions;

	/**
	 * The string argument is neither stored nor passed on, so constants built with "mb" and "as"
	 * differ only in their numbers.
	 */
	public AdSize(int width, int height, String deprecated) {
		this(new AdDimensions(width, height));
	}

	public AdSize(AdDimensions dimensions) {
		this.dimensions = dimensions;
	}

	@Override
	public final boolean equals(Object object) {
		if (!(object instanceof AdSize)) {
			return false;
		}
		AdSize adSize = (AdSize) object;
		return this.dimensions.equals(adSize.dimensions);
	}

	@Override
	public final int hashCode() {
		return this.dimensions.format.hashCode();
	}

	@Override
	public final String toString() {
		return this.dimensions.format;
	}
}
