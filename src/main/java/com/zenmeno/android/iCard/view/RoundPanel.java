/*
 * Compound view that inflates the roundpanel layout into itself and keeps references to the gauge
 * face, the needle image and the name and value text views.
 */
package com.zenmeno.android.iCard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeno.ot100.R;

public class RoundPanel extends LinearLayout {
	PanelImageView panel;
	ImageView needle;
	TextView nameView;
	TextView valueView;
	
	public RoundPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = LayoutInflater.from(context);
		// With attachToRoot true the inflated views become children, so the lookups below find
		// them.
		li.inflate(R.layout.roundpanel, this, true);
		panel = (PanelImageView)findViewById(R.id.roundpanel_Panel);
		needle = (ImageView)findViewById(R.id.roundpanel_Needle);
		nameView = (TextView)findViewById(R.id.roundpanel_Name);
		valueView = (TextView)findViewById(R.id.roundpanel_Value);
	}
}
