package com.ixlevel.checkin.newhh.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.BaseActivity
import com.ixlevel.checkin.fragment.BackFragment

/**
 * Hosts one fragment screen. The fragment's class name comes under the extra "fragment" and its
 * arguments under "bundle" (BaseKFragment.startFragment and the screens' own launchers).
 */
class ContainerActivity : BaseActivity() {

    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
            return
        }
        val name = intent.getStringExtra("fragment")
        if (name.isNullOrEmpty()) {
            finish()
            return
        }
        val target = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
        target.arguments = intent.getBundleExtra("bundle") ?: Bundle()
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, target).commit()
        fragment = target
    }

    override fun onBackPressed() {
        val current = fragment
        if (current is BackFragment) {
            current.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
