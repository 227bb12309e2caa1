/*
 * Minimal activity that only shows the fortestsonly layout in BaseActivity's untitled window.
 */
package com.cyvotia.app284608.activity;

import android.os.Bundle;

import com.cyvotia.app284608.R;

public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}
}
