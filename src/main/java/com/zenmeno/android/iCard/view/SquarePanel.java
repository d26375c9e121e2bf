/*
 * Tile inflated from the squarepanel layout showing a name, a value and an optimization text, each
 * set through its own setter, with a settable background on the root layout. Text sizes follow the
 * screen width, read through the Activity that must be this view's context. A background thread
 * posts an invalidate every 200 ms; it is interrupted on detach and replaced on attach.
 */
package com.zenmeno.android.iCard.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeno.ot100.R;

public class SquarePanel extends LinearLayout implements Runnable {
	private Context context;
	private LinearLayout rootLayout;
	private TextView nameView;
	private TextView valueView;
	private TextView optimizationView;
	/** Stopped at detach; started again when the view is attached once more. */
	private Thread redrawThread;
	
	public SquarePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.squarepanel, this, true);
		
		rootLayout = (LinearLayout)this.findViewById(R.id.squarepanel_root);
		nameView = (TextView)findViewById(R.id.squarepanel_txt_Name);
		valueView = (TextView)findViewById(R.id.squarepanel_txt_Value);
		optimizationView = (TextView)findViewById(R.id.squarepanel_txt_Optimization);

		int width = getScreenWidth();
		
		// setTextSize takes scaled pixels and the division is integer: a 720 px screen gives
		// 720/20 = 36 for the value. Screens 1000 px or wider use larger divisors instead, e.g.
		// 1080/35 = 30.
		nameView.setTextSize(width/28);
		valueView.setTextSize(width/20);
		optimizationView.setTextSize(width/28);
		if(width>=1000){
			nameView.setTextSize(width/45);
			valueView.setTextSize(width/35);
			optimizationView.setTextSize(width/45);
		}
		
		(redrawThread = new Thread(this)).start();
	}
	
	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public void setRootBackground(int pictureID){
		rootLayout.setBackgroundResource(pictureID);
	}
	
	public void setNameText(String name){
		nameView.setText(name);
	}
	
	public void setValueText(String value){
		valueView.setText(value);
	}
	
	public void setOptimizationText(String optimization){
		optimizationView.setText(optimization);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already started a thread, so the first attach keeps it; a replacement
		// starts only after a detach has ended the old one.
		if (redrawThread.isInterrupted() || !redrawThread.isAlive()) {
			(redrawThread = new Thread(this)).start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		redrawThread.interrupt();
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		while(!Thread.currentThread().isInterrupted()){
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// Sleep clears the interrupt flag, so it is set again to end the loop; one last
				// postInvalidate still runs.
				Thread.currentThread().interrupt();
			}
			postInvalidate();
		}
	}
}
