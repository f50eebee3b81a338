/*
 * Shows the information page and wires its return button to an InformationFinishClickListener
 * built with this activity.
 */
package com.alretor.ringoffire;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class InformationActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookup finds no button.
		setContentView(R.layout.information_page);
		TextView returnButton = this.findViewById(R.id.returnButton);
		InformationFinishClickListener finishListener = new InformationFinishClickListener(this);
		returnButton.setOnClickListener(finishListener);
		
	}

}
