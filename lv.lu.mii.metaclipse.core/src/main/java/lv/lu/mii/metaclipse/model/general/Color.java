/*
 * Model object for a color with integer red, green and blue components and a named ColorConstants
 * value.
 */
package lv.lu.mii.metaclipse.model.general;

import lv.lu.mii.repository.wcore.WObject;

public interface Color extends WObject {

	int getRed();

	void setRed(int value);

	int getGreen();

	void setGreen(int value);

	int getBlue();

	void setBlue(int value);

	ColorConstants getDefinedColor();

	void setDefinedColor(ColorConstants value);

}
