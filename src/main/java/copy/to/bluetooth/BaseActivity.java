/*
 * Base activity that opens a RunStatusPrefs bound to itself on creation, before a subclass's own
 * onCreate steps continue.
 */
package copy.to.bluetooth;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有专门页面的父类
 */
public class BaseActivity extends Activity{
	private RunStatusPrefs runStatusPrefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		runStatusPrefs = new RunStatusPrefs(this);
	}
	

}
