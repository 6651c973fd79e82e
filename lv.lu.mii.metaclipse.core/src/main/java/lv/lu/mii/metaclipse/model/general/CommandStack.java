/*
 * Model object that holds a reference to one command.
 */
package lv.lu.mii.metaclipse.model.general;

import lv.lu.mii.repository.wcore.WObject;

public interface CommandStack extends WObject {

	void setCommand(Command value);

}
