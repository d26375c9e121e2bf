/*
 * Shows the text of a file whose path arrives in the launching intent's "fileName" extra, with
 * screen kept on and no title bar. Each resume reads the path, decodes the file as UTF-8 and puts
 * the text into a text view. The Back button closes the screen. The Delete button removes the
 * file, shows a toast for the result and closes only after a successful delete.
 */
package telmeno.carapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.ot100.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ThisDataActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set in onResume; both reading and Delete rely on it.
	 */
	private String filePath;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.this_date);	
	}
	// Show content of text to layout
	private void showFileContent(String charsetName)
	{
			final TextView result_text = (TextView)findViewById(R.id.text_this_date);	
			result_text.setText(readFileContent(charsetName));
	}
	// Read file using the given charset name
	private String readFileContent(String charsetName)
	{
		String thisdata = null;
		try
		{
			StringBuffer   bufferedText = new   StringBuffer(); 
			// The stream opens before the exists check, so a missing file throws here and the
			// method returns null.
			FileInputStream fin = new FileInputStream(filePath);
			InputStreamReader is = new InputStreamReader(fin,charsetName);
			BufferedReader reader = new BufferedReader(is);
			if(new File(filePath).exists())
			{
				// Stops once the reader reports no further input available without blocking.
				while (reader.ready())
				{		 
					// Every line gets "\n", so a file "a\nb" yields "a\nb\n".
					bufferedText.append(reader.readLine()+"\n");
				 }
				reader.close();
				thisdata = bufferedText.toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return thisdata;
	}
	  
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.this_date_Back:
				finish();
				break;
			case R.id.this_date_Delete: 
				try
				{
					// delete reports failure by returning false, so it is turned into an exception
					// to reach the failure toast.
					if (!new File(filePath).delete())
					{
						throw new IOException("not deleted: " + filePath);
					}
					Toast.makeText(context, R.string.common_toast_DeleteSuccess,Toast.LENGTH_SHORT).show();
					finish();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(context, R.string.common_toast_DeleteFail,Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

    @Override
    protected void onResume() 
    {
         super.onResume();
         try 
         {
        	 // Without extras this throws, the empty catch swallows it, and the view keeps its
        	 // layout text.
        	 filePath = getIntent().getExtras().getString("fileName");
        	 showFileContent("UTF-8");
         } 
         catch (Exception e)
         {

         }
    }
}
