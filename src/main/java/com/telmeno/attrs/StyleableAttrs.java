/*
 * Groups attribute resource ids from com.telmeno.R.attr into one public int array per view kind
 * (ScreenLayout, Dial, Gage, Indicator, ProgressGage, Square). Each array comes with int constants
 * that give the position of one id inside it. A caller reads one attribute of a kind by using the
 * matching constant as the index, so Dial[Dial_dial_unit] is R.attr.dial_unit. Arrays and
 * constants are tied only by position, so any change to an array's order or length must be
 * mirrored in its constants.
 */
package com.telmeno.attrs;

public final class StyleableAttrs {
  /**
   * Two entries: widthRate at index 0 and heightRate at index 1; the constants below repeat the
   * ScreenLayout prefix in their names.
   */
  public static final int ScreenLayout[] = {
      com.telmeno.R.attr.ScreenLayout_widthRate, com.telmeno.R.attr.ScreenLayout_heightRate
  };


  /**
   * Constants in this class are declared in name order, not index order, so go by the number
   * rather than by where the line sits in the file.
   */
  public static final int ScreenLayout_ScreenLayout_heightRate = 1;

  public static final int ScreenLayout_ScreenLayout_widthRate = 0;

  /**
   * Eighteen ids at indices 0 through 17: name, value, unit and precision first, then their four
   * colors, then their four sizes, then scale color and size, the data range, panel and needle.
   */
  public static final int Dial[] = {
      com.telmeno.R.attr.dial_name, com.telmeno.R.attr.dial_value, com.telmeno.R.attr.dial_unit,
      com.telmeno.R.attr.dial_precision, com.telmeno.R.attr.dial_nameColor, com.telmeno.R.attr.dial_valueColor,
      com.telmeno.R.attr.dial_unitColor, com.telmeno.R.attr.dial_precisionColor, com.telmeno.R.attr.dial_nameSize,
      com.telmeno.R.attr.dial_unitSize, com.telmeno.R.attr.dial_valueSize, com.telmeno.R.attr.dial_precisionSize,
      com.telmeno.R.attr.dial_scaleColor, com.telmeno.R.attr.dial_scaleSize, com.telmeno.R.attr.dial_minData,
      com.telmeno.R.attr.dial_maxData, com.telmeno.R.attr.dial_panel, com.telmeno.R.attr.dial_needle
  };


  public static final int Dial_dial_maxData = 15;

  public static final int Dial_dial_minData = 14;

  public static final int Dial_dial_name = 0;

  public static final int Dial_dial_nameColor = 4;

  public static final int Dial_dial_nameSize = 8;

  /**
   * dial_needle at 17 is the highest Dial index, one less than the array length of 18.
   */
  public static final int Dial_dial_needle = 17;

  public static final int Dial_dial_panel = 16;

  public static final int Dial_dial_precision = 3;

  public static final int Dial_dial_precisionColor = 7;

  public static final int Dial_dial_precisionSize = 11;

  public static final int Dial_dial_scaleColor = 12;

  public static final int Dial_dial_scaleSize = 13;

  public static final int Dial_dial_unit = 2;

  public static final int Dial_dial_unitColor = 6;

  public static final int Dial_dial_unitSize = 9;

  public static final int Dial_dial_value = 1;

  public static final int Dial_dial_valueColor = 5;

  public static final int Dial_dial_valueSize = 10;

  /**
   * Twenty-six ids at indices 0 through 25, grouped as panel and its size, needle images and size,
   * spacing, scale total and width, bar placement and padding, then name, value and unit, each
   * followed by its color and size.
   */
  public static final int Gage[] = {
      com.telmeno.R.attr.gage_panel, com.telmeno.R.attr.gage_panelWidth, com.telmeno.R.attr.gage_panelHeight,
      com.telmeno.R.attr.gage_needle, com.telmeno.R.attr.gage_needleAlarm, com.telmeno.R.attr.gage_needleWidth,
      com.telmeno.R.attr.gage_needleHeight, com.telmeno.R.attr.gage_leftSpace, com.telmeno.R.attr.gage_topSpace,
      com.telmeno.R.attr.gage_totalValue, com.telmeno.R.attr.gage_scaleWidth, com.telmeno.R.attr.gage_gap,
      com.telmeno.R.attr.gage_barPosition, com.telmeno.R.attr.gage_barWidth, com.telmeno.R.attr.gage_barHeight,
      com.telmeno.R.attr.gage_barPaddingLeft, com.telmeno.R.attr.gage_barPaddingRight, com.telmeno.R.attr.gage_name,
      com.telmeno.R.attr.gage_nameColor, com.telmeno.R.attr.gage_nameSize, com.telmeno.R.attr.gage_value,
      com.telmeno.R.attr.gage_valueColor, com.telmeno.R.attr.gage_valueSize, com.telmeno.R.attr.gage_unit,
      com.telmeno.R.attr.gage_unitColor, com.telmeno.R.attr.gage_unitSize
  };


  /**
   * Bar attributes take the run of indices 12 to 16, starting with gage_barPosition at 12.
   */
  public static final int Gage_gage_barHeight = 14;

  public static final int Gage_gage_barPaddingLeft = 15;

  public static final int Gage_gage_barPaddingRight = 16;

  public static final int Gage_gage_barPosition = 12;

  public static final int Gage_gage_barWidth = 13;

  public static final int Gage_gage_gap = 11;

  public static final int Gage_gage_leftSpace = 7;

  public static final int Gage_gage_name = 17;

  public static final int Gage_gage_nameColor = 18;

  public static final int Gage_gage_nameSize = 19;

  public static final int Gage_gage_needle = 3;

  public static final int Gage_gage_needleAlarm = 4;

  public static final int Gage_gage_needleHeight = 6;

  public static final int Gage_gage_needleWidth = 5;

  public static final int Gage_gage_panel = 0;

  public static final int Gage_gage_panelHeight = 2;

  public static final int Gage_gage_panelWidth = 1;

  public static final int Gage_gage_scaleWidth = 10;

  public static final int Gage_gage_topSpace = 8;

  public static final int Gage_gage_totalValue = 9;

  /**
   * unit, unitColor and unitSize at 23, 24 and 25 are the last three slots of the Gage array.
   */
  public static final int Gage_gage_unit = 23;

  public static final int Gage_gage_unitColor = 24;

  public static final int Gage_gage_unitSize = 25;

  public static final int Gage_gage_value = 20;

  public static final int Gage_gage_valueColor = 21;

  public static final int Gage_gage_valueSize = 22;

  /**
   * Ten ids: layout at 0, then name, value and unit at 1, 4 and 7, each followed directly by its
   * color and size.
   */
  public static final int Indicator[] = {
      com.telmeno.R.attr.indicator_layout, com.telmeno.R.attr.indicator_name, com.telmeno.R.attr.indicator_nameColor,
      com.telmeno.R.attr.indicator_nameSize, com.telmeno.R.attr.indicator_value, com.telmeno.R.attr.indicator_valueColor,
      com.telmeno.R.attr.indicator_valueSize, com.telmeno.R.attr.indicator_unit, com.telmeno.R.attr.indicator_unitColor,
      com.telmeno.R.attr.indicator_unitSize
  };


  public static final int Indicator_indicator_layout = 0;

  public static final int Indicator_indicator_name = 1;

  public static final int Indicator_indicator_nameColor = 2;

  public static final int Indicator_indicator_nameSize = 3;

  public static final int Indicator_indicator_unit = 7;

  public static final int Indicator_indicator_unitColor = 8;

  public static final int Indicator_indicator_unitSize = 9;

  public static final int Indicator_indicator_value = 4;

  public static final int Indicator_indicator_valueColor = 5;

  public static final int Indicator_indicator_valueSize = 6;

  /**
   * A single id, so its only index constant is 0.
   */
  public static final int ProgressGage[] = {
      com.telmeno.R.attr.progressgage_layout
  };


  public static final int ProgressGage_progressgage_layout = 0;

  /**
   * Nine ids ordered name, value, unit, then their colors, then sizes as name, unit, value; the
   * sizes do not follow the color order, so unitSize is 7 and valueSize is 8.
   */
  public static final int Square[] = {
      com.telmeno.R.attr.square_name, com.telmeno.R.attr.square_value, com.telmeno.R.attr.square_unit,
      com.telmeno.R.attr.square_nameColor, com.telmeno.R.attr.square_valueColor, com.telmeno.R.attr.square_unitColor,
      com.telmeno.R.attr.square_nameSize, com.telmeno.R.attr.square_unitSize, com.telmeno.R.attr.square_valueSize
  };


  public static final int Square_square_name = 0;

  public static final int Square_square_nameColor = 3;

  public static final int Square_square_nameSize = 6;

  public static final int Square_square_unit = 2;

  public static final int Square_square_unitColor = 5;

  public static final int Square_square_unitSize = 7;

  public static final int Square_square_value = 1;

  public static final int Square_square_valueColor = 4;

  public static final int Square_square_valueSize = 8;
}
