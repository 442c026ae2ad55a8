// Stand-in for the app's backend (the PHP endpoints under Constants.baseUrl, the getPDFData address
// and the attachments address), which cannot be had here: a small HTTP server on 127.0.0.1 doing the
// work in memory, seeded from stubs/backend/seed.json (companies, users, clients, service types,
// activities, knowledge entries). Appointments, logs, job orders and uploads come only from requests.
// start() points the app's address settings (system properties) at it.
package com.elvivex.gobsmooth.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.Base64

object BackendStub {
    private var server: HttpServer? = null
    private lateinit var seed: JsonObject
    private var nextId = 1000

    /** the endpoint of each request, in order */
    val requests = ArrayList<String>()
    /** token -> user_id of each registered device */
    val deviceTokens = HashMap<String, String>()
    val appointments = ArrayList<JsonObject>()
    val logs = ArrayList<JsonObject>()
    val jobOrders = ArrayList<JsonObject>()
    val uploads = ArrayList<JsonObject>()
    /** name -> bytes of each upload */
    val files = HashMap<String, ByteArray>()

    @Synchronized
    fun start(): BackendStub {
        if (server == null) {
            seed = JsonParser.parseString(File(System.getProperty("gobsmooth.seed", "stubs/backend/seed.json")).readText()).asJsonObject
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            http.createContext("/") { handle(it) }
            http.start()
            server = http
            val base = "http://127.0.0.1:${http.address.port}/"
            System.setProperty("gobsmooth.baseUrl", base + "appspot/")
            System.setProperty("gobsmooth.pdfDataUrl", base + "appspot/appointment/getPDFData.php")
            System.setProperty("gobsmooth.attachmentsUrl", base + "adjuntos/")
        }
        return this
    }

    /** Forgets everything that requests made. */
    @Synchronized
    fun reset() {
        listOf(deviceTokens, files).forEach { it.clear() }
        listOf(requests, appointments, logs, jobOrders, uploads).forEach { it.clear() }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val reply: Pair<Int, ByteArray> = try {
            synchronized(this) {
                if (path.startsWith("/adjuntos/")) {
                    files[path.removePrefix("/adjuntos/")]?.let { 200 to it } ?: (404 to ByteArray(0))
                } else {
                    val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                    val request = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
                    requests.add(path.removePrefix("/appspot/"))
                    val (status, body) = route(path.removePrefix("/appspot/"), request)
                    status to body.toString().toByteArray(Charsets.UTF_8)
                }
            }
        } catch (e: Exception) {
            500 to message(e.toString()).toString().toByteArray(Charsets.UTF_8)
        }
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.first, if (reply.second.isEmpty()) -1 else reply.second.size.toLong())
        exchange.responseBody.use { it.write(reply.second) }
    }

    private fun route(endpoint: String, req: JsonObject): Pair<Int, JsonObject> = when (endpoint) {
        "config/login.php" -> login(req)
        "register_device.php" -> {
            deviceTokens[req.str("token").toString()] = req.str("user_id").toString()
            200 to message("Dispositivo registrado.")
        }
        "logout_device.php" -> {
            deviceTokens.remove(req.str("device_token"))
            200 to message("Sesion cerrada.")
        }
        "appointment/readClients.php" -> 200 to list(table("clients").filter { it.str("emp_id") == req.str("emp_id") })
        "appointment/readServiceType.php", "BaseDeConocimiento/readProcess.php" ->
            200 to list(table("serviceTypes").filter { it.str("emp_id") == req.str("emp_id") })
        "appointment/readActivities.php" ->
            200 to list(table("activities").filter { it.str("emp_id") == req.str("emp_id") && it.str("tipo_id") == req.str("tipo_id") })
        "BaseDeConocimiento/getKB.php" -> 200 to list(table("knowledge").filter { it.str("act_id") == req.str("act_id") }.map {
            val entry = it.deepCopy()
            entry.remove("archivos")
            entry.addProperty("act_nombre", activity(it.str("act_id"))?.str("act_nombre"))
            entry
        })
        "BaseDeConocimiento/getKBFiles.php" -> 200 to list(table("knowledge").filter { it.str("base_conocimiento_id") == req.str("bd_id") }.map {
            val entry = it.deepCopy()
            it.getAsJsonArray("archivos")?.let { files -> entry.addProperty("archivos", files.joinToString(",") { name -> name.asString }) }
            entry.addProperty("tipo_id", activity(it.str("act_id"))?.str("tipo_id"))
            entry
        })
        "appointment/create.php" -> {
            val appointment = req.deepCopy()
            appointment.addProperty("cit_codigo", (++nextId).toString())
            appointments.add(appointment)
            200 to message("Cita creada.")
        }
        "appointment/read.php" -> {
            val from = date(req.str("fec_ini"))
            val to = date(req.str("fec_fin"))
            200 to list(appointments.filter {
                it.str("emp_id") == req.str("emp_id") && it.str("usu_codigo") == req.str("pac_codigo") &&
                    date(it.str("cit_fecha")) in from..to
            }.map {
                val record = it.deepCopy()
                record.addProperty("cliente", client(it)?.str("pac_paciente"))
                record
            })
        }
        "appointment/update.php" -> appointment(req.str("cit_codigo"))?.let {
            it.addProperty("cit_estatus", req.str("cit_estatus"))
            200 to message("Cita actualizada.")
        } ?: (404 to message("La cita no existe."))
        "appointment/create_app.php" -> {
            val log = req.deepCopy()
            log.addProperty("log_id", (++nextId).toString())
            logs.add(log)
            200 to list(listOf(log)).also { it.addProperty("message", "Estado registrado.") }
        }
        "appointment/read_latest_app.php" -> 200 to list(listOfNotNull(logs.lastOrNull { it.str("cita_id") == req.str("cita_id") }))
        "appointment/createOT.php" -> {
            val order = req.deepCopy()
            val appointment = appointment(req.str("cita_id"))
            val activity = activity(appointment?.str("act_id"))
            order.addProperty("odt_id", (++nextId).toString())
            order.addProperty("emp", req.str("emp_id"))
            appointment?.let { order.addProperty("cliente", client(it)?.str("pac_paciente")) }
            order.addProperty("tipo_trabajo", activity?.str("act_nombre"))
            order.addProperty("tipo_servicio", table("serviceTypes").find { it.str("tipo_id") == activity?.str("tipo_id") }?.str("tipo_nombre"))
            jobOrders.add(order)
            200 to message("Orden de trabajo creada.")
        }
        "appointment/read_odt.php" -> 200 to list(jobOrders.filter { it.str("cita_id") == req.str("cita_id") })
        "appointment/getPDFData.php" -> 200 to list(jobOrders.filter { it.str("cita_id") == req.str("cita_id") }.mapIndexed { index, order ->
            val record = order.deepCopy()
            appointment(order.str("cita_id"))?.let { appointment ->
                listOf("cit_fecha", "cit_notas", "cit_contacto", "cit_horainicio", "cit_horafin")
                    .forEach { record.addProperty(it, appointment.str(it)) }
            }
            record.addProperty("rownum", (index + 1).toString())
            record
        })
        "saveImage.php" -> save(req, "image")
        "savePDF.php" -> save(req, "pdf")
        "appointment/getMaterials.php" -> 200 to list(uploads.filter { it.str("kind") == "image" && it.str("cit_codigo") == req.str("cita_id") })
        "getPDF.php" -> 200 to list(uploads.filter { it.str("kind") == "pdf" && it.str("cit_codigo") == req.str("cit_codigo") })
        else -> 404 to message("No existe $endpoint.")
    }

    private fun login(req: JsonObject): Pair<Int, JsonObject> {
        val company = table("companies").find { it.str("nit") == req.str("nit") }
        val user = table("users").find {
            it.str("emp_id") == company?.str("emp_id") && it.str("usu_usuario") == req.str("usuario") && it.str("clave") == req.str("clave")
        } ?: return 401 to message("Usuario o clave incorrectos.")
        val reply = JsonObject()
        listOf("usu_id", "usu_usuario", "emp_id").forEach { reply.addProperty(it, user.str(it)) }
        reply.addProperty("emp_empresa", company?.str("emp_empresa"))
        return 200 to reply
    }

    /** Keeps the bytes of a data URI under its name; a second upload of a name replaces the first. */
    private fun save(req: JsonObject, kind: String): Pair<Int, JsonObject> {
        val name = req.str("nombreD").toString()
        files[name] = Base64.getMimeDecoder().decode(req.str("img64").toString().substringAfter(","))
        uploads.removeAll { it.str("adj_archivo") == name }
        val upload = JsonObject()
        upload.addProperty("adj_codigo", (++nextId).toString())
        upload.addProperty("adj_archivo", name)
        upload.addProperty("pac_codigo", appointment(req.str("cit_codigo"))?.str("pac_codigo"))
        upload.addProperty("emp_id", req.str("emp_id"))
        upload.addProperty("cit_codigo", req.str("cit_codigo"))
        upload.addProperty("kind", kind)
        uploads.add(upload)
        return 200 to message("Archivo guardado.")
    }

    private fun table(name: String) = seed.getAsJsonArray(name).map { it.asJsonObject }
    private fun activity(act_id: String?) = table("activities").find { it.str("act_id") == act_id }
    private fun client(appointment: JsonObject) = table("clients").find { it.str("pac_codigo") == appointment.str("pac_codigo") }
    private fun appointment(cit_codigo: String?) = appointments.find { it.str("cit_codigo") == cit_codigo }

    /** Dates are compared as dates: the app sends both 2026-12-05 and 2026-12-5. */
    private fun date(text: String?): LocalDate {
        val (year, month, day) = text.toString().substringBefore(" ").split("-").map { it.trim().toInt() }
        return LocalDate.of(year, month, day)
    }

    /** An empty list is answered with a message and no records, as the app's models expect. */
    private fun list(records: List<JsonObject>): JsonObject {
        if (records.isEmpty()) return message("No se encontraron registros.")
        val reply = JsonObject()
        reply.add("records", JsonArray().also { array -> records.forEach { array.add(it) } })
        return reply
    }

    private fun message(text: String) = JsonObject().also { it.addProperty("message", text) }

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
}
