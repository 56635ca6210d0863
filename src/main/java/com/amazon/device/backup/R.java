package com.amazon.device.backup;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int ic_download_amazon_active = 2130837504;
        public static final int ic_download_amazon_dark = 2130837505;
        public static final int ic_download_amazon_light = 2130837506;
        public static final int ic_settings_amazon_active = 2130837507;
        public static final int ic_settings_amazon_dark = 2130837508;
        public static final int ic_settings_amazon_light = 2130837509;
        public static final int icon = 2130837510;
    }

    public static final class id {
        public static final int action_backup = 2131165186;
        public static final int action_restore = 2131165187;
        public static final int backup_failed = 2131165196;
        public static final int backup_history = 2131165184;
        public static final int backup_now_button = 2131165189;
        public static final int errorMessage = 2131165205;
        public static final int errorMessageHolder = 2131165203;
        public static final int errorMessageLbl = 2131165204;
        public static final int header_bar = 2131165190;
        public static final int info_holder = 2131165197;
        public static final int internalDocHolder = 2131165206;
        public static final int internalDocsLabel = 2131165202;
        public static final int internalDocsLbl = 2131165207;
        public static final int internalDocsText = 2131165208;
        public static final int last_backup_time = 2131165195;
        public static final int lblListHeader = 2131165199;
        public static final int lblListItem = 2131165198;
        public static final int list_divider = 2131165209;
        public static final int progressbar = 2131165188;
        public static final int relativeLayout1 = 2131165201;
        public static final int restoreListHeader = 2131165211;
        public static final int restoreListItem = 2131165210;
        public static final int restore_history = 2131165185;
        public static final int restore_history_subhead = 2131165212;
        public static final int secondary_text = 2131165200;
        public static final int switch_enable = 2131165194;
        public static final int switch_holder = 2131165191;
        public static final int switch_label = 2131165192;
        public static final int switch_summary = 2131165193;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_main_menu = 2130903041;
        public static final int b_backup_in_progress = 2130903042;
        public static final int b_backup_not_in_progress = 2130903043;
        public static final int b_settings = 2130903044;
        public static final int backup_history_child = 2130903045;
        public static final int backup_history_fragment = 2130903046;
        public static final int default_backup_in_progress = 2130903047;
        public static final int default_backup_not_in_progress = 2130903048;
        public static final int default_settings = 2130903049;
        public static final int internal_documentation = 2130903050;
        public static final int list_divider = 2130903051;
        public static final int restore_history_child = 2130903052;
        public static final int restore_history_child_header = 2130903053;
        public static final int restore_history_fragment = 2130903054;
    }

    public static final class string {
        public static final int account_must_be_registered = 2131034112;
        public static final int app_name = 2131034113;
        public static final int at = 2131034146;
        public static final int b_last_backup_format = 2131034114;
        public static final int b_switch_off_summary = 2131034115;
        public static final int b_switch_on_summary = 2131034116;
        public static final int backing_up = 2131034117;
        public static final int backup_disabled_description = 2131034118;
        public static final int backup_enabled_description = 2131034119;
        public static final int backup_failed = 2131034120;
        public static final int backup_finished_description = 2131034121;
        public static final int backup_in_progress = 2131034122;
        public static final int backup_in_progress_description = 2131034123;
        public static final int backup_now = 2131034124;
        public static final int backup_occurs = 2131034125;
        public static final int backup_settings_summary = 2131034147;
        public static final int backup_settings_title = 2131034126;
        public static final int blocked_by_device_policy = 2131034127;
        public static final int cannot_enable_backup_in_demo_mode = 2131034128;
        public static final int confirm_disable_dialog_message = 2131034129;
        public static final int confirm_disable_dialog_title = 2131034130;
        public static final int internal_docs_lbl = 2131034131;
        public static final int invalid_doc_txt = 2131034132;
        public static final int last_backup = 2131034148;
        public static final int last_backup_time = 2131034149;
        public static final int main_menu_backup = 2131034133;
        public static final int main_menu_restore = 2131034134;
        public static final int mdm_policy_description = 2131034135;
        public static final int mdm_policy_label = 2131034136;
        public static final int na = 2131034137;
        public static final int switch_label = 2131034138;
        public static final int tablet_backup_settings_title = 2131034139;
        public static final int tablet_backup_summary = 2131034140;
        public static final int tablet_backup_time_format = 2131034141;
        public static final int tablet_last_backup_primary_text = 2131034142;
        public static final int transport_destination_string = 2131034143;
        public static final int zheader_search_asset = 2131034144;
        public static final int zheader_search_title = 2131034145;
    }

    public static final class style {
        public static final int Theme_Euclid_Light_NoTitleBar = 2131099648;
        public static final int amazon_dark_full_screen = 2131099649;
    }

    public static final class xml {
        public static final int register_policies = 2130968576;
    }
}
