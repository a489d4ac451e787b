/*
 * Shows a three-page introduction the first time and then opens the home screen. A stored flag
 * records that the guide has been seen. When the flag is already set, the screen forwards straight
 * to HomeActivity and closes without inflating its layout.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;

import com.fenrilio.helper.pager.Guide;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.widget.GuideView;

/**
 * 引导页
 */
public class GuideActivity extends LBJZActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return skips setContentView and the guide setup entirely.
        if (LBJZApplication.LBJZPreferences.readIsGuide()) {
            startVerifyActivity(HomeActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);

        GuideView guideView = (GuideView) findViewById(R.id.guide_guide_view);
        // Pages appear in the order the layout ids are passed.
        guideView.addLayoutId(R.layout.view_guide_one, R.layout.view_guide_two, R.layout.view_guide_three);
        guideView.setOnEndListener(new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                // The flag is saved before navigating, so the next launch takes the early path
                // above.
                LBJZApplication.LBJZPreferences.saveIsGuide(true);
                startVerifyActivity(HomeActivity.class);
            }
        });
    }
}
