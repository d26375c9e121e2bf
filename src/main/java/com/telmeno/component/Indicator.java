/*
 * Shows a name, a value and a unit in three text views inflated from a layout. An attribute can
 * replace that layout, as long as the new one holds the three expected ids. The constructor
 * applies the text from attributes and fixed colors and sizes. The setters later change only the
 * views, so the public fields keep their first values.
 */
package com.telmeno.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeno.app.LayoutHelper;
import com.telmeno.attrs.StyleableAttrs;
import com.telmeno.ot100.R;

public class Indicator extends LinearLayout {

    public String name = "";
    public String unit = "";
    public String value = "";
    public int nameColor = 0xFFFFFFFF;
    public int unitColor = 0xFF8D8C8C;
    public int valueColor = 0xFF00FFFF;
    public int nameSize = 20;
    public int unitSize = 10;
    public int valueSize = 30;

    private TextView nameView, valueView, unitView;
    private LayoutHelper languageHelper;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        languageHelper = new LayoutHelper(context);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Indicator);
        name = array.getString(StyleableAttrs.Indicator_indicator_name);
        value = array.getString(StyleableAttrs.Indicator_indicator_value);
        unit = array.getString(StyleableAttrs.Indicator_indicator_unit);
        // Inflating with attachToRoot true adds the layout's views under this LinearLayout, so the
        // findViewById calls below find them among its children.
        int layout = array.getResourceId(StyleableAttrs.Indicator_indicator_layout, R.layout.indicator);
        array.recycle();
        LayoutInflater.from(context).inflate(layout, this, true);

        nameView = (TextView) this.findViewById(R.id.indicator_Name);
        valueView = (TextView) this.findViewById(R.id.indicator_Value);
        unitView = (TextView) this.findViewById(R.id.indicator_Unit);

        nameView.setText(name);
        nameView.setTextColor(nameColor);

        valueView.setText(value);
        // setTextSize with one argument takes scaled pixels, so these sizes follow the user's font
        // scale.
        valueView.setTextSize(valueSize);
        valueView.setTextColor(valueColor);
        valueView.setTypeface(Typeface.DEFAULT_BOLD);

        unitView.setText(unit);
        unitView.setTextSize(unitSize);
        unitView.setTextColor(unitColor);

        String languageType = languageHelper.loadLanguage();
        // For "zh" the name keeps size 20; any other language gets 24/28 of it, about 17.1.
        if(languageType.equals("zh")){
            nameView.setTextSize(nameSize);
        }else{
            nameView.setTextSize(24 * nameSize / 28f);
        }

    }

    /**
     * The setters only touch the views, so they must be called after construction and they leave
     * the public fields unchanged.
     */
    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setUnit(String unit){
        unitView.setText(unit);
    }
}
