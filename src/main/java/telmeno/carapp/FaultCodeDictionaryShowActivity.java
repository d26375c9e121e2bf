/*
 * Shows one dictionary entry. onCreate binds the title, definition and interpretation views, reads
 * the codesId extra, and starts FaultCodeShowLoadThread only when that extra is present. Without
 * it the three views keep their layout text.
 */
package telmeno.carapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.telmeno.model.TextFields;
import com.telmeno.ot100.R;

public class FaultCodeDictionaryShowActivity extends Activity {
    String codeId;
    TextView titleView;
    TextView defineView;
    TextView interpretationView;
    Context context = this;
    /**
     * Package-visible holder for the loaded entry, next to the handler the helper classes can use.
     */
    TextFields detail;
    Handler handler = new FaultCodeShowHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fault_code_dictionary_show);
        this.titleView = (TextView) findViewById(R.id.faultdictionary_show_title);
        this.defineView = (TextView) findViewById(R.id.faultdictionary_show_define);
        this.interpretationView = (TextView) findViewById(R.id.faultdictionary_show_interpretation);
        this.codeId = getIntent().getStringExtra("codesId");
        // getStringExtra returns null when the extra is missing, and then no loader thread is
        // started.
        if (this.codeId != null) {
            new FaultCodeShowLoadThread(this).start();
        }
    }
}
