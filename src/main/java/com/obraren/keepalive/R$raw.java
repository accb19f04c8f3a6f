package com.obraren.keepalive;

/**
 * Holds the int IDs of raw resources, all in the 0x7f0e range with no gaps from 0x0000 to 0x0010,
 * which makes 17 entries. The values match com.zennora.lib.R$raw name for name and must change
 * together with it.
 */
public final class R$raw {
  public static final int alert=0x7f0e0000;

  public static final int keep=0x7f0e0001;

  public static final int ksad_coupon_status_2_anim=0x7f0e0002;

  public static final int ksad_coupon_status_5_anim=0x7f0e0003;

  public static final int ksad_detail_center_like_anim_new_ui=0x7f0e0004;

  public static final int ksad_detail_comment_like_anim_2=0x7f0e0005;

  public static final int ksad_detail_comment_unlike_anim_2=0x7f0e0006;

  public static final int ksad_detail_guider_slide_left=0x7f0e0007;

  public static final int ksad_detail_guider_slide_up_new=0x7f0e0008;

  public static final int ksad_detail_loading_amin_bottom=0x7f0e0009;

  public static final int ksad_detail_loading_amin_new=0x7f0e000a;

  public static final int ksad_detail_right_button_like_anim_2=0x7f0e000b;

  public static final int ksad_detail_right_button_unlike_anim_2=0x7f0e000c;

  public static final int ksad_page_loading_light_anim=0x7f0e000d;

  public static final int kwaiplayer_fragment_shader=0x7f0e000e;

  public static final int kwaiplayer_vertex_shader=0x7f0e000f;

  public static final int zeus_keep_res_live=0x7f0e0010;
}
