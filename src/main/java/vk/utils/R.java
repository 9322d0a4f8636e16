package vk.utils;

public final class R {
	public static final class styleable {
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int[] SlidingMenu = {
			2130772250, 2130772251, 2130772252, 2130772253, 2130772254, 2130772255,
			2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261,
			2130772262, 2130772263
		};
	}
	public static final class style {
		public static final int AppBaseTheme = 2131427472;
		public static final int AppTheme = 2131427473;
		public static final int DialogAnimation = 2131427521;
		public static final int DialogAnimation2 = 2131427522;
		public static final int DialogAnimation3;

		static {
			DialogAnimation3 = 2131427523;
		}
	}
	public static final class string {
		public static final int Mobile_type = 2131230752;
		public static final int Success = 2131230753;
		public static final int Wifi_type = 2131230754;
		public static final int app_name = 2131230758;
		public static final int custom_alert_null = 2131230771;
		public static final int custom_alert_ok;
		public static final int custom_alert_title = 2131230773;
		public static final int errCantCreateTable = 2131230775;
		public static final int errCantDeleteData = 2131230776;
		public static final int errCantFindData = 2131230777;
		public static final int errCantGetData = 2131230778;
		public static final int errCantGetDataFromTable = 2131230779;
		public static final int errCantGetValuesFromDataRow = 2131230780;
		public static final int errCantInsertNewData = 2131230781;
		public static final int errCantSetValuesForDataRow = 2131230782;
		public static final int errCantUpdateData = 2131230783;
		public static final int errNoDbAccess = 2131230784;
		public static final int errTableNotExists = 2131230785;
		public static final int errUnknown = 2131230786;
		public static final int tableExists = 2131230818;
		public static final int title_default = 2131230835;

		static {
			custom_alert_ok = 2131230772;
		}
	}
	public static final class layout {
		public static final int custom_dialog_alert;
		public static final int custom_dialog_confirm;
		public static final int custom_dialog_list;
		public static final int custom_dialog_list_row;
		public static final int custom_dialog_list_row_radio;
		public static final int my_toast;
		public static final int slidingmenumain = 2130968649;

		static {
			custom_dialog_alert = 2130968610;
			custom_dialog_confirm = 2130968611;
			custom_dialog_list = 2130968612;
			custom_dialog_list_row = 2130968613;
			custom_dialog_list_row_radio = 2130968614;
			my_toast = 2130968636;
		}
	}
	public static final class id {
		public static final int btnNo;
		public static final int btnOk;
		public static final int chk;
		public static final int fullscreen = 2131624013;
		public static final int imgInfo = 2131624116;
		public static final int img_Logo = 2131624091;
		public static final int left = 2131623981;
		public static final int lvItem;
		public static final int margin = 2131624014;
		public static final int right = 2131623982;
		public static final int selected_view = 2131623953;
		public static final int slidingmenumain = 2131624135;
		public static final int text_dialog_title;
		public static final int textview_dialog_title;
		public static final int toas_test;

		static {
			btnNo = 2131624090;
			btnOk = 2131624089;
			chk = 2131624094;
			lvItem = 2131624093;
			text_dialog_title = 2131624092;
			textview_dialog_title = 2131624088;
			toas_test = 2131624117;
		}
	}
	public static final class drawable {
        public static final int bg_toast_style = 2130837579;
        public static final int custom_dialog_body = 2130837582;
        public static final int custom_dialog_button_oval = 2130837583;
        public static final int custom_dialog_button_rectangel = 2130837584;
        public static final int custom_dialog_list_title_bg = 2130837585;
        public static final int ic_info = 2130837597;
        public static final int ic_launcher = 2130837598;
	}
	public static final class dimen {
		public static final int custom_dialog_button_border_width = 2131361869;
		public static final int custom_dialog_button_minheight = 2131361870;
		public static final int custom_dialog_button_minwidth = 2131361871;
		public static final int custom_dialog_button_padding = 2131361872;
		public static final int custom_dialog_button_text_size = 2131361873;
		public static final int custom_dialog_corner = 2131361874;
		public static final int custom_dialog_list_dividerheight = 2131361875;
		public static final int custom_dialog_list_minwidth;
		public static final int custom_dialog_list_text_minheight = 2131361877;
		public static final int custom_dialog_list_text_size = 2131361878;
		public static final int custom_dialog_list_title_height = 2131361879;
		public static final int custom_dialog_list_title_text_size = 2131361880;
		public static final int custom_dialog_list_width = 2131361881;
		public static final int custom_dialog_minheight = 2131361882;
		public static final int custom_dialog_minwidth = 2131361883;
		public static final int custom_dialog_padding = 2131361884;
		public static final int custom_dialog_title_maxwidth = 2131361885;
		public static final int custom_dialog_title_text_size = 2131361886;

		static {
			custom_dialog_list_minwidth = 2131361876;
		}
	}
	public static final class color {
        public static final int custom_dialog_bg = 2131558433;
        public static final int custom_dialog_button_border = 2131558434;
        public static final int custom_dialog_button_text_color = 2131558435;
        public static final int custom_dialog_list_divider = 2131558436;
        public static final int custom_dialog_list_text_color = 2131558437;
        public static final int custom_dialog_title_text_color = 2131558438;
	}
	public static final class attr {
		public static final int behindOffset = 2130772253;
		public static final int behindScrollScale = 2130772255;
		public static final int behindWidth = 2130772254;
		public static final int fadeDegree = 2130772261;
		public static final int fadeEnabled = 2130772260;
		public static final int mode = 2130772250;
		public static final int selectorDrawable = 2130772263;
		public static final int selectorEnabled = 2130772262;
		public static final int shadowDrawable = 2130772258;
		public static final int shadowWidth = 2130772259;
		public static final int touchModeAbove = 2130772256;
		public static final int touchModeBehind = 2130772257;
		public static final int viewAbove = 2130772251;
		public static final int viewBehind = 2130772252;
	}
	public static final class anim {
		public static final int fade_in = 2131034128;
		public static final int fade_out = 2131034129;
		public static final int slide_in_top = 2131034130;
		public static final int slide_out_bottom = 2131034131;
		public static final int slide_out_top = 2131034132;
	}
}
