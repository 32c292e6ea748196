/*
 * Turns an item-to-key function into an index lookup over the captured list.
 */
package com.rennoro.patient.ui.screens.appointments

private class ItemKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
