/*
 * Creates general model objects, either directly or by EClass through create, which chooses the
 * implementation by the class's name.
 */
package lv.lu.mii.metaclipse.model.general.impl;

import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class GeneralFactoryImpl extends EFactoryImpl implements GeneralFactory {

	@Override
	public EObject create(EClass eClass) {
		// Only the name is compared, so any EClass named Color gets a ColorImpl; every other name,
		// Command and Point included, throws IllegalArgumentException.
		switch (eClass.getName()) {
		case "CommandStack":
			return new CommandStackImpl();
		case "Color":
			return createColor();
		case "Font":
			return createFont();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Color createColor() {
		return new ColorImpl();
	}

	@Override
	public Font createFont() {
		return new FontImpl();
	}

}
