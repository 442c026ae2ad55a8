/*
 * Shows work-order records in a RecyclerView, filling each card's comments and description text
 * views from one record, with no tap handling. Data arrives only through addAll. That call clears
 * and refills the presenter, points tableDataSource at the given list and redraws every row. Until
 * addAll has run, getItemCount and binding cannot read the uninitialised list.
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
import com.elvivex.gobsmooth.models.GetOdt

class TaskJobAdapter(val context: Context) :
    RecyclerView.Adapter<TaskJobAdapter.ViewHolder>(), RecyclerAdapterView {
    lateinit var tableDataSource: ArrayList<GetOdt.Record>
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var presenter: IRecyclerAdapterPresenter<RecyclerAdapterView> = RecyclerAdapterPresenter()
    val TAG = "TaskJobAdapter"

    inner class ViewHolder(var card: View) : RecyclerView.ViewHolder(card) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskJobAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_task_job, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = tableDataSource[position]
        Log.e(TAG, tableDataSource.size.toString())
        holder.card.apply {
            findViewById<TextView>(R.id.item_task_job_comments).text = record.comentario.toString()
            findViewById<TextView>(R.id.item_task_job_description).text =
                record.descripcion_trabajo.toString()
        }
    }

    override fun getItemCount(): Int = tableDataSource.size

    override fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Clears then refills the presenter, shows the new list and redraws all rows, sending no
     * per-item change notifications.
     */
    override fun addAll(anyList: ArrayList<*>) {
        Log.e(TAG, anyList.toString())
        presenter.clear()
        // The presenter copies the elements into its own list, while the adapter keeps the
        // caller's list object itself.
        presenter.addAll(anyList as List<Any>)
        // The element type is not checked by this cast, so a non-record element only fails when
        // its row is bound.
        tableDataSource = anyList as ArrayList<GetOdt.Record>
        refresh()
    }
}
