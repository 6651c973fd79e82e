/*
 * Named colors a model Color can carry, with CUSTOM for any other triple.
 */
package lv.lu.mii.metaclipse.model.general;

public enum ColorConstants {
	BLACK, RED, GREEN, BLUE, DARK_GREEN, DARK_BLUE, ORANGE, CYAN, GRAY, LIGHT_GRAY, YELLOW, WHITE, LIGHT_BLUE,
	LIGHT_GREEN, CUSTOM
}
