/*
 * Returns a new OpenProjectCommandImpl on every createOpenProjectCommand call; all other behaviour
 * is inherited unchanged from EFactoryImpl.
 */
package lv.lu.mii.metaclipse.model.project.impl;

import lv.lu.mii.metaclipse.model.project.OpenProjectCommand;
import lv.lu.mii.metaclipse.model.project.ProjectFactory;

import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class ProjectFactoryImpl extends EFactoryImpl implements ProjectFactory {

	@Override
	public OpenProjectCommand createOpenProjectCommand() {
		return new OpenProjectCommandImpl();
	}

}
