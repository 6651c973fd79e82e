/*
 * Gives access to the EClass of each general model type; eINSTANCE is the one GeneralPackageImpl
 * that builds them.
 */
package lv.lu.mii.metaclipse.model.general;

import lv.lu.mii.metaclipse.model.general.impl.GeneralPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface GeneralPackage extends EPackage {

	GeneralPackage eINSTANCE = new GeneralPackageImpl();

	EClass getCommand();

	EClass getCommandStack();

	EClass getColor();

	EClass getFont();

	EClass getPoint();

}
