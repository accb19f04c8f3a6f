/*
 * Holds integer identifiers for animation resources as compile-time constants, one per resource
 * name, listed in alphabetical order of name. The class has no methods and no state beyond these
 * constants, so any code that needs an animation passes the matching value to a resource-loading
 * call. Each field is a static final int set from a literal, so the Java compiler copies the value
 * into every class that reads it. Changing a number here without recompiling those readers leaves
 * them using the old value.
 */
package com.talrobex.function;

/**
 * The class is final and has no instance members, so it exists only as a namespace for the
 * constants below.
 */
public final class R$anim {
    /**
     * Values rise with the alphabetical order of the names, starting here at 2130771968, but they
     * are not contiguous. 2130771982 is absent between alpha_out and battery_charge_rotate, so an
     * entry's value cannot be computed from its position in the list.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int alpha_in = 2130771980;
    public static final int alpha_out = 2130771981;
    /**
     * The step from 2130771981 to 2130771983 means no constant in this class holds 2130771982.
     */
    public static final int battery_charge_rotate = 2130771983;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771985;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771986;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771987;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771988;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771989;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771992;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771993;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771994;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771995;
    public static final int bullet_bottom_dialog_enter = 2130771996;
    public static final int bullet_bottom_dialog_exit = 2130771997;
    public static final int cj_pay_activity_add_in_animation = 2130771998;
    public static final int cj_pay_activity_fade_in_animation = 2130771999;
    public static final int cj_pay_activity_fade_out_animation = 2130772000;
    public static final int cj_pay_activity_remove_out_animation = 2130772001;
    /**
     * Entries whose names end in interpolator take their values from the same sequence as the
     * rest. The number alone therefore gives no hint of what kind of resource it identifies.
     */
    public static final int cj_pay_expo_easeout_interpolator = 2130772002;
    public static final int cj_pay_fragment_down_out_animation = 2130772003;
    public static final int cj_pay_fragment_up_in_animation = 2130772004;
    public static final int cj_pay_quadratic_easein_interpolator = 2130772005;
    public static final int cj_pay_slide_in_from_bottom_with_bezier = 2130772006;
    public static final int cj_pay_slide_out_to_bottom_with_bezier = 2130772007;
    public static final int cj_pay_slide_right_in = 2130772008;
    public static final int cool_down_rotate = 2130772009;
    public static final int design_bottom_sheet_slide_in = 2130772010;
    public static final int design_bottom_sheet_slide_out = 2130772011;
    public static final int design_snackbar_in = 2130772012;
    public static final int design_snackbar_out = 2130772013;
    public static final int ec_alpha_in = 2130772014;
    public static final int ec_alpha_out = 2130772015;
    public static final int ec_base_enter = 2130772016;
    public static final int ec_base_exit = 2130772017;
    public static final int ec_bottom_in = 2130772018;
    public static final int ec_bottom_out = 2130772019;
    public static final int ec_commerce_activity_in = 2130772020;
    public static final int ec_commerce_activity_out = 2130772021;
    public static final int ec_commerce_pre_out = 2130772022;
    public static final int ec_pop_bottom_in = 2130772023;
    public static final int ec_pop_bottom_out = 2130772024;
    public static final int ec_pop_slide_in = 2130772025;
    public static final int ec_pop_slide_out = 2130772026;
    public static final int ec_slide_in = 2130772027;
    public static final int ec_slide_out = 2130772028;
    public static final int ec_zoom_in = 2130772029;
    public static final int ec_zoom_out = 2130772030;
    public static final int ecommerce_activity_in = 2130772031;
    public static final int ecommerce_activity_out = 2130772032;
    public static final int ecommerce_pre_out = 2130772033;
    public static final int left_enter_anim = 2130772034;
    public static final int left_exit_anim = 2130772035;
    public static final int lx_as_dlg_in = 2130772036;
    public static final int lx_as_dlg_out = 2130772037;
    /**
     * Three values, 2130772038 through 2130772040, are skipped before this entry, which holds
     * 2130772041.
     */
    public static final int notification_tip_enter_anim = 2130772041;
    public static final int right_enter_anim = 2130772042;
    public static final int right_exit_anim = 2130772043;
    public static final int shopping_popup_fade_in = 2130772044;
    public static final int shopping_popup_fade_out = 2130772045;
    public static final int slide_right_in = 2130772046;
    public static final int slide_up = 2130772047;
    public static final int success_bow_roate = 2130772048;
    public static final int success_mask_layout = 2130772049;
    /**
     * The sequence jumps by eight here, from 2130772049 to 2130772057, leaving seven values with
     * no constant in this class.
     */
    public static final int ttlive_alpha_in = 2130772057;
    public static final int ttlive_alpha_out = 2130772058;
    public static final int ttlive_dialog_popup_enter = 2130772059;
    public static final int ttlive_dialog_popup_exit = 2130772060;
    public static final int ttlive_popup_enter = 2130772061;
    public static final int ttlive_popup_exit = 2130772062;
    public static final int ttlive_slide_in_bottom = 2130772063;
    public static final int ttlive_slide_in_bottom_fast = 2130772064;
    public static final int ttlive_slide_in_bottom_normal = 2130772065;
    public static final int ttlive_slide_in_left = 2130772066;
    public static final int ttlive_slide_in_right = 2130772067;
    public static final int ttlive_slide_in_top = 2130772068;
    public static final int ttlive_slide_out_bottom = 2130772069;
    public static final int ttlive_slide_out_bottom_fast = 2130772070;
    public static final int ttlive_slide_out_bottom_normal = 2130772071;
    public static final int ttlive_slide_out_left = 2130772072;
    public static final int ttlive_slide_out_right = 2130772073;
    /**
     * This is the last and largest value, 2130772074. Any added entry must keep its value distinct
     * from every other constant here, since two names sharing a value would refer to the same
     * resource.
     */
    public static final int ttlive_slide_out_top = 2130772074;
}
