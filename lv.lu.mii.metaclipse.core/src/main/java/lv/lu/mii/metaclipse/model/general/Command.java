/*
 * Base type for model commands; it adds nothing to WObject.
 */
package lv.lu.mii.metaclipse.model.general;

import lv.lu.mii.repository.wcore.WObject;

public interface Command extends WObject {
}
