/*
 * Distance units, kilometres or miles; the lowercase constant names are what name() returns and
 * valueOf expects.
 */
package com.mm.motomanager.data;

public enum Units {
    km,
    mi
}
