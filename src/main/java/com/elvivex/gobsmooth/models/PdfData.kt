/*
 * Wraps a nullable list of pdf_record rows with no message field; unlike the other models, the row
 * fields are declared val.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class PdfData {

    var records: ArrayList<pdf_record>? = null

    class pdf_record {
        /**
         * Every field in this class is a val initialized to null, so no Kotlin code can assign it
         * after construction.
         */
        val odt_id: String? = null
        val emp: String? = null
        val cliente: String? = null
        val tipo_trabajo: String? = null
        val descripcion_trabajo: String? = null
        val comentario: String? = null
        val estado_trabajo: String? = null
        val cita_id: String? = null
        val tipo_servicio: String? = null
        val cit_fecha: String? = null
        val cit_notas: String? = null
        val cit_contacto: String? = null
        val cit_horainicio: String? = null
        val cit_horafin: String? = null
        /**
         * rownum is a String too, so ordering by it needs parsing: as strings, "10" sorts before
         * "9".
         */
        val rownum: String? = null
    }
}
