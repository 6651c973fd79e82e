/*
 * Factory for the project package; eINSTANCE is a ProjectFactoryImpl that builds open-project
 * commands.
 */
package lv.lu.mii.metaclipse.model.project;

import lv.lu.mii.metaclipse.model.project.impl.ProjectFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ProjectFactory extends EFactory {

	ProjectFactory eINSTANCE = new ProjectFactoryImpl();

	OpenProjectCommand createOpenProjectCommand();

}
