/*
 * Centred spinner container that can be inflated from XML and is toggled by show and hide.
 */
package copy.to.bluetooth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 居中显示的进度条视图
 */
public class ProgressView extends RelativeLayout {

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.addView(progressBar);
		this.setGravity(Gravity.CENTER);
	}

	public void show() {
		this.setVisibility(VISIBLE);
	}

	public void hide() {
		// GONE also frees the space the view took in the layout, unlike INVISIBLE.
		this.setVisibility(GONE);
	}
}
