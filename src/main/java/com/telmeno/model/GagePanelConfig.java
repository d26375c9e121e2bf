/*
 * Holds the settings of one gauge panel as plain package-visible fields: its text, sizes, spacing,
 * scale total, precision and current reading. Values come in through one of two long positional
 * constructors and can later be changed field by field through setters. Nothing is validated or
 * derived, so every field keeps exactly what was passed in. Only the second constructor sets
 * label.
 */
package com.telmeno.model;

public class GagePanelConfig {
    int color;      // 颜色
    String name;    // 仪表盘名字
    String unit;    // 单位

    float barWidth;     // 进度条的宽度
    float barHeight;    // 进度条的高度
    float value;        // 仪表盘的值

    float panelWidth;   // 表盘的宽度
    float panelHeight;  // 表盘的高度
    float needleWidth;  // 指针的宽度
    float needleHeight; // 指针的高度
    float scaleWidth;   // 刻度的宽度
    float gap;          // 仪表盘和进度条之间的距离
    float leftSpace;    // 表盘左边的空间
    float topSpace;     // 表盘上边的空间
    float totalValue;   // 进度条总长度代表的数值
    String valueText;   // 总值的文字
    float paddingLeft;  // 表盘左边文字的宽度
    float paddingRight; // 表盘右边文字的宽度
    float paddingTop;   // 表盘上边文字的高度

    int index;      // 第几个
    String label; // 各个表盘的标示
    int precision;      // 值的精确度
    /**
     * Takes twenty-one positional arguments, most of them floats, so a swapped pair still compiles
     * and the order must follow this list exactly. value is the last argument, after precision,
     * and label is left null.
     */
    public GagePanelConfig(int index, int color, String name,
			String unit, float panelWidth, float panelHeight,
			float needleWidth, float needleHeight, float scaleWidth,
			float gap, float barWidth, float barHeight, float leftSpace,
			float topSpace, float totalValue, String valueText,
			float paddingLeft, float paddingRight, float paddingTop, int precision, float value ) {
		super();
		this.index = index;
		this.color = color;
		this.name = name;
		this.unit = unit;
		this.panelWidth = panelWidth;
		this.panelHeight = panelHeight;
		this.needleWidth = needleWidth;
		this.needleHeight = needleHeight;
		this.scaleWidth = scaleWidth;
		this.gap = gap;
		this.barWidth = barWidth;
		this.barHeight = barHeight;
		this.leftSpace = leftSpace;
		this.topSpace = topSpace;
		this.totalValue = totalValue;
		this.valueText = valueText;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.paddingTop = paddingTop;
		this.precision = precision;
		this.value = value;
	}
	
	/**
	 * Same as the first constructor plus label, passed between precision and value; this is the
	 * only place label is assigned, since it has no setter.
	 */
	public GagePanelConfig(int index, int color, String name,
			String unit, float panelWidth, float panelHeight,
			float needleWidth, float needleHeight, float scaleWidth,
			float gap, float barWidth, float barHeight, float leftSpace,
			float topSpace, float totalValue, String valueText,
			float paddingLeft, float paddingRight, float paddingTop,  int precision, String label, float value ) {
		super();
		this.index = index;
		this.color = color;
		this.name = name;
		this.unit = unit;
		this.panelWidth = panelWidth;
		this.panelHeight = panelHeight;
		this.needleWidth = needleWidth;
		this.needleHeight = needleHeight;
		this.scaleWidth = scaleWidth;
		this.gap = gap;
		this.barWidth = barWidth;
		this.barHeight = barHeight;
		this.leftSpace = leftSpace;
		this.topSpace = topSpace;
		this.totalValue = totalValue;
		this.valueText = valueText;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.paddingTop = paddingTop;
		this.precision = precision;
		this.label = label;
		this.value = value;
	}


  /**
   * Returns the reading as stored; it is neither clamped to totalValue nor rounded by precision.
   */
  public float getValue() {
		return value;
	}

	/**
	 * Overwrites the reading only; valueText and the other fields are not updated to match it.
	 */
	public void setValue(float value) {
		this.value = value;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

  /**
   * Null when the object came from the first constructor.
   */
  public String getLabel() {
	return label;
  }

  public void setPaddingTop(float paddingTop) {
		this.paddingTop = paddingTop;
	}

	/**
	 * Returned as stored; this class does no rounding with it.
	 */
	public int getPrecision() {
		return precision;
	}

	public void setPaddingRight(float paddingRight) {
		this.paddingRight = paddingRight;
	}

	public float getPaddingTop() {
		return paddingTop;
	}

	public void setPaddingLeft(float paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public float getPaddingRight() {
		return paddingRight;
	}

	public void setPanelWidth(float panelWidth) {
  	this.panelWidth = panelWidth;
  }

  public float getPaddingLeft() {
  	return paddingLeft;
  }

  public void setPanelHeight(float panelHeight) {
		this.panelHeight = panelHeight;
	}

  public int getIndex() {
		return index;
	}

  public void setNeedleWidth(float needleWidth) {
		this.needleWidth = needleWidth;
	}

  /**
   * color, name, label, precision and valueText have getters but no setters, so they keep their
   * constructor values.
   */
  public int getColor() {
		return color;
	}

  public void setNeedleHeight(float needleHeight) {
		this.needleHeight = needleHeight;
	}

  public String getName() {
		return name;
	}

  public void setScaleWidth(float scaleWidth) {
		this.scaleWidth = scaleWidth;
	}

  public String getUnit() {
		return unit;
	}

  public void setGap(float gap) {
		this.gap = gap;
	}

  public float getPanelWidth() {
		return panelWidth;
	}

  public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

  public float getPanelHeight() {
		return panelHeight;
	}

  public void setBarHeight(float barHeight) {
		this.barHeight = barHeight;
	}

  public float getNeedleWidth() {
		return needleWidth;
	}

  public void setLeftSpace(float leftSpace) {
		this.leftSpace = leftSpace;
	}

  public float getNeedleHeight() {
		return needleHeight;
	}

  public void setTopSpace(float topSpace) {
		this.topSpace = topSpace;
	}

	public float getScaleWidth() {
		return scaleWidth;
	}

	public void setTotalValue(float totalValue) {
		this.totalValue = totalValue;
	}

	public float getGap() {
		return gap;
	}

  public float getBarWidth() {
		return barWidth;
	}

  public float getBarHeight() {
		return barHeight;
	}

  public float getLeftSpace() {
		return leftSpace;
	}

  public float getTopSpace() {
		return topSpace;
	}

  public float getTotalValue() {
		return totalValue;
	}

  /**
   * Independent of value and totalValue: it is the text passed to the constructor and is never
   * rebuilt from them.
   */
  public String getValueText() {
		return valueText;
	}

}
