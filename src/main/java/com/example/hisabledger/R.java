package com.example.hisabledger;

/**
 * Classe principal que centraliza as referências de recursos (arrays, cores, drawables, strings, etc.) do projeto.
 * 
 * A classe R é um "índice" que permite acessar os recursos definidos em:
 * - res/values/* (strings, cores, arrays, estilos)
 * - res/drawable/* (imagens e gráficos)
 * - res/mipmap/* e res/xml/*
 * 
 * Esta classe é gerada automaticamente durante a compilação e NUNCA deve ser editada manualmente.
 */
public final class R {
    private R() {}

    /**
     * Recursos de arrays definidos em res/values/
     */
    public static final class array {
        private array() {}

        public static int credit_suggestions = 2130903041;
        public static int debt_suggestions = 2130903044;
    }

    /**
     * Recursos de cores definidos em res/values/
     */
    public static final class color {
        private color() {}

        public static int black = 2131099682;
        public static int ic_launcher_background = 2131099760;
        public static int purple_200 = 2131100596;
        public static int purple_500 = 2131100597;
        public static int purple_700 = 2131100598;
        public static int teal_200 = 2131100611;
        public static int teal_700 = 2131100612;
        public static int white = 2131100617;
    }

    /**
     * Recursos de drawables (imagens/vetores/gráficos) definidos em res/drawable/
     */
    public static final class drawable {
        private drawable() {}

        public static int bg_balance_card = 2131230851;
        public static int bg_contact_header = 2131230852;
        /** Ícone do Excel */
        public static int ic_excel = 2131230898;
        public static int ic_google_logo = 2131230901;
        public static int ic_launcher_background = 2131230903;
        public static int ic_launcher_foreground = 2131230904;
        public static int ic_month_calendar_badge = 2131230908;
        /** Ícone do PDF */
        public static int ic_pdf = 2131230917;
        public static int ic_projects_art = 2131230918;
        public static int ic_sales_analytics_art = 2131230919;
        public static int ic_sales_history_art = 2131230920;
        public static int ic_sales_inventory = 2131230921;
        public static int ic_sales_quick_sale = 2131230922;
        public static int ic_transactions_empty_art = 2131230924;
        public static int ic_tx_package_badge = 2131230925;
    }

    /**
     * Recursos de mipmap (ícones do app) definidos em res/mipmap/
     */
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    /**
     * Recursos de strings definidos em res/values/
     */
    public static final class string {
        private string() {}

        // ========== Seção Sobre ==========
        public static int about_company_footer = 2131820571;
        public static int about_developer_line = 2131820572;
        public static int about_the_app = 2131820573;
        public static int about_version = 2131820574;
        public static int about_version_code = 2131820575;

        // ========== Seção Configurações de Conta ==========
        public static int account_and_personal_information = 2131820576;
        public static int account_info = 2131820577;
        public static int account_management = 2131820578;
        public static int account_statement = 2131820579;
        public static int account_statement_for = 2131820580;
        public static int account_switch_google_hint = 2131820581;
        public static int account_switch_reauth_prompt = 2131820582;

        // ========== Strings Gerais de Ações ==========
        public static int active = 2131820583;
        public static int add = 2131820584;
        public static int add_another_transaction = 2131820585;
        public static int add_attachment = 2131820586;
        public static int add_contact = 2131820587;
        public static int add_currency = 2131820588;
        public static int add_edit_contact = 2131820589;
        public static int add_first_contact = 2131820590;
        public static int add_funding = 2131820591;
        public static int add_material_purchase = 2131820592;
        public static int add_material_return = 2131820593;
        public static int add_multiple_transactions = 2131820594;
        public static int add_multiple_transactions_title = 2131820595;
        public static int add_new_currency = 2131820596;
        public static int add_payment_advance = 2131820597;
        public static int add_petty_cash = 2131820598;
        public static int add_phase = 2131820599;
        public static int add_prefix = 2131820600;
        public static int add_product = 2131820601;
        public static int add_switch_account = 2131820602;
        public static int add_transaction = 2131820603;
        public static int add_worker_log = 2131820604;
        
        // ========== Opções Adicionais e Relatórios ==========
        public static int additional_options = 2131820605;
        public static int admin_metric_contacts = 2131820606;
        public static int admin_metric_products = 2131820607;
        public static int admin_metric_projects = 2131820608;
        public static int admin_metric_sales = 2131820609;
        
        // ========== Ordenação Admin ==========
        public static int admin_sort_last_seen = 2131820610;
        public static int admin_sort_most_active = 2131820611;
        public static int admin_sort_most_contacts = 2131820612;
        public static int admin_sort_most_projects = 2131820613;
        public static int admin_sort_most_sales = 2131820614;
        
        // ========== Strings Gerais ==========
        public static int all = 2131820615;
        public static int all_accounts = 2131820616;
        public static int all_currencies = 2131820617;
        public static int all_time = 2131820618;
        public static int amount = 2131820619;
        public static int amount_emoji = 2131820620;
        public static int amount_placeholder_zero = 2131820621;

        // ========== Analytics e Relatórios ==========
        public static int analytics_reports = 2131820622;
        public static int analytics_reports_desc = 2131820623;
        public static int app_lock = 2131820627;
        public static int app_name = 2131820628;
        public static int apply = 2131820630;
        public static int arabic = 2131820631;
        public static int attachment_added = 2131820632;

        // ========== Anexos ==========
        public static int attachment_selected = 2131820633;
        public static int attachments_button_text = 2131820634;
        public static int available_stock = 2131820635;

        public static int back = 2131820636;

        // ========== Backup ==========
        public static int backup_and_sync = 2131820637;
        public static int backup_failed = 2131820638;
        public static int backup_success = 2131820639;
        public static int balance = 2131820640;
        public static int borrow_ar = 2131820641;

        public static int budget_consumption = 2131820647;

        // ========== Calculadora ==========
        public static int calculator = 2131820648;
        public static int calculator_button_description = 2131820649;

        public static int cancel = 2131820657;
        public static int cancel_sale = 2131820658;
        public static int cancel_sale_confirmation = 2131820659;
        public static int cart_total_items = 2131820660;
        public static int cash_paid = 2131820661;

        // ========== Tipos de Pagamento ==========
        public static int cash_payment = 2131820662;
        public static int cash_sale = 2131820663;
        public static int change_amount = 2131820664;
        public static int change_password = 2131820665;

        public static int choose_an_action = 2131820669;

        public static int clients = 2131820671;
        public static int close = 2131820672;
        public static int cloud_sync = 2131820675;

        // ========== Informações da Empresa ==========
        public static int company_institution_name = 2131820694;
        public static int company_logo = 2131820695;
        public static int company_logo_optional = 2131820696;
        public static int company_name_placeholder = 2131820697;
        public static int completed = 2131820698;
        public static int confirm = 2131820699;
        public static int confirm_new_password = 2131820701;
        public static int confirm_sale = 2131820702;
        
        // ========== Strings de Contato ==========
        public static int contact = 2131820703;
        public static int contact_already_exists = 2131820704;
        public static int contact_details_balance_label = 2131820705;
        public static int contact_details_equivalent_label = 2131820706;
        public static int contact_name_phone_required = 2131820707;
        public static int contact_optional = 2131821458;
        public static int contact_saved_successfully = 2131820708;
        public static int contact_us = 2131820709;
        public static int contacts = 2131820710;
        public static int continue_as_guest = 2131820711;
        public static int contract_amount = 2131820712;
        public static int contractor = 2131820713;

        public static int create = 2131820715;
        public static int create_new_statement_prompt = 2131820716;
        
        // ========== Criação de Declaração de Conta ==========
        public static int create_statement = 2131820717;
        public static int create_statement_button = 2131820718;
        public static int create_statement_desc = 2131820719;
        public static int create_statement_title = 2131820720;
        
        // ========== Tipos de Crédito ==========
        public static int credit_i_get = 2131820721;
        public static int credit_me = 2131820722;
        public static int credit_payment = 2131820723;
        public static int credit_sale = 2131820724;
        public static int credits_by_section = 2131820725;

        // ========== Moeda e Locale ==========
        public static int currency = 2131820726;
        public static int currency_code = 2131820727;
        public static int currency_format = 2131820728;
        public static int currency_management = 2131820729;
        public static int currency_name = 2131820730;
        public static int current_password = 2131820731;
        public static int customize_home_layout = 2131820732;
        public static int customize_home_layout_desc = 2131820733;

        // ========== Personalização ==========
        public static int customize_transaction_labels = 2131820734;
        public static int customize_transaction_labels_desc = 2131820735;
        public static int customize_transaction_labels_subtitle = 2131820736;

        public static int daily_wage = 2131820737;
        public static int daily_worker = 2131820738;
        public static int dark_mode = 2131820739;

        public static int date = 2131820740;
        public static int date_emoji = 2131820741;
        public static int date_format = 2131820742;
        public static int date_format_value = 2131820743;
        public static int date_range = 2131820744;
        public static int date_range_all_time = 2131820745;
        public static int date_range_custom = 2131820746;
        public static int date_range_last_month = 2131820747;
        public static int date_range_last_week = 2131820748;
        public static int date_range_last_year = 2131820749;
        public static int date_range_this_month = 2131820750;
        public static int date_range_this_week = 2131820751;
        public static int date_range_this_year = 2131820752;
        public static int date_range_today = 2131820753;
        public static int date_range_yesterday = 2131820754;
        public static int days_count = 2131820755;

        public static int debit_on_me = 2131820756;
        public static int debt_distribution = 2131820757;
        public static int debt_i_owe = 2131820758;
        public static int debt_label = 2131820759;
        public static int debt_on_me = 2131820760;
        public static int debt_on_me_simple = 2131820761;
        public static int debts = 2131820762;
        public static int deduct_prefix = 2131820763;
        public static int default_currency = 2131820764;

        public static int default_section_label = 2131820768;
        public static int default_web_client_id = 2131820769;
        public static int delete = 2131820770;

        public static int delete_all_data = 2131820771;
        public static int delete_all_data_confirmation = 2131820772;
        public static int delete_attachment = 2131820773;
        public static int delete_contact = 2131820774;
        public static int delete_contact_confirmation = 2131820775;
        public static int delete_phase = 2131820776;
        public static int delete_phase_confirm = 2131820777;
        public static int delete_product = 2131820778;
        public static int delete_product_confirmation = 2131820779;
        public static int delete_section_confirm = 2131820780;
        public static int delete_section_message = 2131820781;
        public static int delete_section_title = 2131820782;
        public static int delete_transaction = 2131820783;
        public static int delete_transaction_confirmation = 2131820784;
        public static int department_name = 2131820785;

        public static int description = 2131820786;
        public static int description_emoji = 2131820787;
        public static int description_optional = 2131820788;
        public static int deselect_all = 2131820789;
        public static int discount = 2131820790;
        public static int display_currency = 2131820791;
        public static int due_by_you_creditor = 2131820793;
        public static int due_date = 2131820794;
        public static int due_date_optional = 2131820795;
        public static int due_date_placeholder = 2131820796;
        public static int due_to_you_debtor = 2131820797;

        public static int edit = 2131820798;
        public static int edit_contact = 2131820799;
        public static int edit_personal_information = 2131820800;
        public static int edit_phase = 2131820801;
        public static int edit_product = 2131820802;
        public static int edit_profile_picture = 2131820803;
        public static int edit_recurring_rule = 2131820804;
        public static int edit_sale = 2131820805;
        public static int edit_transaction = 2131820806;
        public static int email = 2131820807;
        public static int email_address = 2131820808;
        public static int enable_dark_mode = 2131820809;
        public static int enter_short_description = 2131820810;

        public static int error_saving_contact = 2131820813;
        public static int excel = 2131820814;
        public static int executed_cost = 2131820815;
        public static int export = 2131820816;
        public static int export_as_pdf = 2131820817;
        public static int export_project_report = 2131820818;
        public static int export_supplier_statement = 2131820819;
        public static int export_worker_statement = 2131820820;

        public static int failed_save_profile_picture = 2131820824;

        // ========== Feedback ==========
        public static int feature_vote = 2131821459;
        public static int feedback_anonymous_label = 2131820828;
        public static int feedback_attach_image = 2131820829;
        public static int feedback_attached_image_label = 2131820830;
        public static int feedback_card_title = 2131820831;
        public static int feedback_change_image = 2131820832;
        public static int feedback_hide_name_subtitle = 2131820833;
        public static int feedback_hide_name_title = 2131820834;
        public static int feedback_input_hint_bug = 2131820835;
        public static int feedback_input_hint_feature = 2131820836;
        public static int feedback_list_header = 2131820837;
        public static int feedback_remove_image = 2131820838;
        public static int feedback_screen_title = 2131820839;
        public static int feedback_send_button = 2131820840;
        public static int feedback_type_bug = 2131820841;
        public static int feedback_type_feature = 2131820842;

        public static int filter_analytics = 2131820843;

        // ========== Saldo ==========
        public static int final_balance = 2131820844;
        public static int financial_settings = 2131820845;

        public static int for_you = 2131820853;
        public static int forgot_password = 2131820854;
        public static int from_date = 2131820855;

        public static int fund_balance = 2131820856;
        public static int gcm_defaultSenderId = 2131820857;
        public static int general_transactions_desc = 2131820858;
        public static int general_transactions_record = 2131820859;
        public static int generating_pdf_progress = 2131820860;
        public static int google_api_key = 2131820864;
        public static int google_app_id = 2131820865;
        public static int google_crash_reporting_api_key = 2131820866;
        public static int google_storage_bucket = 2131820867;

        // ========== Guia de Uso ==========
        public static int guide_quick_tip_label = 2131820868;
        public static int guide_section_ledger_desc = 2131820869;
        public static int guide_section_ledger_tip = 2131820870;
        public static int guide_section_ledger_title = 2131820871;
        public static int guide_section_pos_desc = 2131820872;
        public static int guide_section_pos_tip = 2131820873;
        public static int guide_section_pos_title = 2131820874;
        public static int guide_section_projects_desc = 2131820875;
        public static int guide_section_projects_tip = 2131820876;
        public static int guide_section_projects_title = 2131820877;
        public static int guide_section_reminders_desc = 2131820878;
        public static int guide_section_reminders_tip = 2131820879;
        public static int guide_section_reminders_title = 2131820880;
        public static int guide_section_statements_desc = 2131820881;
        public static int guide_section_statements_tip = 2131820882;
        public static int guide_section_statements_title = 2131820883;
        public static int guide_section_sync_desc = 2131820884;
        public static int guide_section_sync_tip = 2131820885;
        public static int guide_section_sync_title = 2131820886;
        public static int guide_subtitle = 2131820887;
        public static int guide_title = 2131820888;
        public static int header_left_placeholder = 2131820889;
        public static int header_left_text = 2131820890;
        
        public static int header_right_placeholder = 2131820891;
        public static int header_right_text = 2131820892;
        public static int home = 2131820894;
        public static int home_action_feedback = 2131820895;
        public static int home_action_guide = 2131820896;
        public static int home_section_account_sections = 2131820897;
        public static int home_section_contacts = 2131820898;
        public static int home_section_financial_summary = 2131820899;
        public static int home_section_projects = 2131820900;
        public static int home_section_recent_activity = 2131820901;
        public static int home_section_sales_inventory = 2131820902;
        public static int icon_code_temp = 2131820903;
        public static int include_transaction_notes = 2131820906;
        public static int inventory = 2131820908;
        public static int inventory_desc = 2131820909;

        public static int invoice_customer = 2131820910;
        public static int invoice_date = 2131820911;
        public static int invoice_not_found = 2131820912;
        public static int invoice_number = 2131820913;
        public static int item_name = 2131820914;
        public static int keep_screen_open = 2131820916;
        public static int label_borrow_field = 2131820917;
        public static int label_lend_field = 2131820918;
        public static int label_make_payment_field = 2131820919;
        public static int label_receive_payment_field = 2131820920;
        public static int language = 2131820921;
        public static int last_30_days = 2131820922;
        public static int last_activity = 2131820923;
        public static int last_sync_yesterday = 2131820924;
        public static int lend_ar = 2131820925;
        public static int link = 2131820926;
        public static int link_email = 2131820927;
        public static int link_email_address = 2131820928;
        public static int link_phone_number = 2131820929;
        
        public static int login = 2131820930;
        public static int logo_default_settings_note = 2131820931;
        public static int logo_placeholder = 2131820932;
        public static int logout = 2131820933;
        public static int low_stock_alert = 2131820934;
        public static int low_stock_alert_short = 2131820935;
        public static int low_stock_count = 2131820936;
        
        public static int make_payment_ar = 2131821014;
        public static int manage_departments = 2131821015;
        public static int manual_backup = 2131821016;
        public static int mark_as_completed = 2131821017;
        public static int mark_as_in_progress = 2131821018;
        public static int monthly = 2131821041;
        public static int move_down = 2131821042;
        public static int move_up = 2131821043;

        // ========== Clientes Múltiplos ==========
        public static int multiple_clients_selected = 2131821110;
        public static int name = 2131821111;
        public static int name_or_company = 2131821112;

        public static int navigate_up = 2131821115;

        // ========== Saldo Líquido (Net Balance) ==========
        public static int net_balance = 2131821117;
        public static int net_balance_over_time = 2131821118;
        public static int net_balance_trend = 2131821119;
        public static int net_balanced = 2131821120;
        public static int net_for_you = 2131821121;
        public static int net_on_you = 2131821122;
        public static int net_total = 2131821123;
        public static int new_password = 2131821124;
        public static int new_project = 2131821125;
        public static int next = 2131821126;
        public static int no_activity_for_currency = 2131821127;

        // ========== Strings de Estado Vazio ==========
        public static int no_chart_data = 2131821128;
        public static int no_clients_found = 2131821129;
        public static int no_contacts = 2131821130;
        public static int no_current_balance = 2131821131;
        public static int no_data_for_this_period = 2131821132;
        public static int no_debts_owed_by_you = 2131821133;
        public static int no_debts_owed_to_you = 2131821134;
        public static int no_description = 2131821135;
        public static int no_email_app_installed = 2131821136;
        public static int no_products_yet = 2131821137;
        public static int no_recorded_time = 2131821138;
        public static int no_sales_yet = 2131821139;
        public static int no_statements_available = 2131821140;
        public static int no_statements_saved = 2131821141;
        public static int notes_optional_label = 2131821143;

        // ========== Notificações ==========
        public static int notifications = 2131821144;
        public static int notifications_badge_developer = 2131821145;
        public static int notifications_badge_due_today = 2131821146;
        public static int notifications_badge_low_stock = 2131821147;
        public static int notifications_badge_overdue = 2131821148;
        public static int notifications_badge_recurring = 2131821149;
        public static int notifications_badge_upcoming = 2131821150;
        public static int notifications_badge_update = 2131821151;
        public static int notifications_center_title = 2131821152;
        public static int notifications_dismiss = 2131821153;
        public static int notifications_dismiss_all = 2131821154;
        public static int notifications_due_debt_subtitle = 2131821155;
        public static int notifications_due_debt_title = 2131821156;
        public static int notifications_due_items_count = 2131821157;
        public static int notifications_empty_activity = 2131821158;
        public static int notifications_empty_all = 2131821159;
        public static int notifications_empty_announcements = 2131821160;
        public static int notifications_empty_reminders = 2131821161;
        public static int notifications_low_stock_subtitle = 2131821162;
        public static int notifications_low_stock_title = 2131821163;
        public static int notifications_open_link = 2131821164;
        public static int notifications_recurring_subtitle = 2131821165;
        public static int notifications_recurring_title = 2131821166;
        public static int notifications_reminders_muted = 2131821167;
        public static int notifications_reminders_toggle = 2131821168;
        public static int notifications_restore_failed = 2131821169;
        public static int notifications_restore_success = 2131821170;
        public static int notifications_tab_activity = 2131821171;
        public static int notifications_tab_all = 2131821172;
        public static int notifications_tab_announcements = 2131821173;
        public static int notifications_tab_reminders = 2131821174;
        public static int notifications_undo_action = 2131821175;
        public static int ok_button_text = 2131821176;
        public static int on_you = 2131821177;
        public static int onboarding_desc_1 = 2131821178;
        public static int onboarding_desc_2 = 2131821179;
        public static int onboarding_desc_3 = 2131821180;
        public static int onboarding_title_1 = 2131821181;
        public static int onboarding_title_2 = 2131821182;
        public static int onboarding_title_3 = 2131821183;
        public static int open_app_with_fingerprint = 2131821184;
        public static int opening_balance = 2131821185;
        public static int operation_count = 2131821186;
        public static int overdue = 2131821187;
        public static int page = 2131821188;
        public static int paid_amount = 2131821189;
        public static int partner = 2131821190;
        public static int partner_share = 2131821191;
        public static int password = 2131821192;
        public static int password_changed_successfully = 2131821193;
        public static int password_too_short = 2131821195;
        public static int passwords_do_not_match = 2131821196;

        
        public static int paused = 2131821201;
        // ========== Pagamentos ==========
        public static int payment_cash = 2131821460;
        public static int payment_credit = 2131821461;
        public static int payment_label = 2131821202;
        public static int payment_method = 2131821203;
        public static int payment_reminders = 2131821204;
        public static int payments = 2131821205;
        public static int pdf = 2131821206;
        public static int period = 2131821207;

        // ========== Informações Pessoais ==========
        public static int personal_info = 2131821208;
        public static int phase_label = 2131821209;
        public static int phone = 2131821210;
        public static int pie_chart_placeholder = 2131821211;
        public static int privacy_policy = 2131821212;
        
        // ========== Produtos ==========
        public static int product_barcode = 2131821213;
        public static int product_category = 2131821214;
        public static int product_cost_price = 2131821215;
        public static int product_name = 2131821216;
        public static int product_selling_price = 2131821217;
        public static int product_stock_quantity = 2131821218;
        public static int product_unit = 2131821219;
        public static int products = 2131821220;
        public static int products_and_inventory = 2131821221;
        public static int products_and_inventory_desc = 2131821222;
        public static int products_count_label = 2131821223;
        public static int products_desc = 2131821224;

        // ========== Perfil ==========
        public static int profile = 2131821225;
        public static int profile_picture = 2131821226;
        public static int project_budget = 2131821227;
        public static int project_currency = 2131821228;
        public static int project_description = 2131821229;

        // ========== Projetos ==========
        public static int project_end_date = 2131821230;
        public static int project_id = 2131821231;
        public static int project_management = 2131821232;
        public static int project_management_desc = 2131821233;
        public static int project_name = 2131821234;

        public static int project_start_date = 2131821235;
        public static int project_status = 2131821236;
        public static int projects = 2131821237;
        public static int purchases = 2131821238;
        public static int quick_add_contact = 2131821462;
        public static int quick_sale = 2131821239;
        public static int quick_sale_desc = 2131821240;
        public static int quick_sale_pos_title = 2131821241;

        public static int receipt_long = 2131821244;

        // ========== Valores a Receber e Pagar ==========
        public static int receivable_for_me = 2131821245;
        public static int receivable_for_me_simple = 2131821246;
        public static int receivable_label = 2131821247;
        public static int receivables = 2131821248;
        public static int receive_payment_ar = 2131821249;
        public static int recurring_daily = 2131821250;
        public static int recurring_frequency = 2131821251;
        public static int recurring_monthly = 2131821252;
        public static int recurring_reminders = 2131821253;
        public static int recurring_weekly = 2131821254;
        public static int remaining_amount = 2131821255;
        public static int remaining_debt = 2131821256;
        public static int remove = 2131821257;
        public static int remove_cart_item = 2131821258;
        public static int remove_transaction = 2131821259;

        public static int rent = 2131821260;
        public static int repayment_paid = 2131821261;
        public static int repayment_received = 2131821262;
        public static int reports = 2131821263;
        public static int reset_default_layout = 2131821264;
        public static int reset_password = 2131821265;
        public static int reset_password_email_sent = 2131821266;
        public static int reset_password_instruction = 2131821267;
        public static int reset_to_default = 2131821268;
        public static int restore_backup = 2131821269;
        public static int restore_failed = 2131821270;
        public static int restore_success = 2131821271;
        public static int sale_invoice = 2131821272;
        public static int sale_profit = 2131821273;

        // ========== Análise e Vendas ==========
        public static int sales_analytics = 2131821274;
        public static int sales_analytics_desc = 2131821275;
        public static int sales_and_inventory = 2131821276;
        public static int sales_and_profit_chart = 2131821277;
        public static int sales_count_today = 2131821278;
        public static int sales_history = 2131821279;
        public static int sales_history_desc = 2131821280;
        public static int saudi_riyal = 2131821281;

        // ========== Salvar Funções ==========
        public static int save = 2131821282;
        public static int save_all_transactions = 2131821283;
        public static int save_as_image = 2131821284;
        public static int save_batch_transactions = 2131821285;
        public static int save_sale_changes = 2131821286;
        public static int save_transaction = 2131821287;
        public static int saved_accounts = 2131821288;
        public static int saving_progress = 2131821289;
        public static int search = 2131821290;
        public static int search_for_contact_placeholder = 2131821291;
        public static int search_hint = 2131821292;
        public static int search_or_select_client = 2131821294;
        public static int search_product_or_barcode = 2131821295;

        // ========== Seções ==========
        public static int section = 2131821299;
        public static int section_delete_hint = 2131821300;
        public static int section_dropdown_select = 2131821463;
        public static int sections = 2131821301;
        public static int sections_setting = 2131821302;
        public static int sections_setting_subtitle = 2131821303;

        // ========== Segurança ==========
        public static int security = 2131821304;
        public static int security_settings = 2131821305;
        public static int select_all = 2131821306;
        public static int select_contact = 2131821307;

        public static int selling_price_value = 2131821309;
        public static int send = 2131821310;
        public static int send_code = 2131821311;
        public static int settings = 2131821312;
        
        // ========== Status de Transação ==========
        public static int settled = 2131821313;
        public static int share = 2131821314;
        public static int share_invoice = 2131821315;
        public static int show_final_balance = 2131821316;
        public static int show_financial_summary = 2131821317;
        public static int show_hide_summary = 2131821318;
        public static int show_transaction_details = 2131821319;
        public static int sign_up = 2131821322;
        public static int skip = 2131821323;

        // ========== Ordenação ==========
        public static int sort_contacts = 2131821324;
        public static int sort_highest_absolute = 2131821325;
        public static int sort_highest_for_you = 2131821326;
        public static int sort_highest_on_you = 2131821327;
        public static int sort_name_asc = 2131821328;
        public static int sort_name_desc = 2131821329;
        public static int sort_recent_activity = 2131821330;
        public static int start_adding_contacts = 2131821331;
        public static int start_now = 2131821332;

        public static int statement = 2131821336;
        public static int statement_currency = 2131821337;
        public static int statement_history = 2131821338;

        // ========== Histórico de Declarações de Conta ==========
        public static int statement_history_desc = 2131821339;
        public static int statement_report_title = 2131821340;
        public static int statement_section_customize_subtitle = 2131821341;
        public static int statement_section_customize_title = 2131821342;
        public static int statement_section_scope_subtitle = 2131821343;
        public static int statement_section_scope_title = 2131821344;
        public static int subtotal = 2131821346;
        public static int summary_by_categories = 2131821347;
        public static int supplier = 2131821348;
        public static int support_email_address = 2131821349;
        public static int swipe_to_switch_currency = 2131821350;
        public static int switch_to_account = 2131821352;
        public static int switching_account = 2131821353;
        public static int sync_last_synced = 2131821354;
        public static int sync_not_synced_yet = 2131821355;
        
        // ========== Status de Sincronização ==========
        public static int sync_now = 2131821356;
        public static int system_and_support = 2131821357;
        public static int tab_funding = 2131821359;
        public static int tab_materials = 2131821360;
        public static int tab_overview = 2131821361;
        public static int tab_petty_cash = 2131821362;
        public static int tab_phases = 2131821363;
        public static int tab_workers = 2131821364;
        public static int this_month = 2131821366;

        // ========== Campos Principais ==========
        public static int title = 2131821367;
        public static int to_date = 2131821368;
        public static int today_sales_badge = 2131821369;

        public static int top_5_credits = 2131821372;
        public static int top_5_debts = 2131821373;
        public static int top_counterparties = 2131821374;
        public static int top_creditors_tab = 2131821375;
        public static int top_debtors_tab = 2131821376;
        public static int top_selling_products = 2131821377;

        public static int total = 2131821378;
        public static int total_balance = 2131821379;
        public static int total_balance_label = 2131821380;
        public static int total_credits = 2131821381;
        public static int total_debits = 2131821382;
        public static int total_due_on_you = 2131821383;
        public static int total_due_to_you = 2131821384;
        public static int total_for_you = 2131821385;
        public static int total_net_balance = 2131821386;
        public static int total_on_you = 2131821387;
        public static int total_products = 2131821388;
        public static int total_profit = 2131821389;
        public static int total_sales = 2131821390;

        // ========== Card de Transação ==========
        public static int transaction_card_header = 2131821391;
        public static int transaction_details_placeholder = 2131821392;
        public static int transaction_distribution = 2131821393;
        public static int transaction_indicator_for_me = 2131821394;
        public static int transaction_indicator_on_me = 2131821395;
        public static int transaction_options = 2131821396;
        public static int transaction_type = 2131821397;
        public static int transaction_type_borrow = 2131821398;
        public static int transaction_type_borrow_label = 2131821399;
        public static int transaction_type_lend = 2131821400;
        public static int transaction_type_lend_label = 2131821401;
        public static int transaction_type_make_payment = 2131821402;
        public static int transaction_type_make_payment_label = 2131821403;
        public static int transaction_type_receive_payment = 2131821404;
        public static int transaction_type_receive_payment_label = 2131821405;
        public static int transactions = 2131821406;
        public static int transactions_details = 2131821407;
        public static int transactions_record = 2131821408;
        public static int transactions_saved_success = 2131821409;
        public static int transactions_screen = 2131821410;

        // ========== Transação em Lote ==========
        public static int tx_batch_borrow = 2131821411;
        public static int tx_batch_lend = 2131821412;
        public static int tx_batch_tag = 2131821413;
        public static int tx_batch_view_series = 2131821414;
        public static int tx_collapse_all_months = 2131821415;
        public static int tx_collapsed_hint = 2131821416;
        public static int tx_edit_contact = 2131821417;
        public static int tx_empty_subtitle = 2131821418;
        public static int tx_empty_title = 2131821419;
        public static int tx_expand_all_months = 2131821420;
        public static int tx_ledger_record_title = 2131821421;
        public static int tx_movements_count = 2131821422;
        public static int tx_occ_custom = 2131821423;
        public static int tx_occ_recorded = 2131821424;
        public static int tx_occ_skipped = 2131821425;
        public static int tx_occ_zero = 2131821426;
        public static int tx_sale_invoice_chip = 2131821427;
        public static int tx_sale_package_tag = 2131821428;
        public static int tx_sale_payment_prefix = 2131821429;
        public static int tx_screenshot_mode_enter = 2131821430;
        public static int tx_screenshot_mode_exit = 2131821431;
        public static int tx_settle_account = 2131821432;
        public static int tx_settle_dialog_confirm = 2131821433;
        public static int tx_settle_dialog_title = 2131821434;
        public static int tx_share_reminder = 2131821435;
        public static int tx_summary_for_you_short = 2131821436;
        public static int tx_summary_on_you_short = 2131821437;
        public static int tx_summary_settled_short = 2131821438;

        public static int tx_tab_all = 2131821439;
        public static int tx_tab_for_you = 2131821440;
        public static int tx_tab_on_you = 2131821441;
        public static int type = 2131821442;
        public static int unit_price = 2131821443;
        public static int upload_logo = 2131821444;
        public static int use_fingerprint = 2131821445;
        public static int use_password_to_open_app = 2131821446;

        // ========== Validações ==========
        public static int validation_invalid_amount_all = 2131821447;
        public static int validation_select_contact_all = 2131821448;
        public static int verify = 2131821449;
        public static int view_all = 2131821450;
        public static int view_attachment = 2131821451;
        public static int view_invoice_details = 2131821452;
        public static int weekly = 2131821453;
        public static int welcome = 2131821454;
        public static int you_are_owed = 2131821455;
        public static int you_get = 2131821456;
        public static int you_owe = 2131821457;
    }

    /**
     * Recursos de estilos definidos em res/values/
     */
    public static final class style {
        private style() {}

        public static int Theme_HisabLedger = 2131886705;
    }

    /**
     * Recursos de XML configurados em res/xml/
     */
    public static final class xml {
        private xml() {}

        public static int file_paths = 2132017152;
    }
}
