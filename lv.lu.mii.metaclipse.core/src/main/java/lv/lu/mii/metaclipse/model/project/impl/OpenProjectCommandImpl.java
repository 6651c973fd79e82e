/*
 * Open-project command object whose constructor passes CommandImpl the EClass from
 * ProjectPackage.eINSTANCE. Constructing one therefore initializes that package first if needed.
 */
package lv.lu.mii.metaclipse.model.project.impl;

import lv.lu.mii.metaclipse.model.general.impl.CommandImpl;
import lv.lu.mii.metaclipse.model.project.OpenProjectCommand;
import lv.lu.mii.metaclipse.model.project.ProjectPackage;

public class OpenProjectCommandImpl extends CommandImpl implements OpenProjectCommand {

	public OpenProjectCommandImpl() {
		super(ProjectPackage.eINSTANCE.getOpenProjectCommand());
	}

}
