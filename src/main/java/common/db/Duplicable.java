/*
 * Marks a type whose public clone() needs no CloneNotSupportedException handling.
 */
package common.db;

public interface Duplicable extends Cloneable {
    Object clone();
}
