/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.sylabex.moneymanager.base;

public interface Marker {
}
