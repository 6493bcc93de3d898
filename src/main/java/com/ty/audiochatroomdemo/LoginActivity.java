/*
 * Login screen. A click on the enter button logs the typed user ID into the app-wide manager
 * singleton, then starts MainActivity with the typed room ID. The login runs before the start, in
 * the same click.
 */
package com.ty.audiochatroomdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.oraycn.omcs.MultimediaManagerFactory;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText et_userID = findViewById(R.id.et_userID);
        final EditText et_roomID = findViewById(R.id.et_roomID);
        findViewById(R.id.btn_enterRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultimediaManagerFactory.GetSingleton().login(et_userID.getText().toString());
                // The "roomid" key must match the one MainActivity reads; the tests build
                // MainActivity with this same key.
                startActivity(new Intent(LoginActivity.this, MainActivity.class)
                        .putExtra("roomid", et_roomID.getText().toString()));
            }
        });
    }
}
