/*
 * Shows an image of a public account and copies the account name "example_public_account" to the
 * clipboard, with a toast, when either the copy text or the account bar is tapped.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class At_PublicNumber extends At_BaseActivity {

	/** 公众号图片 */
	private ImageView img;
	/** 返回；公众号栏 */
	public LinearLayout back, lin;
	/** 复制 */
	public TextView copy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_publicnumber);
		img = (ImageView) findViewById(R.id.img);
		back = (LinearLayout) findViewById(R.id.lin_back);
		// The account bar and the copy text run the same copy-and-toast steps. Change both
		// listeners together so they stay alike.
		lin = (LinearLayout) findViewById(R.id.layout_public_number);
		copy = (TextView) findViewById(R.id.txt_copyText);
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) At_PublicNumber.this.getSystemService(Context.CLIPBOARD_SERVICE);
				// setText on ClipboardManager replaces the whole clipboard content with this plain
				// text.
				clip.setText("example_public_account");
				Toast.makeText(At_PublicNumber.this, "公众号已复制，打开微信搜索关注",
						Toast.LENGTH_SHORT).show();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) At_PublicNumber.this.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText("example_public_account");
				Toast.makeText(At_PublicNumber.this, "公众号已复制，打开微信搜索关注",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
