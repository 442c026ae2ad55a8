/*
 * Walks the knowledge base from HomeActivity's menu: the entries of the first load, a pick of the
 * second process that refills the activity spinner and narrows the list, an entry's detail whose
 * one file opens as a URL under Constants.fileBaseurl, and a process without activities that
 * empties both. A detail opened directly by "bd_id" covers an entry with no files.
 */
package com.elvivex.gobsmooth

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvivex.gobsmooth.Jobs.rows
import com.elvivex.gobsmooth.Jobs.text
import com.elvivex.gobsmooth.Jobs.waitUntil
import com.elvivex.gobsmooth.userinterface.home.View.HomeActivity
import com.elvivex.gobsmooth.userinterface.knowledgedetail.View.KnowledgeDetailActivity
import com.elvivex.gobsmooth.userinterface.knowledgehome.view.KnowledgeHome
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KnowledgeTest {
    @Test
    fun knowledgeBaseLeadsFromProcessAndActivityToAnEntryAndItsFiles() {
        Jobs.backend()
        Jobs.logIn()
        val home = Jobs.start(HomeActivity::class.java)
        shadowOf(home).clickMenuItem(R.id.base_conocimiento)
        val knowledge = Jobs.follow(home, KnowledgeHome::class.java)
        val table = knowledge.findViewById<RecyclerView>(R.id.knowledgeHomeTable)
        // The first load lists two entries.
        waitUntil { table.adapter?.itemCount == 2 }
        assertEquals(listOf("Montaje de la unidad", "Vacío de la tubería"), rows(table).map { text(it, R.id.textView8) })

        // One pick of the second process (Robolectric's setSelection reports a pick twice, and the
        // presenter reads each reply as the type of its latest request)
        knowledge.process_field.onItemSelectedListener!!.onItemSelected(knowledge.process_field, null, 1, 1)
        waitUntil { table.adapter?.itemCount == 1 }
        assertEquals("Preventivo", knowledge.activity_field.selectedItem.toString())
        // The single entry's click starts KnowledgeDetailActivity, which the test then opens
        // itself.
        rows(table).single().performClick()
        val detail = Jobs.follow(knowledge, KnowledgeDetailActivity::class.java)
        val files = detail.findViewById<RecyclerView>(R.id.knowledge_detail_table)
        waitUntil { files.adapter?.itemCount == 1 }
        assertEquals("Limpieza de filtros", detail.findViewById<TextView>(R.id.knowledge_detail_tema).text.toString())
        assertEquals("Lave los filtros con agua tibia.", detail.findViewById<TextView>(R.id.knowledge_detail_definicion).text.toString().trim())
        rows(files).single().performClick()
        val open = Jobs.nextScreen(detail)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The file opens as ACTION_VIEW on its name appended to Constants.fileBaseurl.
        assertEquals(Constants.fileBaseurl + "filtros.pdf", open.dataString)

        // A process without activities leaves neither an activity nor its entries
        knowledge.process_field.onItemSelectedListener!!.onItemSelected(knowledge.process_field, null, 2, 2)
        waitUntil { table.adapter?.itemCount == 0 }
        assertEquals(0, knowledge.activity_field.adapter.count)
        // An entry without files shows with an empty file table
        val noFiles = Jobs.start(KnowledgeDetailActivity::class.java, Intent().putExtra("bd_id", "202"))
        waitUntil { noFiles.findViewById<TextView>(R.id.knowledge_detail_tema).text.toString() == "Diagnóstico de fallas" }
        assertEquals(0, noFiles.findViewById<RecyclerView>(R.id.knowledge_detail_table).adapter?.itemCount)
    }
}
