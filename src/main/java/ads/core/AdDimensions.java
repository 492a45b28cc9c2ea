/*
 * Stores an ad size and builds a printable format once in the constructor. Two sizes are equal
 * when both numbers match.
 */
package ads.core;

/**
 * An ad's width and height; -1 is the full width and -2 the automatic height.
 */
public final class AdDimensions {

	public final int width;
	public final int height;
	public final String format;

	public AdDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		// For example, (-1, -2) gives "FULLxAUTO" and (320, 50) gives "320x50".
		this.format = (width == -1 ? "FULL" : String.valueOf(width)) + "x" + (height == -2 ? "AUTO" : String.valueOf(height));
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof AdDimensions)) {
			return false;
		}
		AdDimensions other = (AdDimensions) object;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		// Equal width and height always produce the same format string, so the hash agrees with
		// equals.
		return format.hashCode();
	}
}
