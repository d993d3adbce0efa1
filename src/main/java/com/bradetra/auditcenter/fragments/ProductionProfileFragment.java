/*
 * Fragment with no layout, fields or behaviour of its own.
 */
package com.bradetra.auditcenter.fragments;

import android.support.v4.app.Fragment;

public class ProductionProfileFragment extends Fragment {

}
