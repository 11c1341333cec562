/*
 * Shows the stored functions as a checkable list and saves the user's choice of active functions
 * before moving on to MainActivity. FunctionModel's LiveData fills the list and checks each row
 * from its stored active flag. On Apply, the list's checked positions are copied into the items
 * and written back as FunctionItemE rows, as long as at least one is checked.
 */
package tto.necfts.ttonotify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tto.necfts.ttonotify.adapter.model.FunctionItemV;
import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.model.FunctionModel;

public class EnableFunctionActivity extends AppCompatActivity {
    String TAG = "EnableFunctionActivity";
    private ListView funcListView;
    private Button btnApply;
    FunctionModel functionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enable_function);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView noteText = findViewById(R.id.noteText);
        funcListView = findViewById(R.id.funcList);
        btnApply = findViewById(R.id.btnApply);

        functionModel = new ViewModelProvider(this).get(FunctionModel.class);


        Spanned result = Html.fromHtml("Please check on function which you want to use", Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(result);

        noteText.setText(spannableString);

        // getView is overridden only to give the text of every row the same fixed text and
        // background colors.
        ArrayAdapter adapter =
                new ArrayAdapter<FunctionItemV>(this,
                        android.R.layout.simple_list_item_checked, new ArrayList<FunctionItemV>()) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView text =  view.findViewById(android.R.id.text1);
                        text.setTextColor(Color.parseColor("#FFEBEE"));
                        text.setBackgroundColor(Color.parseColor("#00ACC1"));
                        return view;
                    }
                };
        funcListView.setAdapter(adapter);
        // Multiple choice lets the ListView track a checked state per position, which
        // funcSelectedItems reads later.
        funcListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        funcListView.setOnItemClickListener((parent, view, position, id) -> {
            Log.i(TAG, "onItemClick: " + position);
            CheckedTextView itemClicked = (CheckedTextView) view;
            ((FunctionItemV)funcListView.getItemAtPosition(position)).setActive(!itemClicked.isChecked());
        });


        btnApply.setOnClickListener( view -> funcSelectedItems());

        functionModel.getFuncDatas().observe(this, funcItemEList -> {

            // Entities are mapped into view items so the list can change their active flags
            // without touching the stored rows.
            List<FunctionItemV> functionItemVList =funcItemEList.stream().map(functionItem -> new FunctionItemV(functionItem.getFuncId(), functionItem.getFuncName(), functionItem.isActive())).collect(Collectors.toList());

            adapter.clear();
            adapter.addAll(functionItemVList);
            // Every position gets an explicit checked value here, so all rows, unchecked ones
            // included, appear in getCheckedItemPositions.
            for (int i = 0; i < functionItemVList.size(); i++) {
                funcListView.setItemChecked(i, functionItemVList.get(i).isActive());
            }
            Toast.makeText(this,"Update List",Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Collects each position held in the checked array together with its state. Example: states
     * true, false, false give isItemSelected true and save all three items with those flags; all
     * false shows a toast and saves nothing.
     */
    private void funcSelectedItems() {
        SparseBooleanArray checkedItemPositions = funcListView.getCheckedItemPositions();
        List<FunctionItemV> functionItems = new ArrayList<>();
        boolean isItemSelected = false;
        for (int i=0 ; i < checkedItemPositions.size(); i++) {
            if (checkedItemPositions.valueAt(i)) {
                isItemSelected = true;
            }

            // keyAt gives the list position and valueAt whether it is checked.
            FunctionItemV functionItemV = (FunctionItemV) funcListView.getItemAtPosition(checkedItemPositions.keyAt(i));
            functionItemV.setActive(checkedItemPositions.valueAt(i));
            functionItems.add(functionItemV);
        }

        if (!isItemSelected) {
            Toast.makeText(this, "Please choose at least a Function", Toast.LENGTH_LONG).show();
        } else {
            List<FunctionItemE> functionItemEList = functionItems.stream().map(functionItem -> new FunctionItemE(functionItem.getFuncId(), functionItem.getFuncName(), functionItem.isActive())).collect(Collectors.toList());
            // Every collected item is written, unchecked ones with active set to false.
            functionModel.insert(functionItemEList.toArray(new FunctionItemE[functionItemEList.size()]));
            // Hands control back to MainActivity to choose the next screen; finish() drops this
            // one from the back stack.
            Intent intent = new Intent(getApplication(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
