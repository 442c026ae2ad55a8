/*
 * Holds a nullable list of entries and a message; each entry ties adj_archivo to a pac_codigo and
 * a cit_codigo, all as nullable Strings.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class MaterialImages {
    var records: ArrayList<MaterialImage>? = null
    var message: String? = null

    class MaterialImage {
        var adj_codigo: String? = null
        var adj_archivo: String? = null
        var pac_codigo: String? = null
        var emp_id: String? = null
        var cit_codigo: String? = null
    }
}
