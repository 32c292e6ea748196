/*
 * Turns an item-to-content-type function into an index lookup over the captured list.
 */
package com.rennoro.patient.ui.screens.appointments

private class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
