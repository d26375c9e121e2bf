/*
 * On a click, builds a Feedback from the four trimmed fields and sends it on a new thread. The
 * result comes back to the UI thread as a toast. The send button stays disabled until an answer
 * arrives, so a second send cannot start before then. A failure enables the button again and a
 * success closes the screen.
 */
package telmeno.carapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telmeno.app.AppConfig;
import com.telmeno.model.Feedback;
import com.telmeno.ot100.R;
import com.telmeno.storage.CarInfoReporter;

/**
 * The feedback form: e-mail, name, phone and message go to the server through
 * CarInfoReporter.sendFeedback, off the UI thread, under AppConfig's feedback title.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener, Runnable {

	private EditText emailInput, nameInput, phoneInput, contentInput;
	/**
	 * Written on the UI thread before the thread starts and read in run. Thread.start makes the
	 * write visible to that thread.
	 */
	private Feedback feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		emailInput = (EditText) findViewById(R.id.feedback_Email);
		nameInput = (EditText) findViewById(R.id.feedback_Name);
		phoneInput = (EditText) findViewById(R.id.feedback_Phone);
		contentInput = (EditText) findViewById(R.id.feedback_Content);
		findViewById(R.id.feedback_Send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		feedback = new Feedback(emailInput.getText().toString().trim(), nameInput.getText().toString().trim(),
				phoneInput.getText().toString().trim(), AppConfig.getFeedbackTitle(),
				contentInput.getText().toString().trim());
		new Thread(this).start();
	}

	public void run() {
		// Runs on the worker thread, so sendFeedback does not block the UI thread.
		final boolean sent = new CarInfoReporter(this).sendFeedback(feedback);
		// Views may only be touched on the UI thread, hence runOnUiThread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(FeedbackActivity.this,
						sent ? R.string.feedback_toast_Success : R.string.feedback_toast_Fail, Toast.LENGTH_LONG).show();
				if (sent) {
					finish();
				} else {
					// Looked up again by id, because the clicked view is not kept.
					findViewById(R.id.feedback_Send).setEnabled(true);
				}
			}
		});
	}
}
