/*
 * Converts between SWT RGB values and the model's Color objects. getColorFromRGB always stores the
 * raw components. It also tags the color with a named ColorConstants value when the triple exactly
 * matches a palette entry, and with CUSTOM otherwise. getRGBFromColor goes the other way: it uses
 * the palette triple for a named color and the stored components only for CUSTOM.
 * getSWTColorFromColor wraps that triple in a new SWT Color.
 */
package lv.lu.mii.metaclipse.core.util;

import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.ColorConstants;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;

import org.eclipse.swt.graphics.RGB;

public final class ColorUtil {

	private ColorUtil() {
	}

	public static Color getColorFromRGB(RGB rgb) {
		if (rgb == null) {
			return null;
		}
		Color color = GeneralFactory.eINSTANCE.createColor();
		color.setRed(rgb.red);
		color.setGreen(rgb.green);
		color.setBlue(rgb.blue);
		// CUSTOM is the fallback, and the branches below overwrite it only on an exact palette
		// match. For example, (128,255,255) becomes LIGHT_BLUE, while (128,255,0) stays CUSTOM.
		color.setDefinedColor(ColorConstants.CUSTOM);
		// Branches on red, then green, then blue. For example, (0,128,0) gives DARK_GREEN and
		// (255,128,0) gives ORANGE.
		if (rgb.red == 0) {
			if (rgb.green == 0) {
				if (rgb.blue == 0) {
					color.setDefinedColor(ColorConstants.BLACK);
				} else if (rgb.blue == 128) {
					color.setDefinedColor(ColorConstants.DARK_BLUE);
				} else if (rgb.blue == 255) {
					color.setDefinedColor(ColorConstants.BLUE);
				}
			} else if (rgb.green == 128 && rgb.blue == 0) {
				color.setDefinedColor(ColorConstants.DARK_GREEN);
			} else if (rgb.green == 255 && rgb.blue == 0) {
				color.setDefinedColor(ColorConstants.GREEN);
			} else if (rgb.green == 255 && rgb.blue == 255) {
				color.setDefinedColor(ColorConstants.CYAN);
			}
		} else if (rgb.red == 128) {
			if (rgb.green == 128 && rgb.blue == 128) {
				color.setDefinedColor(ColorConstants.GRAY);
			} else if (rgb.green == 255) {
				if (rgb.blue == 128) {
					color.setDefinedColor(ColorConstants.LIGHT_GREEN);
				} else if (rgb.blue == 255) {
					color.setDefinedColor(ColorConstants.LIGHT_BLUE);
				}
			}
		} else if (rgb.red == 192 && rgb.green == 192 && rgb.blue == 192) {
			color.setDefinedColor(ColorConstants.LIGHT_GRAY);
		} else if (rgb.red == 255) {
			if (rgb.green == 0) {
				if (rgb.blue == 0) {
					color.setDefinedColor(ColorConstants.RED);
				}
			} else if (rgb.green == 128 && rgb.blue == 0) {
				color.setDefinedColor(ColorConstants.ORANGE);
			} else if (rgb.green == 255) {
				if (rgb.blue == 128) {
					color.setDefinedColor(ColorConstants.YELLOW);
				} else if (rgb.blue == 255) {
					color.setDefinedColor(ColorConstants.WHITE);
				}
			}
		}
		return color;
	}

	public static RGB getRGBFromColor(Color color) {
		if (color == null) {
			return null;
		}
		// A missing defined color is written back as CUSTOM, so the input object is changed and
		// its stored components are used.
		if (color.getDefinedColor() == null) {
			color.setDefinedColor(ColorConstants.CUSTOM);
		}
		switch (color.getDefinedColor()) {
		case RED:
			return new RGB(255, 0, 0);
		case GREEN:
			return new RGB(0, 255, 0);
		case BLUE:
			return new RGB(0, 0, 255);
		case DARK_GREEN:
			return new RGB(0, 128, 0);
		case DARK_BLUE:
			return new RGB(0, 0, 128);
		case ORANGE:
			return new RGB(255, 128, 0);
		case CYAN:
			return new RGB(0, 255, 255);
		case GRAY:
			return new RGB(128, 128, 128);
		case LIGHT_GRAY:
			return new RGB(192, 192, 192);
		case YELLOW:
			return new RGB(255, 255, 128);
		case WHITE:
			return new RGB(255, 255, 255);
		case LIGHT_BLUE:
			return new RGB(128, 255, 255);
		case LIGHT_GREEN:
			return new RGB(128, 255, 128);
		// Only CUSTOM reads the stored components. A color holding (10,20,30) but tagged RED still
		// yields (255,0,0).
		case CUSTOM:
			return new RGB(color.getRed(), color.getGreen(), color.getBlue());
		case BLACK:
		// BLACK and any constant not listed yield (0,0,0).
		default:
			return new RGB(0, 0, 0);
		}
	}

	public static org.eclipse.swt.graphics.Color getSWTColorFromColor(Color color) {
		RGB rgb = getRGBFromColor(color);
		if (rgb == null) {
			return null;
		}
		// Each call creates a new SWT Color from the triple.
		return new org.eclipse.swt.graphics.Color(null, rgb);
	}

}
