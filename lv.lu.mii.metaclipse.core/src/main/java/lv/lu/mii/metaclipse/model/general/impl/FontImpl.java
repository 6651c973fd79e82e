/*
 * Implements Font on WObjectImpl by reading and writing the name, size, style and color features
 * of the Font EClass, looking each one up by name on every call. The names must match those that
 * GeneralPackageImpl gives the features.
 */
package lv.lu.mii.metaclipse.model.general.impl;

import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.general.FontStyle;
import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.repository.wcore.WObjectImpl;

public class FontImpl extends WObjectImpl implements Font {

	public FontImpl() {
		super(GeneralPackage.eINSTANCE.getFont());
	}

	@Override
	public String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	@Override
	public void setName(String value) {
		eSet(eClass().getEStructuralFeature("name"), value);
	}

	/**
	 * The size is unboxed from an Integer, in the same way as the color components.
	 */
	@Override
	public int getSize() {
		return (Integer) eGet(eClass().getEStructuralFeature("size"));
	}

	@Override
	public void setSize(int value) {
		eSet(eClass().getEStructuralFeature("size"), value);
	}

	@Override
	public FontStyle getStyle() {
		return (FontStyle) eGet(eClass().getEStructuralFeature("style"));
	}

	@Override
	public void setStyle(FontStyle value) {
		eSet(eClass().getEStructuralFeature("style"), value);
	}

	/**
	 * Because the feature is a containment reference, the Color shows up in this font's eContents,
	 * which PluginTest reads back at index 0.
	 */
	@Override
	public void setColor(Color value) {
		eSet(eClass().getEStructuralFeature("color"), value);
	}

}
