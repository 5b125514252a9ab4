package com.google.android.gms.appindexing;

public final class R {
  public static final class attr {
    public static final int buttonSize = 2130903107;
    public static final int colorScheme = 2130903130;
    public static final int scopeUris = 2130903269;
    public static final int circleCrop = 2130903114;
    public static final int imageAspectRatio = 2130903188;
    public static final int imageAspectRatioAdjust = 2130903189;
  }

  public static final class color {

    public static final int common_action_bar_splitter = 0x7f05002b;

    public static final int common_google_signin_btn_text_dark = 0x7f05002c;

    public static final int common_google_signin_btn_text_dark_default = 0x7f05002d;

    public static final int common_google_signin_btn_text_dark_disabled = 0x7f05002e;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f05002f;

    public static final int common_google_signin_btn_text_dark_pressed = 0x7f050030;

    public static final int common_google_signin_btn_text_light = 0x7f050031;

    public static final int common_google_signin_btn_text_light_default = 0x7f050032;

    public static final int common_google_signin_btn_text_light_disabled = 0x7f050033;

    public static final int common_google_signin_btn_text_light_focused = 0x7f050034;

    public static final int common_google_signin_btn_text_light_pressed = 0x7f050035;

    public static final int common_plus_signin_btn_text_dark = 0x7f050036;

    public static final int common_plus_signin_btn_text_dark_default = 0x7f050037;

    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f050038;

    public static final int common_plus_signin_btn_text_dark_focused = 0x7f050039;

    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f05003a;

    public static final int common_plus_signin_btn_text_light = 0x7f05003b;

    public static final int common_plus_signin_btn_text_light_default = 0x7f05003c;

    public static final int common_plus_signin_btn_text_light_disabled = 0x7f05003d;

    public static final int common_plus_signin_btn_text_light_focused = 0x7f05003e;

    public static final int common_plus_signin_btn_text_light_pressed = 0x7f05003f;
  }

  public static final class dimen {
  }

  public static final class drawable {

    public static final int common_full_open_on_phone = 0x7f070053;

    public static final int common_google_signin_btn_icon_dark = 0x7f070054;

    public static final int common_google_signin_btn_icon_dark_disabled = 0x7f070055;

    public static final int common_google_signin_btn_icon_dark_focused = 0x7f070056;

    public static final int common_google_signin_btn_icon_dark_normal = 0x7f070057;

    public static final int common_google_signin_btn_icon_dark_pressed = 0x7f070058;

    public static final int common_google_signin_btn_icon_light = 0x7f070059;

    public static final int common_google_signin_btn_icon_light_disabled = 0x7f07005a;

    public static final int common_google_signin_btn_icon_light_focused = 0x7f07005b;

    public static final int common_google_signin_btn_icon_light_normal = 0x7f07005c;

    public static final int common_google_signin_btn_icon_light_pressed = 0x7f07005d;

    public static final int common_google_signin_btn_text_dark = 0x7f07005e;

    public static final int common_google_signin_btn_text_dark_disabled = 0x7f07005f;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f070060;

    public static final int common_google_signin_btn_text_dark_normal = 0x7f070061;

    public static final int common_google_signin_btn_text_dark_pressed = 0x7f070062;

    public static final int common_google_signin_btn_text_light = 0x7f070063;

    public static final int common_google_signin_btn_text_light_disabled = 0x7f070064;

    public static final int common_google_signin_btn_text_light_focused = 0x7f070065;

    public static final int common_google_signin_btn_text_light_normal = 0x7f070066;

    public static final int common_google_signin_btn_text_light_pressed = 0x7f070067;

    public static final int common_ic_googleplayservices = 0x7f070068;

    public static final int common_plus_signin_btn_icon_dark = 0x7f070069;

    public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f07006a;

    public static final int common_plus_signin_btn_icon_dark_focused = 0x7f07006b;

    public static final int common_plus_signin_btn_icon_dark_normal = 0x7f07006c;

    public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f07006d;

    public static final int common_plus_signin_btn_icon_light = 0x7f07006e;

    public static final int common_plus_signin_btn_icon_light_disabled = 0x7f07006f;

    public static final int common_plus_signin_btn_icon_light_focused = 0x7f070070;

    public static final int common_plus_signin_btn_icon_light_normal = 0x7f070071;

    public static final int common_plus_signin_btn_icon_light_pressed = 0x7f070072;

    public static final int common_plus_signin_btn_text_dark = 0x7f070073;

    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f070074;

    public static final int common_plus_signin_btn_text_dark_focused = 0x7f070075;

    public static final int common_plus_signin_btn_text_dark_normal = 0x7f070076;

    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f070077;

    public static final int common_plus_signin_btn_text_light = 0x7f070078;

    public static final int common_plus_signin_btn_text_light_disabled = 0x7f070079;

    public static final int common_plus_signin_btn_text_light_focused = 0x7f07007a;

    public static final int common_plus_signin_btn_text_light_normal = 0x7f07007b;

    public static final int common_plus_signin_btn_text_light_pressed = 0x7f07007c;
  }

  public static final class id {

    public static final int adjust_height = 0x7f08001a;

    public static final int adjust_width = 0x7f08001b;

    public static final int auto = 0x7f08001f;

    public static final int dark = 0x7f080036;

    public static final int icon_only = 0x7f080050;

    public static final int light = 0x7f080057;

    public static final int none = 0x7f080062;

    public static final int normal = 0x7f080063;

    public static final int standard = 0x7f080092;

    public static final int wide = 0x7f0800a9;

    public static final int wrap_content = 0x7f0800ab;
  }

  public static final class integer {

    public static final int google_play_services_version = 0x7f090006;
  }

  public static final class layout {
  }

  public static final class raw {
  }

  public static final class string {

    public static final int auth_google_play_services_client_facebook_display_name = 0x7f0d0024;

    public static final int auth_google_play_services_client_google_display_name = 0x7f0d0025;

    public static final int common_google_play_services_api_unavailable_text = 0x7f0d002a;

    public static final int common_google_play_services_enable_button = 0x7f0d002b;

    public static final int common_google_play_services_enable_text = 0x7f0d002c;

    public static final int common_google_play_services_enable_title = 0x7f0d002d;

    public static final int common_google_play_services_install_button = 0x7f0d002e;

    public static final int common_google_play_services_install_text_phone = 0x7f0d002f;

    public static final int common_google_play_services_install_text_tablet = 0x7f0d0030;

    public static final int common_google_play_services_install_title = 0x7f0d0031;

    public static final int common_google_play_services_invalid_account_text = 0x7f0d0032;

    public static final int common_google_play_services_invalid_account_title = 0x7f0d0033;

    public static final int common_google_play_services_network_error_text = 0x7f0d0034;

    public static final int common_google_play_services_network_error_title = 0x7f0d0035;

    public static final int common_google_play_services_notification_ticker = 0x7f0d0036;

    public static final int common_google_play_services_restricted_profile_text = 0x7f0d0037;

    public static final int common_google_play_services_restricted_profile_title = 0x7f0d0038;

    public static final int common_google_play_services_sign_in_failed_text = 0x7f0d0039;

    public static final int common_google_play_services_sign_in_failed_title = 0x7f0d003a;

    public static final int common_google_play_services_unknown_issue = 0x7f0d003b;

    public static final int common_google_play_services_unsupported_text = 0x7f0d003c;

    public static final int common_google_play_services_unsupported_title = 0x7f0d003d;

    public static final int common_google_play_services_update_button = 0x7f0d003e;

    public static final int common_google_play_services_update_text = 0x7f0d003f;

    public static final int common_google_play_services_update_title = 0x7f0d0040;

    public static final int common_google_play_services_updating_text = 0x7f0d0041;

    public static final int common_google_play_services_updating_title = 0x7f0d0042;

    public static final int common_google_play_services_wear_update_text = 0x7f0d0043;

    public static final int common_open_on_phone = 0x7f0d0044;

    public static final int common_signin_button_text = 0x7f0d0045;

    public static final int common_signin_button_text_long = 0x7f0d0046;
  }

  public static final class style {
  }

  public static final class styleable {

    public static final int[] LoadingImageView = { 0x7f03004a, 0x7f030094, 0x7f030095 };
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] SignInButton = { 0x7f030043, 0x7f03005a, 0x7f0300e5 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
}
