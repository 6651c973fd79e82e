/*
 * Metadata for the project package; eINSTANCE is a ProjectPackageImpl, whose getOpenProjectCommand
 * gives the command's EClass.
 */
package lv.lu.mii.metaclipse.model.project;

import lv.lu.mii.metaclipse.model.project.impl.ProjectPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface ProjectPackage extends EPackage {

	ProjectPackage eINSTANCE = new ProjectPackageImpl();

	EClass getOpenProjectCommand();

}
