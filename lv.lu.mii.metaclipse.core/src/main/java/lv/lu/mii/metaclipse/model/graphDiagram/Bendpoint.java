/*
 * Marker type: a repository-bound WObject that adds no members of its own.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.repository.wcore.WObject;

public interface Bendpoint extends WObject {
}
