/*
 * Gives each named layout its own int identifier as a compile-time constant. All values share the
 * upper 16 bits 0x7F0C and ascend in declaration order, so each value is distinct, and none
 * overlaps the 0x7F08 drawable ids or the 0x7F11 string ids. Callers compile these values into
 * their own code, so changing one means recompiling whatever reads it.
 */
package app.res;

@SuppressWarnings("all")
public final class LayoutIds
{
  /**
   * Holds no state. Every constant is static and can be read without creating an instance.
   */
  public LayoutIds()
  {
  }

  /**
   * The lowest value, 0x7F0C0000. The entries from here through abc_tooltip (0x7F0C001B) are
   * consecutive: 28 names, one per step.
   */
  public static final int abc_action_bar_title_item = 0x7F0C0000;

  public static final int abc_action_bar_up_container = 0x7F0C0001;

  public static final int abc_action_menu_item_layout = 0x7F0C0002;

  public static final int abc_action_menu_layout = 0x7F0C0003;

  public static final int abc_action_mode_bar = 0x7F0C0004;

  public static final int abc_action_mode_close_item_material = 0x7F0C0005;

  public static final int abc_activity_chooser_view = 0x7F0C0006;

  public static final int abc_activity_chooser_view_list_item = 0x7F0C0007;

  public static final int abc_alert_dialog_button_bar_material = 0x7F0C0008;

  public static final int abc_alert_dialog_material = 0x7F0C0009;

  public static final int abc_alert_dialog_title_material = 0x7F0C000A;

  public static final int abc_cascading_menu_item_layout = 0x7F0C000B;

  public static final int abc_dialog_title_material = 0x7F0C000C;

  public static final int abc_expanded_menu_layout = 0x7F0C000D;

  public static final int abc_list_menu_item_checkbox = 0x7F0C000E;

  public static final int abc_list_menu_item_icon = 0x7F0C000F;

  public static final int abc_list_menu_item_layout = 0x7F0C0010;

  public static final int abc_list_menu_item_radio = 0x7F0C0011;

  public static final int abc_popup_menu_header_item_layout = 0x7F0C0012;

  public static final int abc_popup_menu_item_layout = 0x7F0C0013;

  public static final int abc_screen_content_include = 0x7F0C0014;

  public static final int abc_screen_simple = 0x7F0C0015;

  public static final int abc_screen_simple_overlay_action_mode = 0x7F0C0016;

  public static final int abc_screen_toolbar = 0x7F0C0017;

  public static final int abc_search_dropdown_item_icons_2line = 0x7F0C0018;

  public static final int abc_search_view = 0x7F0C0019;

  public static final int abc_select_dialog_material = 0x7F0C001A;

  public static final int abc_tooltip = 0x7F0C001B;

  /**
   * Jumps from 0x7F0C001B to 0x7F0C0023, so the seven values 0x7F0C001C through 0x7F0C0022 carry
   * no name here.
   */
  public static final int custom_dialog = 0x7F0C0023;

  public static final int notification_action = 0x7F0C0059;

  public static final int notification_action_tombstone = 0x7F0C005A;

  public static final int notification_template_custom_big = 0x7F0C0061;

  public static final int notification_template_icon_group = 0x7F0C0062;

  public static final int notification_template_part_chronometer = 0x7F0C0066;

  public static final int notification_template_part_time = 0x7F0C0067;

  public static final int select_dialog_item_material = 0x7F0C0069;

  public static final int select_dialog_multichoice_material = 0x7F0C006A;

  public static final int select_dialog_singlechoice_material = 0x7F0C006B;

  /**
   * This is the last and largest value, 0x7F0C006D. The previous constant is 0x7F0C006B, so
   * 0x7F0C006C is unnamed.
   */
  public static final int support_simple_spinner_dropdown_item = 0x7F0C006D;
}
