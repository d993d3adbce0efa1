/*
 * Instructions screen whose next action opens the demographic profile with the audit id and edit
 * mode carried forward, then closes itself.
 */
package com.bradetra.auditcenter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradetra.tgpowerloom.R;

public class DemographicInstructionsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions_activity);
        setupTemplate("Instructions");
	}
	
	public void nextPage(View view){
		Intent intent = new Intent(this,DemographicProfileActivity.class);
        intent.putExtra("audit_id", getIntent().getStringExtra("audit_id"));
        // Edit mode is passed on as true whenever the extra is present, whatever its value.
        if(getIntent().hasExtra("edit_mode")){
        	intent.putExtra("edit_mode",true);
        }
		startActivity(intent);
		finish();
	}
}
