/*
 * Integer resource IDs for boolean defaults of the line, title, underline and circle page
 * indicators, read through Android resources.
 */
package unnamed;

public final class DefaultBoolResources
{
    public static final int default_line_indicator_centered = 0x7f0b0008;
    public static final int default_title_indicator_selected_bold = 0x7f0b0009;
    public static final int default_underline_indicator_fades = 0x7f0b000a;
    public static final int default_circle_indicator_centered = 0x7f0b0006;
    public static final int default_circle_indicator_snap = 0x7f0b0007;
}
