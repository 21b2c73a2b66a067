/*
 * Shows the logged-in account's nickname and UID, read from the LoginInfoDto in the launch extras.
 * It also turns each of two buttons into a launch of the shared dialog activity. Both buttons use
 * one click handler, which picks the binding or certification fragment by the clicked view's id.
 * The original extras are forwarded unchanged, so the next screen receives the same account.
 */
package cn.alleria.gameplatfrom.core.presentation.view.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * User centre opened from the float window: shows the account and offers phone binding and
 * real-name verification. The extras carry a LoginInfoDto under "sp_user_info".
 */
public class HDUserCentreActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("sdk_hd_activity_user_centre"));
        // The extras must hold the serialized LoginInfoDto under this key before the layout's text
        // views can be filled.
        LoginInfoDto info = (LoginInfoDto) getIntent().getSerializableExtra("sp_user_info");
        ((TextView) findViewById(ResourcesUtil.getId("hd_sdk_user_centre_nickname_TextView")))
                .setText(info.getNickname());
        ((TextView) findViewById(ResourcesUtil.getId("hd_sdk_user_centre_uid_TextView")))
                .setText("UID: " + info.getUid());
        findViewById(ResourcesUtil.getId("hd_sdk_user_centre_binding_Button")).setOnClickListener(this);
        findViewById(ResourcesUtil.getId("hd_sdk_user_centre_certification_Button")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the binding button selects certification, so only these two buttons
        // may use this listener.
        String fragment = v.getId() == ResourcesUtil.getId("hd_sdk_user_centre_binding_Button")
                ? HDMainDialogFragmentActivity.FRAGMENT_BINDING
                : HDMainDialogFragmentActivity.FRAGMENT_CERTIFICATION;
        // Passing getExtras on hands the same LoginInfoDto to whichever fragment opens next.
        HDMainDialogFragmentActivity.start(this, fragment, getIntent().getExtras());
    }
}
