/*
 * Shows each Records.Record as a card row with date, start time, request number, client, contact
 * and a colored status label, and passes taps to the click listener with an action code. The host
 * supplies the rows through addAll, which also refills the presenter and redraws the list.
 * getItemCount and onBindViewHolder then read tableDataSource for each position. Binding formats
 * the date with selectedMonth and sets the three click targets again, so a recycled card reports
 * the record it now shows.
 */
package com.elvivex.gobsmooth.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.manager.StringCleaner
import com.elvivex.gobsmooth.models.Records

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeAdapter(val context: Context, val clickListener: (Records.Record,String) -> Unit): RecyclerView.Adapter<HomeAdapter.ViewHolder>(),
    RecyclerAdapterView {
    private val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Holds the same list object passed to addAll, not a copy, so the caller's later edits show
     * after the next refresh. It is unset until the first addAll, and any read before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tableDataSource : ArrayList<Records.Record>
    var presenter : IRecyclerAdapterPresenter<RecyclerAdapterView> = RecyclerAdapterPresenter()


    val TAG : String = "HomeAdapter"


    inner class ViewHolder(var card: View): RecyclerView.ViewHolder(card){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home,parent, false)
        val holder = ViewHolder(view)
        return holder;
    }

    /**
     * The three listeners are replaced on every bind, so a callback always carries the item for
     * the card's current position rather than the record it held before recycling.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = tableDataSource.get(position)

        val date : TextView = holder.card.findViewById(R.id.itemedate)
        val time : TextView = holder.card.findViewById(R.id.itemetime)
        val number : TextView = holder.card.findViewById(R.id.itemenumber)
        val cliente : TextView = holder.card.findViewById(R.id.itemecliente)
        val estatus : TextView = holder.card.findViewById(R.id.itemestatus)
        val contacto : TextView = holder.card.findViewById(R.id.itemecontacto)
        val btnCall : ImageButton = holder.card.findViewById(R.id.itemecallbutton)
        val btnMessage : ImageButton = holder.card.findViewById(R.id.itememessagebutton)
        // A null cit_fecha skips formatting and leaves the date null. A value that is not in
        // year-month-day form makes parse throw, so the whole bind fails.
        val selecteditemdate = item.cit_fecha?.let{selectedMonth(it)}
        // The second argument tells the listener which action was chosen: "1" open, "2" call, "3" message
        btnCall.setOnClickListener{
            clickListener(item,"2")
        }
        btnMessage.setOnClickListener{
            clickListener(item,"3")
        }
        holder.card.setOnClickListener{
            clickListener(item,"1")
        }
        date.setText(selecteditemdate)
        time.setText(item.cit_horainicio)
        number.setText("Solicitud No: "+item.cit_codigo)
        // When cit_contacto is null, the label is left without a name. The same applies to cliente.
        contacto.setText("Contacto: " +  (item.cit_contacto?.let { StringCleaner.cleanString(it) } ?: ""))
        cliente.setText("Cliente:" +  (item.cliente?.let { StringCleaner.cleanString(it) } ?: ""))


        // Codes other than P, A and C, including null, fall into the else branch.
        when(item.cit_estatus){
            "P" -> {
                estatus.setTextColor(Color.parseColor("#FF5A45"))
                estatus.setBackgroundColor(Color.parseColor("#FFD7BC"))
                estatus.text = "Generada OT"
            }
            "A" -> {
                estatus.setTextColor(Color.parseColor("#08CA9B"))
                estatus.setBackgroundColor(Color.parseColor("#E6F9F5"))
                estatus.text = "Activa"
            }
            "C" -> {
                estatus.setTextColor(Color.parseColor("#FF6501"))
                estatus.setBackgroundColor(Color.parseColor("#FFEDEB"))
                estatus.text = "Cerrada"
            }
            else -> {
                // A recycled row must not keep the previous record's status.
                estatus.setBackgroundColor(Color.TRANSPARENT)
                estatus.text = ""
            }
        }


    }

    override fun getItemCount(): Int {
        return tableDataSource.size
    }


    override fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Logs the whole list at error level, clears the presenter and then refills it, and keeps the
     * caller's list itself as the rows. Because of the unchecked cast, an element that is not a
     * Records.Record fails only later, when onBindViewHolder reads it.
     */
    override fun addAll(anyList: ArrayList<*>) {

        Log.e(TAG,anyList.toString())
        presenter.clear();
        presenter.addAll(anyList  as List<Any>);
        tableDataSource = anyList as ArrayList<Records.Record>
        refresh();
    }

    /**
     * Parses the text as year-month-day. It returns the full month name in Spanish, then the day
     * without a leading zero and the four-digit year, separated by spaces. Both formatters are
     * built anew on each call.
     */
    fun selectedMonth(date : String): String{
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date1: Date = dateFormat.parse(date)
        val newFormat: DateFormat = SimpleDateFormat("MMMM d yyyy", Locale("es", "ES"))
        return newFormat.format(date1)
    }
}
