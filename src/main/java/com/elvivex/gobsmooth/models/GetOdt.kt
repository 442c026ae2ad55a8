/*
 * Holds a nullable list of records and a message; each record field is a mutable nullable String
 * that defaults to null, so callers must check each value before use.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class GetOdt {
    var records: ArrayList<Record>? = null
    var message: String? = null

    class Record {
        var odt_id: String? = null
        var emp: String? = null
        var cliente: String? = null
        var tipo_trabajo: String? = null
        var descripcion_trabajo: String? = null
        var comentario: String? = null
        var estado_trabajo: String? = null
        var tipo_servicio: String? = null
    }
}
