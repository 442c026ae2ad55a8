/*
 * Lists MaterialImages.MaterialImage entries, one item_attachment card each showing its
 * adj_archivo text, and hands the tapped entry to the click listener. Rows arrive only through
 * addAll, which points tableDataSource at the caller's list and refills the presenter.
 * getItemCount and binding read that list, so addAll must run before the RecyclerView lays out
 * rows.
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
import com.elvivex.gobsmooth.models.MaterialImages

class ImageListAdapter(val context: Context, val clicklistener: (MaterialImages.MaterialImage) -> Unit): RecyclerView.Adapter<ImageListAdapter.ViewHolder>(),
    RecyclerAdapterView {
    private val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * This is the same list object given to addAll, not a copy. Reading it before the first addAll
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tableDataSource : ArrayList<MaterialImages.MaterialImage>
    var presenter : IRecyclerAdapterPresenter<RecyclerAdapterView> = RecyclerAdapterPresenter()


    val TAG : String = "ImageListAdapter"


    inner class ViewHolder(var card: View): RecyclerView.ViewHolder(card){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_attachment,parent, false)
        val holder = ViewHolder(view)
        return holder;
    }

    /**
     * The listener is set anew on each bind, so a recycled card reports the entry now at its
     * position and not the earlier one.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = tableDataSource.get(position)

        val attachmentname : TextView = holder.card.findViewById(R.id.item_attachment_name)

        attachmentname.setText(item.adj_archivo)
        holder.card.setOnClickListener{
            clicklistener(item)
        }
    }

    override fun getItemCount(): Int {
        return tableDataSource.size
    }


    override fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Logs the whole list at error level. It then replaces the rows shown and the presenter's
     * contents, and redraws all rows. The casts are unchecked.
     */
    override fun addAll(anyList: ArrayList<*>) {

        Log.e(TAG,anyList.toString())
        presenter.clear();
        presenter.addAll(anyList  as List<Any>);
        tableDataSource = anyList as ArrayList<MaterialImages.MaterialImage>
        refresh();
    }

}
