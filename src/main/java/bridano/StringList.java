/*
 * A Vector under its own type, adding no members.
 */
package bridano;

import java.util.Vector;

final class StringList extends Vector {
}
