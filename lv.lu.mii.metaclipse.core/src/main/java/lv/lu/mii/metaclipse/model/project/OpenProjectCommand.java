/*
 * Marker type: a Command subtype adding no members; ProjectFactory creates its instances.
 */
package lv.lu.mii.metaclipse.model.project;

import lv.lu.mii.metaclipse.model.general.Command;

public interface OpenProjectCommand extends Command {
}
