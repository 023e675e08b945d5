/*
 * Landing screen for phone binding. It shows whether the signed-in user has a bound number and
 * offers to bind one or change it. Its button opens ChangePhoneActivity, forwarding the user's
 * stored region when it is valid, and then closes this screen.
 */
package com.ixleria.ielts2019.home.my.changephone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.PhoneUtils;
import com.ixleria.ielts2019.utils.function.UserSession;

public class PhoneBindActivity extends BaseOldActivityOfDimen {

    private Button nextButton;
    private TextView hint1Text;
    private TextView hint2Text;
    private ImageView phoneImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        updateBindState();
    }

    public void initViews() {
        getCommonPperation().setTitle(getString(R.string.my_info_bind_phone));

        nextButton = (Button) findViewById(R.id.btn_next);
        hint1Text = (TextView) findViewById(R.id.tv_hint1);
        hint2Text = (TextView) findViewById(R.id.tv_hint2);
        phoneImage = (ImageView) findViewById(R.id.iv_phone);
        nextButton.setOnClickListener(this);
    }

    public void updateBindState() {
        User user = UserSession.getCurrentUser();
        // With no signed-in user, the views keep their layout defaults and the button is not made
        // visible by this method.
        if (user == null) {
            return;
        }
        String binding = user.getBinding_mobile();
        // An empty bound number selects the unbound icon, the bind label and the bind hints.
        if (TextUtils.isEmpty(binding)) {
            phoneImage.setImageResource(R.drawable.icon_phone_unbind);
            nextButton.setText(getString(R.string.my_safe_go_bind));
            hint1Text.setText(getString(R.string.my_safe_change_phone_hint1));
            hint2Text.setText(getString(R.string.my_safe_change_phone_hint3));

        } else {
            phoneImage.setImageResource(R.drawable.icon_phone_bind);
            nextButton.setText(getString(R.string.my_safe_change_phone));
            // An empty or "0" stored country code is shown as 86, followed by the masked number.
            hint1Text.setText(getString(R.string.my_safe_change_phone_hint0, TextUtils.isEmpty(user.getCountryCode()) || "0".equals(user.getCountryCode()) ? "86" : user.getCountryCode(), PhoneUtils.maskMiddleCharacters(binding)));
            hint2Text.setText(getString(R.string.my_safe_change_phone_hint2));
        }
        // The button is made visible only after one of the two states has been applied.
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_phone_bind;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                User user = UserSession.getCurrentUser();
                Bundle bundle = new Bundle();
                // Region extras are added only when both code and key are non-empty and not "0",
                // the same rule ChangePhoneActivity applies when reading them. Otherwise an empty
                // bundle is passed.
                if (user != null && !TextUtils.isEmpty(user.getCountryCode()) && !TextUtils.isEmpty(user.getCountryKey())
                && !"0".equals(user.getCountryCode()) && !"0".equals(user.getCountryKey())) {
                    bundle.putString("country_code", user.getCountryCode());
                    bundle.putString("country_key", user.getCountryKey());
                }

                getCommonPperation().startActivity(ChangePhoneActivity.class,bundle);
                // Finishing here takes this screen off the back stack, so going back from the
                // change screen skips it.
                finish();
                break;
        }
    }
}
