/*
 * Contract for adapters that take a whole new list and redraw.
 */
package com.elvivex.gobsmooth.adapter

interface RecyclerAdapterView {
    fun refresh()
    fun addAll(anyList: ArrayList<*>)
}
