package com.elvivex.gobsmooth;

public final class R {
    private R() {}

    public static final class color {
        public static final int black=2131034145;
        public static final int ic_launcher_background=2131034218;
        public static final int purple_200=2131034314;
        public static final int purple_500=2131034315;
        public static final int purple_700=2131034316;
        public static final int teal_200=2131034330;
        public static final int teal_700=2131034331;
        public static final int white=2131034336;

        private color() {}
    }
    public static final class drawable {
        public static final int brain=2131165272;
        public static final int filters=2131165305;
        public static final int ic_launcher_foreground=2131165310;
        public static final int images=2131165315;
        public static final int smoothlogo=2131165349;
        public static final int smoothlogofull=2131165350;
        public static final int stack=2131165351;

        private drawable() {}
    }
    public static final class id {
        public static final int add_task_job_menu_item=2131230788;
        public static final int attachment_image=2131230800;
        public static final int attachments_table=2131230801;
        public static final int base_conocimiento=2131230807;
        public static final int base_conocimiento_detail=2131230808;
        public static final int clients_search_button=2131230833;
        public static final int clients_search_field=2131230834;
        public static final int clients_table_view=2131230835;
        public static final int constraintLayout=2131230841;
        public static final int constraintLayout2=2131230842;
        public static final int constraintLayout3=2131230843;
        public static final int create_case=2131230851;
        public static final int create_task_job_button=2131230852;
        public static final int create_task_job_coment=2131230853;
        public static final int create_task_job_desc=2131230854;
        public static final int detail_activity_button=2131230871;
        public static final int detail_address=2131230872;
        public static final int detail_attachment_made=2131230873;
        public static final int detail_call_button=2131230874;
        public static final int detail_client=2131230875;
        public static final int detail_date=2131230876;
        public static final int detail_description=2131230877;
        public static final int detail_disclaimer=2131230878;
        public static final int detail_end_button=2131230879;
        public static final int detail_head_contact=2131230880;
        public static final int detail_head_date=2131230881;
        public static final int detail_head_time=2131230882;
        public static final int detail_map=2131230883;
        public static final int detail_message_button=2131230884;
        public static final int detail_request_name=2131230885;
        public static final int detail_status=2131230886;
        public static final int detail_task_made=2131230887;
        public static final int detail_time=2131230888;
        public static final int divider=2131230896;
        public static final int divider2=2131230897;
        public static final int divider3=2131230898;
        public static final int divider4=2131230899;
        public static final int end_draw_view=2131230914;
        public static final int end_end_button=2131230915;
        public static final int end_recycler_view=2131230916;
        public static final int end_signature_name=2131230917;
        public static final int enit=2131230918;
        public static final int epassword=2131230921;
        public static final int eusername=2131230922;
        public static final int filterButton=2131230931;
        public static final int home_case_numbers=2131230951;
        public static final int home_month=2131230952;
        public static final int home_table_view=2131230953;
        public static final int imageView=2131230963;
        public static final int imageView2=2131230964;
        public static final int imageView3=2131230965;
        public static final int imageView4=2131230966;
        public static final int imageView5=2131230967;
        public static final int imageView6=2131230968;
        public static final int imageView7=2131230969;
        public static final int imageView8=2131230970;
        public static final int item_attachment_name=2131230979;
        public static final int item_client_address=2131230980;
        public static final int item_client_address_desc=2131230981;
        public static final int item_client_email=2131230982;
        public static final int item_client_email_desc=2131230983;
        public static final int item_client_name=2131230984;
        public static final int item_client_name_desc=2131230985;
        public static final int item_client_nit=2131230986;
        public static final int item_client_nit_description=2131230987;
        public static final int item_client_phone=2131230988;
        public static final int item_client_phone_desc=2131230989;
        public static final int item_task_job_comments=2131230990;
        public static final int item_task_job_description=2131230991;
        public static final int itemecallbutton=2131230993;
        public static final int itemecliente=2131230994;
        public static final int itemecontacto=2131230995;
        public static final int itemedate=2131230996;
        public static final int itememessagebutton=2131230997;
        public static final int itemenumber=2131230998;
        public static final int itemestatus=2131230999;
        public static final int itemetime=2131231000;
        public static final int knowledgeHomeTable=2131231003;
        public static final int knowledge_activity_field=2131231004;
        public static final int knowledge_detail_definicion=2131231005;
        public static final int knowledge_detail_table=2131231006;
        public static final int knowledge_detail_tema=2131231007;
        public static final int knowledge_proceso_field=2131231008;
        public static final int linearLayout=2131231017;
        public static final int linearLayout2=2131231018;
        public static final int linearLayout3=2131231019;
        public static final int linearLayout4=2131231020;
        public static final int loginButton=2131231023;
        public static final int logout_button=2131231024;
        public static final int logout_company=2131231025;
        public static final int logout_user=2131231026;
        public static final int new_req_activity_spin=2131231087;
        public static final int new_req_asking_name=2131231088;
        public static final int new_req_client_disclosure=2131231089;
        public static final int new_req_client_name=2131231090;
        public static final int new_req_comments=2131231091;
        public static final int new_req_continue_button=2131231092;
        public static final int new_req_date_button=2131231093;
        public static final int new_req_process_spin=2131231094;
        public static final int new_req_time_end=2131231095;
        public static final int new_req_time_start=2131231096;
        public static final int pdf_web_view=2131231116;
        public static final int profile=2131231122;
        public static final int selectClientView=2131231156;
        public static final int swiperefresh=2131231192;
        public static final int task_job_table=2131231207;
        public static final int textView=2131231220;
        public static final int textView10=2131231221;
        public static final int textView11=2131231222;
        public static final int textView12=2131231223;
        public static final int textView14=2131231224;
        public static final int textView15=2131231225;
        public static final int textView16=2131231226;
        public static final int textView17=2131231227;
        public static final int textView18=2131231228;
        public static final int textView19=2131231229;
        public static final int textView2=2131231230;
        public static final int textView20=2131231231;
        public static final int textView21=2131231232;
        public static final int textView22=2131231233;
        public static final int textView23=2131231234;
        public static final int textView24=2131231235;
        public static final int textView3=2131231236;
        public static final int textView4=2131231237;
        public static final int textView5=2131231238;
        public static final int textView6=2131231239;
        public static final int textView7=2131231240;
        public static final int textView8=2131231241;
        public static final int textView9=2131231242;
        public static final int tool_bar=2131231257;
        public static final int tool_bar_button=2131231258;

        private id() {}
    }
    public static final class layout {
        public static final int activity_attachments=2131427356;
        public static final int activity_company_client=2131427357;
        public static final int activity_create_new_task=2131427358;
        public static final int activity_create_task_job=2131427359;
        public static final int activity_end_signature=2131427360;
        public static final int activity_home=2131427361;
        public static final int activity_knowledge_detail=2131427362;
        public static final int activity_knowledge_home=2131427363;
        public static final int activity_login=2131427364;
        public static final int activity_main=2131427365;
        public static final int activity_pdf_view=2131427366;
        public static final int activity_profile_view=2131427367;
        public static final int activity_task_detail=2131427368;
        public static final int activity_task_job=2131427369;
        public static final int item_attachment=2131427386;
        public static final int item_clients=2131427387;
        public static final int item_home=2131427388;
        public static final int item_task_job=2131427389;
        public static final int tool_bar=2131427458;

        private layout() {}
    }
    public static final class menu {
        public static final int newtaskjobmenu=2131492866;
        public static final int newtaskmenu=2131492867;
        public static final int taskdetailmenu=2131492868;

        private menu() {}
    }
    public static final class mipmap {
        public static final int ic_launcher=2131558400;
        public static final int ic_launcher_foreground=2131558401;
        public static final int ic_launcher_round=2131558402;

        private mipmap() {}
    }
    public static final class string {
        public static final int app_name=2131755036;
        public static final int default_web_client_id=2131755063;
        public static final int gcm_defaultSenderId=2131755069;
        public static final int google_api_key=2131755070;
        public static final int google_app_id=2131755071;
        public static final int google_crash_reporting_api_key=2131755072;
        public static final int google_storage_bucket=2131755073;
        public static final int nit=2131755132;
        public static final int password=2131755133;
        public static final int project_id=2131755139;
        public static final int user=2131755142;

        private string() {}
    }
    public static final class style {
        public static final int Theme_GoBsmooth=2131820961;

        private style() {}
    }
    public static final class xml {
        public static final int file_paths=2131951616;

        private xml() {}
    }
}
