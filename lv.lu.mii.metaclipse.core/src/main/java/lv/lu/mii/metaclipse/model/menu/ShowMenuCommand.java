/*
 * Marker type: a Command subtype that adds no members of its own.
 */
package lv.lu.mii.metaclipse.model.menu;

import lv.lu.mii.metaclipse.model.general.Command;

public interface ShowMenuCommand extends Command {
}
