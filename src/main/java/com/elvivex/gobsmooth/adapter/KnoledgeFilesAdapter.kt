/*
 * Shows a list of names as item_attachment cards, one text per entry, and reports the tapped name
 * to the click listener with the action code "1". addAll turns whatever entries it receives into
 * their toString text. The presenter gets the raw entries, while the rows use that string copy.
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

class KnoledgeFilesAdapter(val context: Context, val clickListener: (String,String) -> Unit): RecyclerView.Adapter<KnoledgeFilesAdapter.ViewHolder>(),
    RecyclerAdapterView {
    private val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Built by addAll as a new array, so later changes to the caller's list do not show until
     * addAll runs again. A null entry becomes the text "null". Any read before the first addAll
     * throws.
     */
    lateinit var tableDataSource : Array<String>
    var presenter : IRecyclerAdapterPresenter<RecyclerAdapterView> = RecyclerAdapterPresenter()


    val TAG : String = "KnowledgeHomeAdapter"


    inner class ViewHolder(var card: View): RecyclerView.ViewHolder(card){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_attachment,parent, false)
        val holder = ViewHolder(view)
        return holder;
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = tableDataSource.get(position)

        Log.e(TAG, tableDataSource.size.toString())

        val attachmentname : TextView = holder.card.findViewById(R.id.item_attachment_name)

        attachmentname.setText(item)

        holder.card.setOnClickListener{
            clickListener(item,"1")
        }
    }

    override fun getItemCount(): Int {
        return tableDataSource.size
    }


    override fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Logs the list at error level, replaces the rows shown and the presenter's contents, then
     * redraws all rows.
     */
    override fun addAll(anyList: ArrayList<*>) {

        Log.e(TAG,anyList.toString())
        presenter.clear();
        presenter.addAll(anyList  as List<Any>);
        // Copying into strings here means elements of any type are accepted without a cast failure
        // at bind time.
        tableDataSource = anyList.map { it.toString() }.toTypedArray()
        refresh();
    }

}
