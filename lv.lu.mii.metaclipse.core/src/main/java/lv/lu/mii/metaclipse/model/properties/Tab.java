/*
 * Marker type: a repository-bound WObject that adds no members of its own.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.repository.wcore.WObject;

public interface Tab extends WObject {
}
