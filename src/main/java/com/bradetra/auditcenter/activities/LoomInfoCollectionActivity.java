/*
 * Hosts LoomSpecificsFragment, passing it any recognised intent extras as arguments. When the
 * fragment reports valid data through onValidData, the specifics are returned to the caller as an
 * OK result and the activity closes.
 */
package com.bradetra.auditcenter.activities;

import android.content.Intent;
import android.os.Bundle;

import com.bradetra.auditcenter.fragments.LoomSpecificsFragment;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.ProductionProfile;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;

public class LoomInfoCollectionActivity extends BaseActivity implements
		LoomSpecificsFragment.OnValidLoomSpecificsListener {

	/**
	 * Result extra key under which the caller reads the collected LoomSpecifics.
	 */
	public static final String LOOM_SPECIFICS = "specifics";

	public static final String PRODUCTION_PROFILE = "prod_profile";

	LoomSpecifics loomSpecifics;

	ProductionProfile productionProfile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loom_info_collection);
		// The fragment is added only on first creation; after a recreation the fragment manager
		// restores the existing one, so adding again would stack a duplicate.
		if (savedInstanceState == null) {
			LoomSpecificsFragment fragment = new LoomSpecificsFragment();

			Bundle bundle = new Bundle();
			// Each extra is copied only when present, and every cast assumes the extra holds an
			// ArrayList<String>.
			if (getIntent().hasExtra("scanned_barcodes")) {
				bundle.putStringArrayList("scanned_barcodes",
						(ArrayList<String>) getIntent().getSerializableExtra(
								"scanned_barcodes"));
			}
			if (getIntent().hasExtra("added_members")) {
				bundle.putStringArrayList("added_members",
						(ArrayList<String>) getIntent().getSerializableExtra(
								"added_members"));
			}
			if (getIntent().hasExtra("address_details")) {
				bundle.putStringArrayList("address_details",
						(ArrayList<String>) getIntent().getSerializableExtra(
								"address_details"));
			}
			// Unlike the other lists, this one is stored with putSerializable, so the fragment has
			// to read it back as a Serializable.
			if (getIntent().hasExtra("elec_service_numbers")) {
				bundle.putSerializable("elec_service_numbers",
						(ArrayList<String>) getIntent().getSerializableExtra(
								"elec_service_numbers"));
			}
			if (getIntent().hasExtra("added_service_numbers")) {
				bundle.putStringArrayList("added_service_numbers",
						(ArrayList<String>) getIntent().getSerializableExtra(
								"added_service_numbers"));
			}
			if (getIntent().hasExtra("address_code")) {
				bundle.putString("address_code",
						getIntent().getStringExtra("address_code"));
			}

			fragment.setArguments(bundle);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment).commit();
		}
	}

	@Override
	public void onValidData(LoomSpecifics specifics) {
		loomSpecifics = specifics;
		hideSoftKeyboard(this);
		Intent intent = new Intent();
		// Passing specifics to putExtra requires LoomSpecifics to be Serializable or Parcelable.
		intent.putExtra(LOOM_SPECIFICS, loomSpecifics);
		setResult(RESULT_OK, intent);
		finish();
	}
}
