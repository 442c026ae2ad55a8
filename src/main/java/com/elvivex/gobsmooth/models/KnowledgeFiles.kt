/*
 * Same fields as KnowledgeBase records minus act_nombre, plus tipo_id and archivos; the list and
 * every field are nullable and start as null.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class KnowledgeFiles {
    var records: ArrayList<knowledgeFileRecord>? = null

    class knowledgeFileRecord {
        var act_id: String? = null
        var tipo_id: String? = null
        var base_conocimiento_id: String? = null
        var tema: String? = null
        var definicion: String? = null
        var emp_id: String? = null
        var archivos: String? = null
    }
}
