/*
 * Lets the signed-in player set a new password. The name saved under the USER preference at
 * sign-in picks the database row, and Save writes the new password only when the two fields match
 * and are not blank. Back or a successful save closes the screen.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalletia.slots777.database.DBAdapter;

public class ChangePasswordActivity extends Activity implements View.OnClickListener {

	private Button btnSave;
	private ImageView ivBack;
	private EditText etNewPassword, etVerifyPassword;
	private String userName;
	private DBAdapter dbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	public void initialize() {
		setContentView(R.layout.change_password_activity);
		// USER is written by the login screens. With no saved name the literal "NULL" is used, and
		// the update then targets that name.
		userName = PreferenceManager.getDefaultSharedPreferences(this).getString("USER", "NULL");
		ivBack = (ImageView) findViewById(R.id.ivback);
		ivBack.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		etNewPassword = (EditText) findViewById(R.id.etnewpassword);
		etVerifyPassword = (EditText) findViewById(R.id.etverifypassword);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivback:
			this.finish();
			break;
		case R.id.btnSave:

			if (etNewPassword.getText().toString().equals("")) { // login refuses a blank password
				createDialog("Password blank. Please enter password!");
			} else if (etNewPassword.getText().toString().equals(etVerifyPassword.getText().toString())) // new pass and verify
																									// are the same
			{
				// The adapter is opened just for this write and closed before finishing, so the
				// screen holds no database handle between clicks.
				dbAdapter = new DBAdapter(getBaseContext());
				dbAdapter.open();
				dbAdapter.updatePassword(userName, etNewPassword.getText().toString());
				dbAdapter.close();
				this.finish();
			} else {
				// Also reached when the new field is filled and the verify field is blank.
				createDialog("New password and verify password are not match. Pls try again");
			}

			break;
		}

	}

	/**
	 * Shows a modal message that Back and outside touches cannot dismiss; its Ok button only
	 * closes it.
	 */
	public void createDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content).setCancelable(false).setTitle("Message").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
