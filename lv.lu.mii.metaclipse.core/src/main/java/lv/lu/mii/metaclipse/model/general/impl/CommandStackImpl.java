/*
 * Implements CommandStack on WObjectImpl with the CommandStack EClass; setCommand stores its value
 * in the command reference feature, which it looks up by name at each call.
 */
package lv.lu.mii.metaclipse.model.general.impl;

import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.general.CommandStack;
import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.repository.wcore.WObjectImpl;

public class CommandStackImpl extends WObjectImpl implements CommandStack {

	public CommandStackImpl() {
		super(GeneralPackage.eINSTANCE.getCommandStack());
	}

	@Override
	public void setCommand(Command value) {
		eSet(eClass().getEStructuralFeature("command"), value);
	}

}
