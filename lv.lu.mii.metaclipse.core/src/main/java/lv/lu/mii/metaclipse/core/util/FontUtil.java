/*
 * Converts between SWT FontData and the model's Font. It also caches SWT Font instances, so each
 * distinct FontData yields one shared Font. Styles are mapped between the model's FontStyle values
 * and SWT's BOLD and ITALIC bits.
 */
package lv.lu.mii.metaclipse.core.util;

import java.util.HashMap;
import java.util.Map;

import lv.lu.mii.metaclipse.model.general.FontStyle;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public final class FontUtil {

	/**
	 * Created lazily in getFont and keyed by FontData equality.
	 */
	private static Map<FontData, Font> registry;

	private FontUtil() {
	}

	public static synchronized Font getFont(FontData fontData) {
		if (registry == null) {
			registry = new HashMap<FontData, Font>();
		}
		Font font = registry.get(fontData);
		if (font == null) {
			// Created on the current thread's display, so the first request for a given FontData
			// must come from a UI thread.
			font = new Font(Display.getCurrent(), fontData);
			registry.put(fontData, font);
		}
		return font;
	}

	public static FontData getFontDataFromFont(lv.lu.mii.metaclipse.model.general.Font font) {
		FontData fontData = new FontData();
		fontData.setName(font.getName());
		fontData.setHeight(font.getSize());
		// Cases are the model FontStyle literal values
		switch (font.getStyle().getValue()) {
		case 1:
			fontData.setStyle(SWT.ITALIC);
			break;
		case 2:
			fontData.setStyle(SWT.BOLD);
			break;
		case 3:
			fontData.setStyle(SWT.BOLD | SWT.ITALIC);
			break;
		// Any value outside 1 to 3 maps to SWT.NORMAL.
		default:
			fontData.setStyle(SWT.NORMAL);
			break;
		}
		return fontData;
	}

	public static lv.lu.mii.metaclipse.model.general.Font getFontFromFontData(FontData fontData, RGB rgb) {
		lv.lu.mii.metaclipse.model.general.Font font = GeneralFactory.eINSTANCE.createFont();
		// The font color is set only when an RGB is given.
		if (rgb != null) {
			font.setColor(ColorUtil.getColorFromRGB(rgb));
		}
		font.setName(fontData.getName());
		// TODO: check if small font sizes work.
		font.setSize(fontData.getHeight());
		// Matches the whole style word, so a style that has any bit set besides BOLD and ITALIC
		// falls to REGULAR.
		switch (fontData.getStyle()) {
		case SWT.BOLD:
			font.setStyle(FontStyle.BOLD);
			break;
		case SWT.ITALIC:
			font.setStyle(FontStyle.ITALIC);
			break;
		case SWT.BOLD | SWT.ITALIC:
			font.setStyle(FontStyle.BOLD_ITALIC);
			break;
		case SWT.NORMAL:
		default:
			font.setStyle(FontStyle.REGULAR);
			break;
		}
		return font;
	}

}
