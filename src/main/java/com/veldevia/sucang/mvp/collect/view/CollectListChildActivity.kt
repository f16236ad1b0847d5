/*
 * Opens a child list for one collection item. open puts the CollectItemBean in the intent,
 * handleIntent reads it back under the same key, and onCreate places a CollectListChildFragment
 * for it into the shared collection-list layout.
 */
package com.veldevia.sucang.mvp.collect.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.CollectItemBean
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

class CollectListChildActivity : BaseActivity<IPresenter>() {
    companion object {
        private const val PARAM_ITEM_BEAN = "PARAM_ITEM_BEAN"
        fun open(context: Context, itemBean: CollectItemBean) {
            val intent = Intent(context, CollectListChildActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(PARAM_ITEM_BEAN, itemBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var itemBean: CollectItemBean? = null

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        itemBean = bundle?.getParcelable(PARAM_ITEM_BEAN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_list)
        setTitle("藏品项")
        // When no item arrived, onCreate returns after setting the title and the container stays
        // empty. On recreation the existing fragment is restored rather than added again.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fl_container, CollectListChildFragment.newInstance(itemBean ?: return), "CollectListChildFragment").commit()
    }

    override fun getPresenter(): IPresenter? {
        return null
    }
}
