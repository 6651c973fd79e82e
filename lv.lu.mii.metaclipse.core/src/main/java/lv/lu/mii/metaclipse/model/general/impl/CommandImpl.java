/*
 * Abstract base for commands that lets each subclass pass in the EClass it belongs to.
 */
package lv.lu.mii.metaclipse.model.general.impl;

import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.repository.wcore.WObjectImpl;

import org.eclipse.emf.ecore.EClass;

public abstract class CommandImpl extends WObjectImpl implements Command {

	protected CommandImpl(EClass eClass) {
		super(eClass);
	}

}
