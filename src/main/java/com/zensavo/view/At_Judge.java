/*
 * Routes app launch: if userPrefs already holds a "first" value, it goes to At_StartImg; otherwise
 * it records the first run, shows the guide, and opens At_Welcome. Both paths finish this
 * activity.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.Intent;
import android.os.Bundle;

import com.zensavo.tool.AppConfig;
import com.zensavo.tool.GuideLauncher;

public class At_Judge extends At_BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=new Intent();
        if (!AppConfig.userPrefs.getString("first","").equals("")){
            intent.setClass(this,At_StartImg.class);
            startActivity(intent);
            finish();
        }else{
            // The flag is committed before the guide is shown, so every later launch takes the
            // At_StartImg path.
            AppConfig.userPrefs.edit().putString("first","true").commit();
            GuideLauncher.show(this, R.drawable.wizard,R.color.theme);
            Intent i=new Intent(this,At_Welcome.class);
            startActivity(i);
            finish();
        }

    }
}
