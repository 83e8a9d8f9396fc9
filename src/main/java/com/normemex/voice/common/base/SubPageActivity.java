/*
 * Hosts one fragment, named by class in the intent, inside fl_sub_page. startSubPageActivity packs
 * the fragment's class name and its argument bundle, initViews instantiates the fragment through
 * the fragment factory, and a back press goes first to the fragment when it implements
 * BackPressHandler.
 */
package com.normemex.voice.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.normemex.voice.R;
import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.utils.listener.BackPressHandler;

/** Shows one page (a fragment class with its arguments) as a screen of its own. */
public class SubPageActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_ARGS = "args";

    public static void startSubPageActivity(Context context, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(context, SubPageActivity.class)
                .putExtra(EXTRA_FRAGMENT, fragment.getName())
                .putExtra(EXTRA_ARGS, args);
        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_sub_page;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the page itself; adding it again would put a
        // second copy in the container.
        if (savedInstanceState != null) return;
        Fragment page = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
        page.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
        // commitNow puts the page in place before initViews returns, so findFragmentById in
        // onBackPressed finds it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_sub_page, page).commitNow();
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fl_sub_page);
        // A handler that returns true consumes the back press; otherwise the activity goes back as
        // usual.
        if (page instanceof BackPressHandler && ((BackPressHandler) page).onBackPressed()) return;
        super.onBackPressed();
    }
}
