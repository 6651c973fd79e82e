/*
 * Creates Color and Font model objects; eINSTANCE is the shared GeneralFactoryImpl.
 */
package lv.lu.mii.metaclipse.model.general;

import lv.lu.mii.metaclipse.model.general.impl.GeneralFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface GeneralFactory extends EFactory {

	GeneralFactory eINSTANCE = new GeneralFactoryImpl();

	Color createColor();

	Font createFont();

}
