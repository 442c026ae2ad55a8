/*
 * Checks, for each of six RecyclerView adapters, that addAll replaces the rows rather than
 * appending to them: two rows give a count of 2, and a later single row brings it back to 1. Each
 * adapter is built with a no-op click callback where it takes one, paired with a default row of
 * its own model type (a file name string for the files adapter), and cast to RecyclerAdapterView
 * to reach addAll.
 */
package com.elvivex.gobsmooth

import com.elvivex.gobsmooth.adapter.ClientsAdapter
import com.elvivex.gobsmooth.adapter.HomeAdapter
import com.elvivex.gobsmooth.adapter.ImageListAdapter
import com.elvivex.gobsmooth.adapter.KnoledgeFilesAdapter
import com.elvivex.gobsmooth.adapter.KnowledgeHomeAdapter
import com.elvivex.gobsmooth.adapter.RecyclerAdapterView
import com.elvivex.gobsmooth.adapter.TaskJobAdapter
import com.elvivex.gobsmooth.models.Clients
import com.elvivex.gobsmooth.models.GetOdt
import com.elvivex.gobsmooth.models.KnowledgeBase
import com.elvivex.gobsmooth.models.MaterialImages
import com.elvivex.gobsmooth.models.Records
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    @Test
    fun eachTableShowsTheRowsThatAddAllHandsIt() {
        val context = RuntimeEnvironment.getApplication()
        val tables: List<Pair<androidx.recyclerview.widget.RecyclerView.Adapter<*>, Any>> = listOf(
            HomeAdapter(context) { _, _ -> } to Records.Record(),
            ImageListAdapter(context) {} to MaterialImages.MaterialImage(),
            ClientsAdapter(context) {} to Clients.Client(),
            KnowledgeHomeAdapter(context) { _, _ -> } to KnowledgeBase.knowledgeRecord(),
            TaskJobAdapter(context) to GetOdt.Record(),
            KnoledgeFilesAdapter(context) { _, _ -> } to "manual.pdf",
        )
        tables.forEach { (adapter, row) ->
            (adapter as RecyclerAdapterView).addAll(arrayListOf(row, row))
            // The adapter's class name labels any failing assertion.
            assertEquals(adapter.javaClass.simpleName, 2, adapter.itemCount)
            adapter.addAll(arrayListOf(row))
            assertEquals(adapter.javaClass.simpleName, 1, adapter.itemCount)
        }
    }
}
