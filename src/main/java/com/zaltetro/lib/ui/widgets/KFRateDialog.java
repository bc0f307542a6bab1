/*
 * Builds the dialog from layout resources looked up by name; submit sends the star count and
 * comment through KFAPIs.rateAgent, thanks the user and dismisses, while cancel only dismisses.
 * Both paths reach the dismiss listener, which calls back the activity only when the dialog was
 * opened automatically.
 */
package com.zaltetro.lib.ui.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.ui.activity.KFChatActivity;

/**
 * Rates the agent with 1 to 5 stars and a comment. Opened automatically (leaving a chat that must
 * be rated), it ends the session when it closes, rated or not.
 */
public class KFRateDialog extends Dialog {

	public KFRateDialog(final String workgroupName, final String agentName, final Boolean automatic,
			final KFChatActivity activity) {
		super(activity);
		KFResUtil res = KFResUtil.getResofR(activity);
		setTitle("服务评价");
		setContentView(res.getLayout("zaltetro_dialog_rate"));
		final RatingBar ratingBar = (RatingBar) findViewById(res.getId("zaltetro_rate_stars"));
		final EditText commentText = (EditText) findViewById(res.getId("zaltetro_rate_comment"));
		findViewById(res.getId("zaltetro_rate_submit")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The cast truncates the rating to whole stars, so 3.5 stars sends "3".
				KFAPIs.rateAgent(workgroupName, agentName, String.valueOf((int) ratingBar.getRating()),
						commentText.getText().toString(), activity);
				Toast.makeText(activity, "感谢您的评价", Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
		findViewById(res.getId("zaltetro_rate_cancel")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Back presses and other dismissals land here too, so the activity is called back
				// whether or not a rating was sent.
				if (automatic) {
					activity.rateDialogCallback();
				}
			}
		});
	}
}
