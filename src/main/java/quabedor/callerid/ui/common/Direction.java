/*
 * Names the two axis orders, each constant holding its own name as a string value; fromString maps
 * such a string back to its constant.
 */
package quabedor.callerid.ui.common;

public enum Direction
{
	widthToHeight("widthToHeight"), heightToWidth("heightToWidth");
	public final String value;
	
	Direction(String value)
	{
		this.value = value;
	}
	
	/**
	 * Matching is exact and case-sensitive; null or any other string throws IllegalStateException.
	 */
	public static Direction fromString(String value)
	{
		if (widthToHeight.value.equals(value)) {
			return widthToHeight;
		} else if (heightToWidth.value.equals(value)) {
			return heightToWidth;
		}
		throw new IllegalStateException("direction must be either " + widthToHeight.value + " or " + heightToWidth.value);
	}
}
