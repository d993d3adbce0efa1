/*
 * Contract a host activity fulfils for the audit fragments: each saveData overload stores one
 * section of the collected audit, and the two getters expose the handloom record and the loom
 * owner being edited. AddLoomSpecificsFragment casts its host to this in onAttach.
 */
package com.bradetra.auditcenter.fragments;

import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.IncomeAndFuture;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomProfilePartOne;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.models.SchemesAvailed;

import java.util.ArrayList;

//@formatter:off

/****************************************************************************
* class: SaveDataListener.java
*
* Description: Listener to expose activities capabilities for data caching.
* 
*
*****************************************************************************/
//@formatter:on

public interface SaveDataListener {
	public void saveData(LoomProfilePartOne profileOne);

	public void saveData(LoomOwnerDetails loomOwnerDetails);

	/**
	 * AddLoomSpecificsFragment passes false after each added loom and true from its next button.
	 */
	public void saveData(ArrayList<LoomSpecifics> loomSpecifics, PhotoInformation receitePhoto,
			boolean isAuditCompleted);
	
	public void saveData(IncomeAndFuture futureCollectives);

	public void saveData(SchemesAvailed schemesAvailed);

	public HandloomDetails getHandloomDetails();

	public LoomOwnerDetails getLoomOwnerDetails();

}
