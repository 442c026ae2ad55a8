/*
 * Binds a list of client records to item_clients cards in a RecyclerView and passes the tapped
 * card's client to the click callback. addAll must run before the list is shown, because
 * tableDataSource is lateinit and getItemCount reads it. addAll clears the presenter, hands the
 * same list to both the presenter and tableDataSource, and then redraws every row.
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
import com.elvivex.gobsmooth.manager.StringCleaner
import com.elvivex.gobsmooth.models.Clients

class ClientsAdapter(
    val context: Context,
    val clickListener: (Clients.Client) -> Unit
): RecyclerView.Adapter<ClientsAdapter.ViewHolder>(),
    RecyclerAdapterView {
    lateinit var tableDataSource: ArrayList<Clients.Client>
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    var presenter: IRecyclerAdapterPresenter<RecyclerAdapterView> = RecyclerAdapterPresenter()
    val TAG = "ClientsAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_clients, parent, false)
        return ViewHolder(view)
    }

    override public fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val client = tableDataSource[position]

        // Child views are looked up on every bind, because the holder keeps only the root card.
        val name = holder.card.findViewById<TextView>(R.id.item_client_name_desc)
        val nit = holder.card.findViewById<TextView>(R.id.item_client_nit_description)
        val address = holder.card.findViewById<TextView>(R.id.item_client_address_desc)
        val phone = holder.card.findViewById<TextView>(R.id.item_client_phone_desc)
        val email = holder.card.findViewById<TextView>(R.id.item_client_email_desc)

        //Here we use the information in the list we created to define the views
        name.text = client.pac_paciente?.let { StringCleaner.cleanString(it) }
        nit.text = client.pac_documento
        address.text = client.pac_direccion
        phone.text = client.pac_telefono
        email.text = client.pac_email
        
        // The listener is replaced on every bind, so a recycled card reports the client it was
        // last bound to.
        holder.card.setOnClickListener { clickListener(client)  }
    }

    inner class ViewHolder(var card: View) : RecyclerView.ViewHolder(card)

    override fun getItemCount() = tableDataSource.size

    override fun refresh() {
        notifyDataSetChanged()
    }

    override fun addAll(anyList:ArrayList<*>) {
        Log.e(TAG, anyList.toString())
        presenter.clear()
        // The list goes to presenter and to tableDataSource. The casts are unchecked.
        presenter.addAll(anyList as List<Any>)
        // The cast does not copy, so tableDataSource is the caller's own list, and later changes
        // to it show up at the next refresh.
        tableDataSource = anyList as ArrayList<Clients.Client>
        this.refresh()
    }
}
