package com.elvivex.gobsmooth

class Constants {
  companion object {
      /**
       * The paths below have no leading slash, so joined to baseUrl they depend on its trailing
       * slash. The system property gobsmooth.baseUrl may point it elsewhere.
       */
      val baseUrl = System.getProperty("gobsmooth.baseUrl", "https://app-backend.example/appspot/")
      val fileBaseurl = "https://app-backend.example/adjuntos/base/"
      /**
       * Attachments and job-order PDFs, by name. The system property gobsmooth.attachmentsUrl may
       * point it elsewhere.
       */
      val attachmentsUrl = System.getProperty("gobsmooth.attachmentsUrl", "https://attachments.example/adjuntos/")
      val createNewOrder = "appointment/create.php"
      val getOrders = "appointment/read.php"
      val getClients = "appointment/readClients.php"
      val logIn = "config/login.php"
      val createTicketLog = "appointment/create_app.php"
      val getLastTicketLog = "appointment/read_latest_app.php"
      val getJobTypes = "appointment/readServiceType.php"
      val getActivityType = "appointment/readActivities.php"
      val createJobOrder = "appointment/createOT.php"
      val updateOrder = "appointment/update.php"
      val readODT = "appointment/read_odt.php"
      val getMaterials = "appointment/getMaterials.php"
      /**
       * These three paths sit at the top of baseUrl rather than under appointment/.
       */
      val getPdf = "getPDF.php"
      val uploadImage = "saveImage.php"
      val uploadPDF = "savePDF.php"
      val getBaseProcess = "BaseDeConocimiento/readProcess.php"
      val getKnowledgeDB = "BaseDeConocimiento/getKB.php"
      val getKnowledgeDetail = "BaseDeConocimiento/getKBFiles.php"
      val registerDeviceToken = "register_device.php"
      val logout = "logout_device.php"
  }
}
