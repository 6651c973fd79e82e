/*
 * Implements Color on WObjectImpl by reading and writing the four features GeneralPackageImpl adds
 * to the Color EClass. Each accessor looks its feature up by name on eClass() at every call, so
 * these strings must match the names given there, because getEStructuralFeature returns null for
 * an unknown name.
 */
package lv.lu.mii.metaclipse.model.general.impl;

import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.ColorConstants;
import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.repository.wcore.WObjectImpl;

public class ColorImpl extends WObjectImpl implements Color {

	public ColorImpl() {
		super(GeneralPackage.eINSTANCE.getColor());
	}

	/**
	 * The Integer cast and unboxing rely on eGet holding an Integer; PluginTest expects an unset
	 * component to read as 0.
	 */
	@Override
	public int getRed() {
		return (Integer) eGet(eClass().getEStructuralFeature("red"));
	}

	@Override
	public void setRed(int value) {
		eSet(eClass().getEStructuralFeature("red"), value);
	}

	@Override
	public int getGreen() {
		return (Integer) eGet(eClass().getEStructuralFeature("green"));
	}

	@Override
	public void setGreen(int value) {
		eSet(eClass().getEStructuralFeature("green"), value);
	}

	@Override
	public int getBlue() {
		return (Integer) eGet(eClass().getEStructuralFeature("blue"));
	}

	@Override
	public void setBlue(int value) {
		eSet(eClass().getEStructuralFeature("blue"), value);
	}

	@Override
	public ColorConstants getDefinedColor() {
		return (ColorConstants) eGet(eClass().getEStructuralFeature("definedColor"));
	}

	@Override
	public void setDefinedColor(ColorConstants value) {
		eSet(eClass().getEStructuralFeature("definedColor"), value);
	}

}
