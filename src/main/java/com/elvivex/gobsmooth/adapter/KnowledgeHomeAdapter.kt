/*
 * Shows knowledge records in a RecyclerView, one card per record with only its cleaned topic text,
 * and reports taps through the constructor's callback. A caller passes a whole list to addAll.
 * That call empties and refills the presenter, keeps that same list object as the rows to draw,
 * and redraws everything. Binding then reads rows by position from that list. addAll must run
 * before the view asks for a count or a row, because tableDataSource starts uninitialised.
 */
package com.elvivex.gobsmooth.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.models.KnowledgeBase

class KnowledgeHomeAdapter(
    val context: Context, val clickListener: (KnowledgeBase.knowledgeRecord, String) -> Unit
) : RecyclerView.Adapter<KnowledgeHomeAdapter.ViewHolder>(), RecyclerAdapterView {
    /**
     * Holds the very list object passed to addAll, not a copy, so later changes the caller makes
     * to it show up at the next redraw.
     */
    lateinit var tableDataSource: ArrayList<KnowledgeBase.knowledgeRecord>
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var presenter: IRecyclerAdapterPresenter<RecyclerAdapterView> = RecyclerAdapterPresenter()
    val TAG = "KnowledgeHomeAdapter"

    inner class ViewHolder(var card: View) : RecyclerView.ViewHolder(card) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KnowledgeHomeAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_task_job, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = tableDataSource[position]
        Log.e(TAG, tableDataSource.size.toString())
        holder.card.apply {
            findViewById<TextView>(R.id.textView8).text = cleanString(record.tema.toString())
            // TaskJobAdapter inflates the same card layout, so hiding these two text views here
            // leaves only the topic line.
            findViewById<TextView>(R.id.item_task_job_comments).visibility = View.GONE
            findViewById<TextView>(R.id.item_task_job_description).visibility = View.GONE
            // Every tap reports the bound record together with the fixed string "1".
            setOnClickListener { clickListener(record,"1") }
        }
    }

    // Repairs accented vowels whose UTF-8 bytes were decoded as Latin-1
    private fun cleanString(cleanedString: String): String {
        return cleanedString.replace("Ãº", "ú")
            .replace("Ã©", "é")
            .replace("Ã¡", "á")
            .replace("Ã³", "ó")
            .replace("\u00C3\u00AD", "í")
    }

    override fun getItemCount(): Int = tableDataSource.size

    override fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Replaces the rows shown and the presenter's contents, and redraws every row.
     */
    override fun addAll(anyList: ArrayList<*>) {
        Log.e(TAG, anyList.toString())
        presenter.clear()
        presenter.addAll(anyList as List<Any>)
        tableDataSource = anyList as ArrayList<KnowledgeBase.knowledgeRecord>
        refresh()
    }
}
