/*
 * Holds a nullable list of records and a message; every record field is a mutable nullable String
 * that starts as null.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class Records {
    var records: ArrayList<Record>? = null
    var message: String? = null

    /**
     * Every value is a String, so dates, times and cit_pago must be parsed before any comparison
     * or arithmetic.
     */
    class Record {
        var cit_codigo: String? = null
        var cit_fecha: String? = null
        var cit_estatus: String? = null
        var cit_notas: String? = null
        var pac_codigo: String? = null
        var usu_codigo: String? = null
        var cit_pago: String? = null
        var cit_horainicio: String? = null
        var cit_horafin: String? = null
        var cit_hatendio: String? = null
        var cit_contacto: String? = null
        var cit_telcontacto: String? = null
        var emp_id: String? = null
        var cit_obs: String? = null
        var cit_seguimiento: String? = null
        /**
         * Each record has its own message, separate from the outer Records.message, so the two can
         * differ.
         */
        var message: String? = null
        var cliente: String? = null
        var act_id: String? = null
    }
}
