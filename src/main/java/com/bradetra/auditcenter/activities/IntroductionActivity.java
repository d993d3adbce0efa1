/*
 * Shows an introduction screen that greets the user by the "user_id" value in the "user_details"
 * preferences, with the text from the name to the first period in bold. nextPage then sends the
 * incoming audit data and coordinates on to AuditTypeSelectionActivity, with edit mode set.
 */
package com.bradetra.auditcenter.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.bradetra.tgpowerloom.R;

public class IntroductionActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduction_activity);
		setupTemplate("Introduction");
		initializeViews();
	}

	private void initializeViews() {
		String name = getSharedPreferences("user_details",
				Context.MODE_PRIVATE).getString("user_id", "");
		TextView introText = (TextView) findViewById(R.id.intro_text);
		introText.setText(getString(R.string.intro_text_one).replace(
				"name_holder", name));
		SpannableStringBuilder objSBText = new SpannableStringBuilder(
				introText.getText().toString());
		// The bold range runs from the first occurrence of the name up to, but not including, the
		// first period. With an empty name, indexOf returns 0, so the bold starts at the beginning
		// of the text.
		objSBText.setSpan(
				new StyleSpan(android.graphics.Typeface.BOLD), introText.getText()
						.toString().indexOf(name), introText.getText()
						.toString().indexOf("."),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		introText.setText(objSBText);
		TextView introTextTwo = (TextView) findViewById(R.id.intro_text_two);
		introTextTwo.setText(Html.fromHtml(getString(R.string.intro_text_two)));
	}

	/**
	 * The extras are copied from this activity's own intent unchanged. finish() drops this screen
	 * from the back stack, so Back from the next screen does not return here.
	 */
	public void nextPage(View view) {
		Intent intent = new Intent(this, AuditTypeSelectionActivity.class);
		intent.putExtra("audit_data",
				getIntent().getSerializableExtra("audit_data"));
		intent.putExtra("latitude", getIntent().getStringExtra("latitude"));
		intent.putExtra("longitude", getIntent().getStringExtra("longitude"));
		intent.putExtra("edit_mode", true);
		startActivity(intent);
		finish();
	}
}
