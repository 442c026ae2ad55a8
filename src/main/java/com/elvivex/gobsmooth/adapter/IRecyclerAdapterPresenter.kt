/*
 * Declares the list operations a presenter offers for the items behind a RecyclerAdapterView.
 */
package com.elvivex.gobsmooth.adapter

interface IRecyclerAdapterPresenter<V : RecyclerAdapterView> {
    fun addAll(anyList: List<Any>)
    fun add(any : Any)
    fun delete(any: Any)
    fun getSize() : Int
    fun getItem(position: Int): Any
    fun clear()
}
