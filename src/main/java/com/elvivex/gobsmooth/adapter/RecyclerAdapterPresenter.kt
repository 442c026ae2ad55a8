/*
 * Keeps a plain in-memory list of items for an adapter, offering add, remove, lookup by position
 * and size.
 */
package com.elvivex.gobsmooth.adapter

class RecyclerAdapterPresenter<V : RecyclerAdapterView> : IRecyclerAdapterPresenter<V> {
    var anyList: ArrayList<Any> = arrayListOf()
    override fun add(any: Any) {
        anyList.add(any)
    }

    override fun addAll(anyList: List<Any>) {
        // An empty list leaves the current contents untouched, while a non-empty one replaces
        // them.
        if (anyList.isNotEmpty()){
            clear()

            this.anyList.addAll(anyList)
        }
    }

    override fun getItem(position: Int): Any = anyList[position]

    override fun getSize(): Int = anyList.size

    override fun clear() {
        anyList.clear()
    }

    override fun delete(any: Any) {
        anyList.remove(any)
    }
}
