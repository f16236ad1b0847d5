/*
 * Hosts the announcement list screen: it sets the screen title, inflates a container layout and
 * places an AnnouncementFragment into fl_container. The activity has no presenter of its own; the
 * fragment does the loading.
 */
package com.veldevia.sucang.mvp.home.view

import android.os.Bundle

import com.veldevia.sucang.R
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

class AnnouncementActivity:BaseActivity<IPresenter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title="资讯公告"
        setContentView(R.layout.activity_announcement)
        // The fragment is added on the first create only, under the tag "AnnouncementFragment";
        // recreation restores it.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_container,AnnouncementFragment.newInstance(),
                    "AnnouncementFragment")
                .commit()
        }
    }
    /**
     * Returning null means the activity creates no presenter.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }
}
