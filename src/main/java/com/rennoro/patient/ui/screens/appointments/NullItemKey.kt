package com.rennoro.patient.ui.screens.appointments

/** Default per-item mapping for lazy list items: every item maps to null. */
private object NullItemKey : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means this can only ever yield null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
