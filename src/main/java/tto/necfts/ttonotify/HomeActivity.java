/*
 * Home screen with entries that open the message list and the status list and a fixed version
 * label. It observes the stored functions and hides the entry view whose tag matches the id of any
 * function marked inactive.
 */
package tto.necfts.ttonotify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.model.FunctionModel;

public class HomeActivity extends AppCompatActivity {

    FunctionModel functionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        View screenMessageList = findViewById(R.id.screenMessageList);
        View screenStatusList = findViewById(R.id.screenStatusList);
        View mainContainer = findViewById(R.id.mainContainer);
        TextView versionApp = findViewById(R.id.versionApp);
        // The label is a literal string, so it has to be edited by hand.
        versionApp.setText("Version: 2.1.7");

        screenMessageList.setOnClickListener(view -> navigateToMessage());
        screenStatusList.setOnClickListener(view -> navigateToStatus());

        functionModel = new ViewModelProvider(this).get(FunctionModel.class);


        // Hide the entry views of disabled functions (views are tagged with the function id)
        functionModel.getFuncDatas().observe(this, funcItemEList -> {
            for (FunctionItemE functionItemE: funcItemEList) {
                if (!functionItemE.isActive()) {
                    // findViewWithTag matches the tag with equals; a function with no matching
                    // view is skipped. Views are only ever hidden here, never shown again.
                    View functionView = mainContainer.findViewWithTag(functionItemE.getFuncId());
                    if(functionView != null) {
                        functionView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void navigateToMessage() {
        Intent intent = new Intent(getApplication(), NotifyListActivity.class);
        startActivity(intent);
    }

    private void navigateToStatus() {
        Intent intent = new Intent(getApplication(), StatusMenuListActivity.class);
        startActivity(intent);
    }
}
