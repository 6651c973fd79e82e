/*
 * Extracts the first model object from a workbench selection.
 */
package lv.lu.mii.metaclipse.core.util;

import java.util.Iterator;

import lv.lu.mii.repository.wcore.WObject;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.IStructuredSelection;

public final class SelectionUtil {

	private SelectionUtil() {
		// prevent instantiation
	}

	/**
	 * Scans a structured selection in order, accepting either a WObject itself or a WObject that
	 * is the model of a GEF EditPart. Returns null for a null or non-structured selection, or when
	 * nothing qualifies.
	 */
	public static WObject getFirstSelectedWObject(Object selection) {
		if (selection == null || !(selection instanceof IStructuredSelection)) {
			return null;
		}
		IStructuredSelection sSelection = (IStructuredSelection) selection;
		for (Iterator it = sSelection.iterator(); it.hasNext();) {
			Object selected = it.next();
			if (selected instanceof WObject) {
				return (WObject) selected;
			} else if (selected instanceof EditPart) {
				selected = ((EditPart) selected).getModel();
				if (selected instanceof WObject) {
					return (WObject) selected;
				}
			}
		}
		return null;
	}

}
