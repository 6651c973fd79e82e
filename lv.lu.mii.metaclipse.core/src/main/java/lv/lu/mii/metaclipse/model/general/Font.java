package lv.lu.mii.metaclipse.model.general;

import lv.lu.mii.repository.wcore.WObject;

public interface Font extends WObject {

	String getName();

	void setName(String value);

	int getSize();

	void setSize(int value);

	FontStyle getStyle();

	void setStyle(FontStyle value);

	/**
	 * The color is contained by the font.
	 */
	void setColor(Color value);

}
