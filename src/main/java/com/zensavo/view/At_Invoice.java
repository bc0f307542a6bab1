/*
 * Edits the invoice title for the current order and writes the result into the shared cart. The
 * checkbox shows or hides the title input, and the title field is prefilled from the "invoice"
 * intent extra. On submit, a checked box requires a non-empty title, which is trimmed and stored
 * under "invoice" in AppConfig.foodCart.values; an unchecked box stores an empty string.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavo.model.Goods;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.FoodDao;

import java.util.List;

public class At_Invoice extends At_BaseActivity{

    CheckBox check;
    TextView edit;
    private TextView name, submit;
    private LinearLayout back;

    LinearLayout lin_Invoice;

    public void iniView() {
        name = (TextView) findViewById(R.id.tv_name);
        check = (CheckBox) findViewById(R.id.tv_check);
        back = (LinearLayout) findViewById(R.id.linearlayout_common_back);
        submit = (TextView) findViewById(R.id.tv_submit);
        edit = (TextView) findViewById(R.id.tv_edit);
        lin_Invoice = (LinearLayout) findViewById(R.id.linearlayout_order_invoice);
    }

    public Boolean judge(){
        Boolean flag=false;
        if (edit.getText().toString().equals("")){
            Toast.makeText(this,"发票抬头不能为空",Toast.LENGTH_SHORT).show();
        }else{
            flag=true;
        }
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_invoice);
        iniView();
        FoodDao foodDao=new FoodDao();
        // FoodDao.getShops must return at least one entry, because the first one is read
        // unconditionally.
        List<Goods> lists=foodDao.getShops();
        Goods goods=lists.get(0);
        // The name label shows the value returned by getOldPrice of that first entry.
        name.setText(goods.getOldPrice());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Visibility changes only on a check change, so the section's starting visibility comes
        // from the layout, not from the checkbox.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (check.isChecked()) {
                    lin_Invoice.setVisibility(View.VISIBLE);
                } else {
                    lin_Invoice.setVisibility(View.GONE);
                }

            }
        });

        edit.setText(this.getIntent().getStringExtra("invoice"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A title is only required when an invoice is wanted; an unchecked box skips
                // validation.
                if (check.isChecked() && !judge()) return;
                AppConfig.foodCart.values.put("invoice", check.isChecked() ? edit.getText().toString().trim() : "");
                finish();
            }
        });

    }
}
