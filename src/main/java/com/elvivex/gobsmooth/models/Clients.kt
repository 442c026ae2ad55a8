/*
 * Holds a nullable list of client entries and a message; every field is a mutable nullable String
 * that starts as null.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class Clients {
    var records: ArrayList<Client>? = null
    var message: String? = null

    class Client {
        var pac_codigo: String? = null
        var pac_documento: String? = null
        var cit_estatus: String? = null
        var pac_paciente: String? = null
        var pac_direccion: String? = null
        var pac_zona: String? = null
        var pac_ciudad: String? = null
        var pac_telefono: String? = null
        var pac_movil: String? = null
        var pac_email: String? = null
        var emp_id: String? = null

        var pac_genero: String? = null
        /**
         * Kept as a String like every other field, so any date comparison or age calculation must
         * parse it first.
         */
        var pac_fechanac: String? = null
    }
}
