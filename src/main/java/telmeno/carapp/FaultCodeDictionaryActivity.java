/*
 * Searchable fault code list. onCreate wires an item click listener and a text watcher on the
 * search box, starts FaultCodeDictionaryLoadThread and creates the adapter. codes, filterText and
 * handler are package-visible for the helper classes, which are given this activity.
 */
package telmeno.carapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.telmeno.ot100.R;

import java.util.ArrayList;

public class FaultCodeDictionaryActivity extends Activity {
    Context context = this;
    TextWatcher searchWatcher = new SearchTextWatcher(this);
    FaultCodeDictionaryAdapter adapter;
    Handler handler = new DictionaryHandler(this);
    ArrayList codes;
    ListView codesListView;
    private EditText searchEdit;
    /**
     * Package-visible search text, alongside searchWatcher.
     */
    String filterText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fault_code_dictionary);
        this.codesListView = (ListView) findViewById(R.id.faultdictionary_codes_listview);
        this.codesListView.setOnItemClickListener(new FaultCodeDictionaryItemClickListener(this));
        this.searchEdit = (EditText) findViewById(R.id.faultdictionary_edit);
        this.searchEdit.addTextChangedListener(this.searchWatcher);
        // The loader starts before the adapter exists, so it must not use adapter until that field
        // is set.
        new FaultCodeDictionaryLoadThread(this).start();
        this.adapter = new FaultCodeDictionaryAdapter(this);
        // The adapter is attached here only if codes is already set when this line runs. The
        // loader has only just been started, so codes may still be null.
        if (this.codes != null) {
            this.codesListView.setAdapter(this.adapter);
        }
    }
}
