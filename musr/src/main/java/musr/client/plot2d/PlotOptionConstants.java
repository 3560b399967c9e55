package musr.client.plot2d;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * The values behind the names PlotOptionsFrame offers: COLOR follows COLORS, FONT_TYPE follows
 * FONT_TYPES and FONT_STYLE follows FONT_STYLES, index for index. The colours are the Color
 * constants themselves, so a stored colour can be found again with ==.
 */
public class PlotOptionConstants implements Serializable {

  static final long serialVersionUID = 0;

  public static final Color[] COLOR = { Color.black, Color.red, Color.blue, Color.green, Color.orange,
    Color.magenta, Color.cyan, Color.darkGray, Color.pink, Color.gray, Color.white, Color.lightGray };
  public static final String[] AXIS_TYPE = { "LinearAxis", "LogAxis", "InverseAxis" };
  public static final String[] FONT_TYPE = { "Serif", "SansSerif", "Monospaced", "Dialog", "DialogInput" };
  public static final int[] FONT_STYLE = { Font.PLAIN, Font.BOLD, Font.ITALIC };
}
