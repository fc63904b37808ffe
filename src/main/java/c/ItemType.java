/*
 * Marks an ItemData entry's kind with one of two constants, ITEM or AD.
 */
package c;

enum ItemType {
    ITEM,
    AD;
}
