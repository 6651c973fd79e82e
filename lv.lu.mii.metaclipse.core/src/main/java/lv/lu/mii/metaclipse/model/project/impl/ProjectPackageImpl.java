/*
 * Builds the project package metadata in its constructor. It takes ProjectFactory.eINSTANCE as its
 * factory and names itself "project". It registers one EClass, OpenProjectCommand, which is bound
 * to its interface and has Command as its supertype. getOpenProjectCommand returns that EClass.
 */
package lv.lu.mii.metaclipse.model.project.impl;

import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.metaclipse.model.project.OpenProjectCommand;
import lv.lu.mii.metaclipse.model.project.ProjectFactory;
import lv.lu.mii.metaclipse.model.project.ProjectPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ProjectPackageImpl extends EPackageImpl implements ProjectPackage {

	private final EClass openProjectCommand = EcoreFactory.eINSTANCE.createEClass();

	public ProjectPackageImpl() {
		super(ProjectFactory.eINSTANCE);
		setName("project");
		openProjectCommand.setName("OpenProjectCommand");
		openProjectCommand.setInstanceClass(OpenProjectCommand.class);
		// Reading GeneralPackage.eINSTANCE here initializes the general package before this one
		// finishes, if it is not initialized yet.
		openProjectCommand.getESuperTypes().add(GeneralPackage.eINSTANCE.getCommand());
		getEClassifiers().add(openProjectCommand);
	}

	@Override
	public EClass getOpenProjectCommand() {
		return openProjectCommand;
	}

}
