package com.obneria.ddeveloperstatussaver;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher activity; its layout holds the StatusFragment that shows the lists.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
